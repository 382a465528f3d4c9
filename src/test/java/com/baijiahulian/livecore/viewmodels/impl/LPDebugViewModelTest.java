/*
 * Checks that the debug view model answers room debug commands. command parses a JSON envelope and
 * pushes it into the global view model's debug subject. The view model replies through the room
 * server, whose overrides record each reply in sent as model, from and to. The stub room context
 * hands the view model the shared globalVM, avManager and roomServer plus a fixed debug log. The
 * test reads sent in order and checks the recorder and player state that the replies describe.
 */
package com.baijiahulian.livecore.viewmodels.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.baijiahulian.livecore.context.LPConstants;
import com.baijiahulian.livecore.context.LPSDKContext;
import com.baijiahulian.livecore.models.LPIpAddress;
import com.baijiahulian.livecore.models.LPMasterInfo;
import com.baijiahulian.livecore.models.responsedebug.LPDebugLogInfoModel;
import com.baijiahulian.livecore.models.responsedebug.LPLinkInfoModel;
import com.baijiahulian.livecore.models.responsedebug.LPResRoomDebugModel;
import com.baijiahulian.livecore.models.responsedebug.LPRoomDebugDataLinkInfoModel;
import com.baijiahulian.livecore.models.responsedebug.LPRoomDebugDataModel;
import com.baijiahulian.livecore.models.responsedebug.LPRoomDebugDataRuntimeInfoModel;
import com.baijiahulian.livecore.network.LPRoomServer;
import com.baijiahulian.livecore.wrapper.LPAVManager;
import com.baijiahulian.livecore.wrapper.model.LPAVMediaModel;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** Debug commands from the room reach the view model, which answers the sender with what it gathers. */
@RunWith(RobolectricTestRunner.class)
public class LPDebugViewModelTest {

    private final TimeZone timeZone = TimeZone.getDefault();
    /**
     * Shared with the room context, so the view model listens on the same debug subject that the
     * test feeds.
     */
    private final LPGlobalViewModel globalVM = new LPGlobalViewModel();
    /**
     * Also shared: the test sets recorder and player state on it and reads back the link type that
     * a command changes.
     */
    private final LPAVManager avManager = new LPAVManager();
    /** What the view model sent back: the answer, from whom, to whom. */
    private final List<Object[]> sent = new ArrayList<>();

    /**
     * Each override stores the reply instead of sending it, so sent keeps every answer in arrival
     * order whatever its type.
     */
    private final LPRoomServer roomServer = new LPRoomServer() {
        @Override
        public void responseCommandSendRuntimeInfo(LPRoomDebugDataRuntimeInfoModel model, String from, String to) {
            sent.add(new Object[]{model, from, to});
        }

        @Override
        public void responseCommandSendLinkInfo(LPRoomDebugDataLinkInfoModel model, String from, String to) {
            sent.add(new Object[]{model, from, to});
        }

        @Override
        public void responseCommandSendSettings(LPRoomDebugDataModel model, String from, String to) {
            sent.add(new Object[]{model, from, to});
        }

        @Override
        public void responseCommandSendLogInfo(LPDebugLogInfoModel model, String from, String to) {
            sent.add(new Object[]{model, from, to});
        }
    };

    private final LPSDKContext room = new LPSDKContext() {
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }

        public LPGlobalViewModel getGlobalVM() {
            return globalVM;
        }

        public LPMasterInfo getMasterInfo() {
            return new LPMasterInfo();
        }

        public LPIpAddress getMasterServerIpAddress() {
            return new LPIpAddress();
        }

        public LPAVManager getAVManager() {
            return avManager;
        }

        public String getPartnerId() {
            return "1";
        }

        public LPRoomServer getRoomServer() {
            return roomServer;
        }

