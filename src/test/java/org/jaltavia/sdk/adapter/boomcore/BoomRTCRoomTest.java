/*
 * Runs BoomRTC clients against the signalling server at serverUrl inside Robolectric and checks
 * the callbacks each one receives. Every client gets a proxy IBRTCEventHandler that appends one
 * readable line per callback to a synchronized list. await pumps the main looper and sleeps until
 * a given line appears, for up to about five seconds. enter builds the config, creates the client,
 * sets the handler and only then enters the room, so the callbacks from entering are recorded.
 */
package org.jaltavia.sdk.adapter.boomcore;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jaltavia.sdk.IBRTCEventHandler;
import org.jaltavia.sdk.adapter.BRTCInternalConfig;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

/** Two BoomRTC clients in one room: each hears the other join, publish, mute and leave. */
@RunWith(RobolectricTestRunner.class)
public class BoomRTCRoomTest {

    /** Records every event but the statistics as "name(arg, ...)"; objects show as their class name. */
    private static IBRTCEventHandler recorder(final List<String> events) {
        // A dynamic Proxy implements every method of IBRTCEventHandler with one lambda, so
        // callbacks added to the interface need no change here.
        return (IBRTCEventHandler) Proxy.newProxyInstance(IBRTCEventHandler.class.getClassLoader(),
                new Class<?>[]{IBRTCEventHandler.class}, (proxy, method, args) -> {
                    if (!method.getName().equals("onStatistics")) {
                        List<String> shown = new ArrayList<>();
                        // A call with no arguments gets null args, hence the empty array; such a
                        // call prints as name().
                        for (Object a : args == null ? new Object[0] : args) {
                            // Plain values print by value, so an enum shows as its constant name,
                            // such as BRtcUserOfflineReasonQuit. Any other object prints as its
                            // simple class name, such as BRTCRoomInfo, so expected strings need
                            // not know its fields.
                            boolean plain = a == null || a instanceof String || a instanceof Number || a instanceof Boolean || a instanceof Enum;
                            shown.add(plain ? String.valueOf(a) : a.getClass().getSimpleName());
                        }
                        events.add(method.getName() + "(" + String.join(", ", shown) + ")");
                    }
                    return null;
                });
    }

    /**
     * Every client joins room 9001 under the same app id; the uid makes both the user and the
     * token distinct.
     */
    private static BoomRTC enter(int uid, List<String> events) {
        BRTCInternalConfig c = new BRTCInternalConfig();
        c.context = RuntimeEnvironment.getApplication();
        c.serverUrl = "wss://rtc.example/signal";
        c.appId = "quizbank";
        c.room = "9001";
        c.user = new BRTCInternalConfig.User(uid);
        c.token = "token-" + uid;
        BoomRTC rtc = BoomRTC.create(c);
        rtc.setEventHandler(recorder(events));
        rtc.enterRoom(c);
        return rtc;
    }

    private static void await(List<String> events, String event) throws InterruptedException {
        // Polls up to 500 times. idle runs the tasks posted to the main looper, and the sleep
        // gives other threads time to deliver. If the event never comes, the assertion prints the
        // whole list.
        for (int i = 0; i < 500 && !events.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("expected " + event + " in " + events, events.contains(event));
    }

    @Test
    public void roomEnteredStreamPlayedAndLeft() throws Exception {
        // Registers a front-facing camera at index 0 before any client opens one.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        // The lists are synchronized because callbacks may be added from threads other than the
        // test's.
        List<String> student = Collections.synchronizedList(new ArrayList<>());
        List<String> teacher = Collections.synchronizedList(new ArrayList<>());

        BoomRTC studentRtc = enter(1002, student);
        // The connection state must reach 2 before the join is awaited.
        await(student, "onConnectionChangedToState(2)");
        await(student, "onJoinedRoom(9001, 1002, BRTCRoomInfo)");

        BoomRTC teacherRtc = enter(1001, teacher);
        await(teacher, "onJoinedRoom(9001, 1001, BRTCRoomInfo)");
        // The teacher hears of the student who is already in the room, and the student hears the
        // teacher join.
        await(teacher, "onUserJoined(9001, 1002)");
        await(student, "onUserJoined(9001, 1001)");

        // The teacher opens camera and microphone: the stream is published, and the student plays it.
        teacherRtc.setVideoEncoderParam(new BRTCSendVideoConfig());
        // The encoder parameters are set before video is unmuted; the second test covers unmuting
        // without them.
        teacherRtc.muteLocalVideoStream(false);
        teacherRtc.muteLocalAudioStream(false);
        await(teacher, "onStreamConnectionChange(1001, Connected)");
        await(teacher, "onSendFirstLocalVideoFrame(1001)");
        await(student, "onStreamConnectionChange(1001, Connected)");
        await(student, "onUserVideoAvailable(1001, true)");
        await(student, "onUserAudioAvailable(1001, true)");
        // onError(-1) must not appear anywhere among the student's events.
        assertFalse(student.toString(), student.contains("onError(-1)"));

        // The teacher turns the camera off and keeps talking: the student learns the video alone is gone.
        teacherRtc.muteLocalVideoStream(true);
        await(student, "onUserVideoAvailable(1001, false)");

        // Leaving reports a quit both to the client that leaves and to the one that stays.
        teacherRtc.leaveRoom();
        await(teacher, "onLeaveRoom(BRtcUserOfflineReasonQuit)");
        await(student, "onUserLeave(9001, 1001, BRtcUserOfflineReasonQuit)");

        studentRtc.leaveRoom();
        await(student, "onLeaveRoom(BRtcUserOfflineReasonQuit)");
        // destroy is called only after both clients have left.
        teacherRtc.destroy();
        studentRtc.destroy();
    }

    @Test
    public void theMicrophoneOpenedAfterACameraWithoutEncoderSettingsStillLetsTheRoomBeLeft() throws Exception {
        // Registers a default CameraInfo with no facing set.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        List<String> teacher = Collections.synchronizedList(new ArrayList<>());
        BoomRTC teacherRtc = enter(1001, teacher);
        await(teacher, "onJoinedRoom(9001, 1001, BRTCRoomInfo)");

        // The camera and then the microphone are unmuted with no setVideoEncoderParam call. The
        // test passes only if leaveRoom still ends in onLeaveRoom.
        teacherRtc.muteLocalVideoStream(false);
        teacherRtc.muteLocalAudioStream(false);
        teacherRtc.leaveRoom();
        await(teacher, "onLeaveRoom(BRtcUserOfflineReasonQuit)");
        teacherRtc.destroy();
    }
}
