/*
 * Plays a recorded class through the signal engine and checks what reaches the room at chosen
 * playback times, including after a seek back. Setup writes the shared fixture files into a
 * temporary folder. It wraps the signal, user and chat files in one engine, then builds an SDK
 * context with a local student and a teacher. The first test listens to the mock room server's
 * streams directly, and the second starts the view models on the same context. Each step moves the
 * engine to a time and then idles Robolectric's main looper, so deliveries posted there have
 * arrived before the assertions run.
 */
package com.baijiayun.playback;

import static com.baijiayun.playback.PlaybackFiles.SIGNALS;
import static com.baijiayun.playback.PlaybackFiles.USERS;
import static com.baijiayun.playback.PlaybackFiles.message;
import static com.baijiayun.playback.PlaybackFiles.write;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.playback.bean.models.LPMessageModel;
import com.baijiayun.playback.bean.models.LPUserModel;
import com.baijiayun.playback.bean.models.imodels.IUserModel;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomDocListModel;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomModel;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomShapeListModel;
import com.baijiayun.playback.context.LPRoomListener;
import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.context.PBConstants;
import com.baijiayun.playback.mockserver.RoomServer;
import com.baijiayun.playback.ppt.animppt.LPAnimChangeModel;
import com.baijiayun.playback.signalanalysisengine.SAEngine;
import com.baijiayun.playback.signalanalysisengine.file.MsgFileSegment;
import com.baijiayun.playback.signalanalysisengine.file.MsgSignalFile;
import com.baijiayun.playback.signalanalysisengine.file.SignalFile;
import com.baijiayun.playback.viewmodel.ShapeVM;
import com.baijiayun.playback.viewmodel.impl.LPChatViewModel;
import com.baijiayun.playback.viewmodel.impl.LPDocListViewModel;
import com.baijiayun.playback.viewmodel.impl.LPGlobalViewModel;
import com.baijiayun.playback.viewmodel.impl.LPOnlineUsersViewModel;
import com.baijiayun.playback.viewmodel.impl.LPPPTFragmentInterface;
import com.baijiayun.playback.viewmodel.impl.LPPPTViewModel;
import com.baijiayun.playback.viewmodel.impl.LPShapeViewModel;
import com.baijiayun.playback.viewmodel.impl.LPToolBoxViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/** The playback room: the engine plays the class into the mock room server, whose streams feed the view models. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackRoomTest {

    /**
     * Fresh for each test, so the three JSON files written in setup never carry over from one test
     * to the next.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Built in setup and driven by playTo; each test uses this one engine both for playing forward
     * and for seeking back.
     */
    private SAEngine engine;
    private LPSDKContext context;
    /**
     * Labels appended by the first test's subscribers; playTo empties it before each move, so each
     * assertion sees only that step's deliveries.
     */
    private final List<String> got = new ArrayList<>();

    /**
     * Online users for the context; the view-model test expects both 100 and 200 in the online
     * list beside the recorded users.
     */
    private static LPUserModel user(String id, PBConstants.LPUserType type) {
        LPUserModel user = new LPUserModel();
        user.userId = id;
        user.type = type;
        user.status = PBConstants.LPUserState.Online;
        return user;
    }

    @Before
    public void openClass() throws IOException {
        // Set before the SignalFile is built; SignalFileTest's last case shows an empty user list
        // when this flag is off.
        BJYPlayerSDK.enablePlaybackUserSignal = true;
        // The final true asks for the user file too; the file is opened here, before the engine is
        // given it.
        SignalFile signals = new SignalFile(write(dir.getRoot(), "signal.json", SIGNALS),
                write(dir.getRoot(), "user.json", USERS), true);
        signals.open();
        // The chat has its own segment: a student message at 10 s and a teacher message at 16 s,
        // so 16 s yields two messages and 12 s yields one.
        MsgFileSegment chat = new MsgFileSegment();
        chat.localFile = write(dir.getRoot(), "chat.json", message(10, 0, "大家好"), message(16, 1, "开始上课"));
        chat.initOffset();
        chat.setIsInit(true);
        engine = new SAEngine(signals, new MsgSignalFile(new MsgFileSegment[]{chat}));
        // Local user 200 is a student and user 100 the teacher; the listener turns on
        // question-answer and quiz playback for this room.
        context = new LPSDKContext(engine, user("200", PBConstants.LPUserType.Student), user("100", PBConstants.LPUserType.Teacher),
                new LPRoomListener() {
                    @Override
                    public boolean enablePlaybackQuestionAnswer() {
                        return true;
                    }

                    @Override
                    public boolean enablePlaybackQuizAndAnswer() {
                        return true;
                    }
                });
    }

    @After
    public void restore() {
        // A static flag, put back so other test classes see the default.
        BJYPlayerSDK.enablePlaybackUserSignal = false;
    }

    /** The player reaches a time; what the room got on the main thread is then there. */
    private List<String> playTo(int time) {
        got.clear();
        engine.onPlayingTimeChanged(time);
        // Room deliveries are posted to the main looper; idling runs them before the list is
        // copied.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> sorted = new ArrayList<>(got);
        // Sorted because several streams emit in one step, and the assertion should not depend on
        // their order; the expected lists are therefore written in alphabetical order.
        Collections.sort(sorted);
        return sorted;
    }

    private static String docs(List<LPResRoomDocListModel> docs) {
        // A page change shows as doc/page and any other entry as its document id; at 0 s the
        // whiteboard, id 0, gives "0,0/0".
        return docs.stream().map(m -> "page_change".equals(m.messageType) ? m.docId + "/" + m.page : m.doc.id)
                .collect(Collectors.joining(","));
    }

    private static String shapes(List<LPResRoomShapeListModel> shapes) {
        return shapes.stream().map(m -> m.shape.id).collect(Collectors.joining(","));
    }

    /**
     * Walks forward to 0, 16 and 25 s, seeks back to 12 s, then checks what on-demand requests
     * answer at 12 s and at 25 s.
     */
    @Test
    public void roomServerDeliversTheClassAsItPlaysAndAfterASeekBack() {
        RoomServer server = context.getRoomServer();
        server.getObservableOfMockClearCache().subscribe(m -> got.add("clear"));
        server.getObservableOfDocList().subscribe(l -> got.add("docs " + docs(l)));
        server.getObservableOfShapeList().subscribe(l -> got.add("shapes " + shapes(l)));
        server.getObservableOfUserList().subscribe(l -> got.add("users " + l.size()));
        server.getObservableOfMessageList().subscribe(l -> got.add("chat " + l.size()));
        server.getObservableOfNotice().subscribe(n -> got.add("notice"));
        server.getObservableOfQuestionPullRes().subscribe(q -> got.add("questions " + q.list.size()));
        server.getObservableOfBroadcastReceive().subscribe(b -> got.add("broadcast " + b.data.get("key").getAsString()));
        server.getObservableOfMedia().subscribe(m -> got.add("media"));
        server.getObservableOfPresenterChange().subscribe(p -> got.add("presenter"));

        // At 0 s the cache is cleared, only the whiteboard and its page 0 exist, there are no
        // shapes, and one user is listed.
        assertEquals(Arrays.asList("clear", "docs 0,0/0", "shapes ", "users 1"), playTo(0));
        // At 16 s: both chat messages (16 s itself counts), d1 added and shown at page 0, the
        // notice from 15 s, the three pulled questions, s1 and s2 of page 0 (s9 is on page 1, so
        // it is left out), and three users.
        assertEquals(Arrays.asList("chat 2", "docs 0,d1,d1/0", "notice", "questions 3", "shapes s1,s2", "users 3"), playTo(16));
        // At 25 s only changes since 16 s arrive: the play_media broadcast and media at 18 s, the
        // move to d1/2 and the presenter change at 20 s, and two users after 101 left at 25 s; no
        // shapes list arrives.
        assertEquals(Arrays.asList("broadcast play_media", "docs 0,d1,d1/2", "media", "presenter", "users 2"), playTo(25));
        // back before the shape's delete at 22 s: the room starts again from what there was at 12 s
        assertEquals(Arrays.asList("chat 1", "clear", "docs 0,d1,d1/0", "shapes s1", "users 3"), playTo(12));

        // requests answer for the time reached: no notice yet at 12 s; at 25 s the notice then in force and the
        // shapes then on a page
        got.clear();
        server.requestNotice();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), got);
        playTo(25);
        got.clear();
        server.requestNotice();
        // Page 0 of d1 at 25 s holds only s2, because s1 was deleted at 22 s.
        server.requestShapeAll("d1", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("notice", "shapes s2"), got);
    }

    /**
     * Each view model is started on the shared context, and its listener or stream records what it
     * receives, so the order of calls can be checked.
     */
    @Test
    public void viewModelsShowTheRoomAsItPlaysAndAfterASeekBack() {
        LPGlobalViewModel global = context.getGlobalVM();
        List<Boolean> playing = new ArrayList<>();
        global.getObservableOfPlayMedia().subscribe(playing::add);
        LPDocListViewModel docs = new LPDocListViewModel(context);
        List<String> ppt = new ArrayList<>();
        new LPPPTViewModel(new LPPPTFragmentInterface() {
            @Override
            public void initDocList(List<LPDocListViewModel.DocModel> docList) {
            }

            @Override
            public void setMaxPage(int maxPage) {
                // Records each max page handed to the PPT fragment; the assertions interleave
                // these with the shown pages.
                ppt.add("max " + maxPage);
            }

            @Override
            public void updatePage(LPAnimChangeModel model, boolean isStudent) {
                ppt.add(model.docId + "/" + model.page);
            }
        }, context, docs).start();
        List<String> shapes = new ArrayList<>();
        new LPShapeViewModel(context, new ShapeVM.LPShapeReceiverListener() {
            @Override
            public void addShape(List<LPResRoomShapeListModel> list) {
                // The shape listener records each kind of call, so the clear-then-add pattern can
                // be checked.
                shapes.add("add " + shapes(list));
            }

            @Override
            public void appendShape(List<LPResRoomShapeListModel> list) {
                shapes.add("append " + shapes(list));
            }

            @Override
            public void updateShape(List<LPResRoomShapeListModel> list) {
                shapes.add("update");
            }

            @Override
            public void deleteShape(List<LPResRoomShapeListModel> list) {
                shapes.add("delete");
            }

            @Override
            public void deleteAllShape(LPResRoomModel model) {
                shapes.add("clear");
            }
        }).start();
        LPOnlineUsersViewModel users = new LPOnlineUsersViewModel(context, global);
        List<String> online = new ArrayList<>();
        users.getObservableOfOnlineUser().subscribe(l -> online.add(
                l.stream().map(IUserModel::getUserId).collect(Collectors.joining(","))));
        LPChatViewModel chat = new LPChatViewModel(context);
        LPToolBoxViewModel tools = new LPToolBoxViewModel(context);
        List<String> asked = new ArrayList<>();
        tools.getObservableOfAnswerStart().subscribe(a -> asked.add("answer card"));
        tools.getObservableOfQuestionQueue().subscribe(q -> asked.add(
                q.stream().map(i -> i.id).collect(Collectors.joining(","))));

        // Plays to 0 s first, so the whiteboard is shown before d1 takes over.
        playTo(0);
        playTo(16);
        // the whiteboard's page and the three of d1, on d1's first page
        assertEquals(4, docs.getDocList().size());
        // setMaxPage receives 0 for both the whiteboard and d1, and each call is followed by the
        // page shown.
        assertEquals(Arrays.asList("max 0", "0/0", "max 0", "d1/0"), ppt);
        // Shapes arrive as one clear followed by a single add of page 0's shapes, not one add per
        // signal.
        assertEquals(Arrays.asList("clear", "add s1,s2"), shapes);
        // The last online list: the two context users plus 101 and 102 from the user file.
        assertEquals("100,102,200,101", online.get(online.size() - 1));
        assertEquals(2, chat.getMessageCount());
        assertEquals("开始上课", ((LPMessageModel) chat.getMessage(1)).content);
        // Of the three pulled questions, the test expects 9 and then 10, with 11 left out,
        // followed by the answer card from 16 s.
        assertEquals(Arrays.asList("9,10", "answer card"), asked);

        playTo(25);
        // Entries 4 and 5 come from the move to page 2 of d1 at 20 s.
        assertEquals(Arrays.asList("max 2", "d1/2"), ppt.subList(4, 6));
        assertEquals("100,102,200", online.get(online.size() - 1));
        // The play_media broadcast at 18 s reports playing exactly once.
        assertEquals(Collections.singletonList(true), playing);

        playTo(12);
        // Seeking back to 12 s clears the shapes and re-adds only s1, the one shape on page 0 at
        // that time.
        assertEquals(Arrays.asList("clear", "add s1,s2", "clear", "add s1"), shapes);
        // 101 is listed again, since its out at 25 s lies ahead of 12 s.
        assertEquals("100,102,200,101", online.get(online.size() - 1));
        assertEquals(1, chat.getMessageCount());
        // The page shown at 12 s is d1's first page again.
        assertEquals("d1/0", ppt.get(ppt.size() - 1));
    }
}