        public ArrayList<String> getDebugLog() {
            // Entries are timestamp#text, given newest first. The asserted reply lists them oldest
            // first, keyed by timestamp, so the result does not follow this input order.
            return new ArrayList<>(Arrays.asList("1700000060000#开始推流", "1700000000000#进入教室"));
        }
    };

    @Before
    public void setUp() {
        // the view model handles commands on the io scheduler: run them where they arrive
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        // Fixes the zone the log times are formatted in, so the expected strings hold on any
        // machine; tearDown restores the saved default.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void tearDown() {
        // Removes the io hook so later tests get real schedulers.
        RxJavaHooks.reset();
        TimeZone.setDefault(timeZone);
    }

    /**
     * Wraps data as a command from teacher to student. The asserts on the first reply show that
     * the answer swaps them and goes from student back to teacher.
     */
    private void command(String data) {
        globalVM.getPublishSubjectDebug().onNext(new Gson().fromJson(
                "{\"from\":\"teacher\",\"to\":\"student\",\"data\":" + data + "}", LPResRoomDebugModel.class));
    }

    @Test
    public void answersLogLinkSwitchAndLinkInfoCommands() {
        // Only construction comes before the commands. Each command is answered before command
        // returns, because the io scheduler is immediate.
        LPDebugViewModel viewModel = new LPDebugViewModel(room);

        command("{\"command_type\":\"local_log_req\"}");
        assertEquals(1, sent.size());
        LPDebugLogInfoModel log = (LPDebugLogInfoModel) sent.get(0)[0];
        assertEquals("local_log_res", log.commandType);
        assertEquals("{1700000000000=2023-11-15 06:13:20-进入教室, 1700000060000=2023-11-15 06:14:20-开始推流}",
                log.lpDebugLocalLoginfo.timeAndInfo.toString());
        assertEquals("student", sent.get(0)[1]);
        assertEquals("teacher", sent.get(0)[2]);

        // link_type 1 switches the recorder to UDP, and the answer is a settings reply of type
        // user_link_switch.
        command("{\"command_type\":\"uplink_link_type_change_trigger\",\"link_type\":1}");
        assertEquals(LPConstants.LPLinkType.UDP, avManager.getRecorder().getLinkType());
        assertEquals("user_link_switch", ((LPRoomDebugDataModel) sent.get(1)[0]).commandType);

        // Video is attached and audio is not, so the uplink entry reports video on and audio off.
        avManager.getRecorder().attachVideo();
        LPAVMediaModel stream = new LPAVMediaModel();
        stream.streamId = 30;
        stream.userPublishIndex = 0;
        stream.userIpAddr = "127.0.0.1";
        stream.userPort = 8000;
        // One downlink stream keyed by user 7. Its entry takes 7 as userId and builds the stream
        // name from user id and publish index, so 7 and 0 give 7_0. Its server comes from the
        // stream's address and port.
        avManager.getPlayer().getChmUserStream().put(7, stream);
        command("{\"command_type\":\"link_info_req\"}");
        LPRoomDebugDataLinkInfoModel links = (LPRoomDebugDataLinkInfoModel) sent.get(2)[0];
        assertEquals("link_info_res", links.commandType);
        assertEquals(2, links.linkInfo.size());
        LPLinkInfoModel upLink = links.linkInfo.get(0);
        assertEquals("UDP", upLink.linkType);
        assertTrue(upLink.isVideoOn);
        assertFalse(upLink.isAudioOn);
        LPLinkInfoModel downLink = links.linkInfo.get(1);
        assertEquals("TCP", downLink.linkType);
        assertEquals("7", downLink.userId);
        assertEquals("7_0", downLink.downLinkStreamName);
        assertEquals("127.0.0.1", downLink.downLinkServer.ipAddr);
        assertEquals(8000, downLink.downLinkServer.port);
        assertEquals("success", downLink.downLinkConnectStatus);

        // After onDestroy no answer is added, so sent stays at three.
        viewModel.onDestroy();
        command("{\"command_type\":\"local_log_req\"}");
        assertEquals(3, sent.size());
    }
}
