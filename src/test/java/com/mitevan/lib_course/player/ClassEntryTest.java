/*
 * Checks how CourseDetailActivity, opened as from my courses, turns a class-entry reply into the
 * screen it starts. A @Before step serves a two-class course detail, waits until both visible
 * status icons are on screen and keeps them. Each test then calls tap, which serves one
 * getClassUrl reply, clicks an icon and returns the started intent, or null when only a toast
 * appeared. The reply's fields, together with whether the tapped class is on air or a replay,
 * choose the player. shownText builds that player and reads back what it shows.
 */
package com.mitevan.lib_course.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.live.ui.LiveRoomActivity;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.videoplayer.ui.activity.VideoPlayActivity;
import com.mitevan.lib_course.CourseWebViewActivity;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.activity.CourseDetailActivity;
import com.mitevan.lib_course.coursecenter.network.CApiConstants;
import com.mitevan.lib_course.lanberio.LiveActivity;
import com.mitevan.lib_course.lanberio.PlaybackActivity;
import com.mitevan.lib_course.tencent.SuperPlayerActivity;
import com.mitevan.lib_course.tencent.TencentYunManager;
import com.mitevan.quizbank.testutil.BackendRule;
import com.mitevan.quizbank.testutil.Idle;
import com.mitevan.server.BackendStandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A purchased course's class list: tapping a class asks for its entry and the reply picks the player. */
@RunWith(RobolectricTestRunner.class)
public class ClassEntryTest {

    /**
     * backend.answer registers the body the rule serves for an endpoint, and backend.request reads
     * back the call recorded for it.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /** The play icons of class 31 (on air) and class 32 (finished, replay). */
    private View onAir;
    private View replay;

    /** Opens the course as my courses does, on its class list. */
    @Before
    public void openClassList() throws Exception {
        // Class 31 has status on_air and class 32 has replay; later tests rely on this to send the
        // same reply to either a live screen or a playback screen.
        backend.answer(CApiConstants.getCourseDetail, "{\"response_code\":1,\"data\":{\"product_id\":7,"
                + "\"name\":\"申论直播课\",\"is_purchased\":true,\"price\":\"99\",\"pay_price\":\"99\",\"classes\":["
                + "{\"id\":31,\"group\":\"第一章\",\"lector\":\"王老师\",\"name\":\"开班\",\"status\":\"on_air\","
                + "\"start_time\":\"2026-03-01 19:00:00\",\"end_time\":\"2026-03-01 21:00:00\"},"
                + "{\"id\":32,\"group\":\"第一章\",\"lector\":\"王老师\",\"name\":\"申论概述\",\"status\":\"replay\","
                + "\"start_time\":\"2026-03-02 19:00:00\",\"end_time\":\"2026-03-02 21:00:00\"}]}}");
        backend.answer(CApiConstants.getInviteCodeNotice, "{\"response_code\":0}");
        // These extras are the ones the my-courses entry passes; product id 7 here is what the
        // class-url request later carries as course_id.
        Intent intent = new Intent(app, CourseDetailActivity.class).putExtra("from", "my_course")
                .putExtra("type", "course").putExtra("id", 7).putExtra("name", "申论直播课");
        // visible() makes the activity's window visible, so the list rows are attached to the
        // decor view that collect walks.
        Activity detail = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().visible().get();
        List<View> icons = new ArrayList<>();
        // The list fills only after the detail reply arrives, so the walk repeats, clearing the
        // list each time, until exactly the two class icons are found.
        Idle.until(() -> {
            icons.clear();
            collect(detail.getWindow().getDecorView(), R.id.status_iv, icons);
            return icons.size() == 2;
        });
        // collect walks depth-first in layout order, so the first icon belongs to class 31 and the
        // second to class 32; the row's name check, lector and class name joined by a hyphen,
        // confirms that order.
        onAir = icons.get(0);
        replay = icons.get(1);
        assertEquals("王老师-开班", ((TextView) ((View) onAir.getParent()).findViewById(R.id.class_name)).getText().toString());
    }

    /**
     * Depth-first walk that adds every VISIBLE view with the given id; a hidden match is skipped,
     * but its children are still searched. Passing View.NO_ID collects every visible view that has
     * no id.
     */
    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id && view.getVisibility() == View.VISIBLE)
            found.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), id, found);
    }

    /** Taps icon with the stand-in answering reply; returns the screen it started, or null after a toast. */
    private Intent tap(View icon, String reply) throws Exception {
        // The reply is registered and the toast shadow reset before the click, so the wait below
        // can only end on this tap's outcome.
        backend.answer(CApiConstants.getClassUrl, reply);
        ShadowToast.reset();
        icon.performClick();
        // peek leaves the intent in place so the get below can consume it; when only a toast came,
        // get returns null.
        Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Builds the target activity from the captured intent and joins the text of every visible
     * TextView without an id, separated by '|', so assertions can use contains on the result.
     */
    private String shownText(Intent intent, Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        List<View> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), View.NO_ID, views);
        StringBuilder text = new StringBuilder();
        for (View view : views)
            if (view instanceof TextView)
                text.append(((TextView) view).getText()).append('|');
        return text.toString();
    }

    @Test
    public void tencentAndBaijiayunRepliesOpenTheirPlayers() throws Exception {
        // An empty url plus a tencent object selects SuperPlayerActivity, with app_id passed under
        // KEY_APP_ID.
        Intent tencent = tap(onAir, "{\"response_code\":1,\"url\":\"\",\"tencent\":{\"app_id\":\"1250000\",\"video_id\":\"f1\"}}");
        // The request is a GET whose query carries the detail's product id as course_id, the
        // tapped class's id as class_id, and is_open=false.
        BackendStandIn.Call call = backend.request(CApiConstants.getClassUrl);
        assertEquals("GET", call.method);
        assertEquals("7", call.query.get("course_id"));
        assertEquals("31", call.query.get("class_id"));
        assertEquals("false", call.query.get("is_open"));
        assertEquals(SuperPlayerActivity.class.getName(), tencent.getComponent().getClassName());
        assertEquals("1250000", tencent.getStringExtra(TencentYunManager.KEY_APP_ID));
        assertTrue(shownText(tencent, SuperPlayerActivity.class).contains("视频 f1：播放中"));

        // For the replay class, live_platform baijiayun with vod "1" opens VideoPlayActivity with
        // the video token as the token extra and sets BJYPlayerSDK.ENCRYPT.
        Intent vod = tap(replay, "{\"response_code\":1,\"url\":\"\",\"live_platform\":\"baijiayun\",\"vod\":\"1\","
                + "\"video_data\":{\"video_id\":\"9001\",\"video_token\":\"tk9\"}}");
        assertEquals("32", backend.request(CApiConstants.getClassUrl).query.get("class_id"));
        assertEquals(VideoPlayActivity.class.getName(), vod.getComponent().getClassName());
        assertEquals("tk9", vod.getStringExtra("token"));
        assertTrue(BJYPlayerSDK.ENCRYPT);
        assertTrue(shownText(vod, VideoPlayActivity.class).contains("视频 9001（在线）：播放中"));

        // vod "0" with status inclass opens LiveRoomActivity and sets
        // LiveSDK.customEnvironmentPrefix from video_data.domain.
        Intent room = tap(onAir, "{\"response_code\":1,\"url\":\"\",\"live_platform\":\"baijiayun\",\"vod\":\"0\","
                + "\"status\":\"inclass\",\"video_data\":{\"domain\":\"e1\",\"room_id\":\"20001\",\"user_name\":\"小明\","
                + "\"user_number\":\"42\",\"user_role\":\"0\",\"sign\":\"sg\"}}");
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("e1", LiveSDK.customEnvironmentPrefix);
        assertTrue(shownText(room, LiveRoomActivity.class).contains("直播教室 20001\n小明 已进入教室"));
        assertTrue(Robolectric.buildActivity(LiveRoomActivity.class, room).setup().get().isFinishing());   // a second entry leaves

        // vod "0" with status finished opens CourseWebViewActivity with the reply's url and
        // from=course_class.
        Intent finished = tap(replay, "{\"response_code\":1,\"url\":\"https://courses.example/replay/32\","
                + "\"live_platform\":\"baijiayun\",\"vod\":\"0\",\"status\":\"finished\"}");
        assertEquals(CourseWebViewActivity.class.getName(), finished.getComponent().getClassName());
        assertEquals("https://courses.example/replay/32", finished.getStringExtra("url"));
        assertEquals("course_class", finished.getStringExtra("from"));

        // Status unstart starts no screen and only shows a toast, so tap returns null.
        assertNull(tap(onAir, "{\"response_code\":1,\"url\":\"\",\"live_platform\":\"baijiayun\",\"status\":\"unstart\"}"));
        assertEquals("课程未开始", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dbyRepliesGoLiveOrToPlaybackByTheClassAndOthersToTheWebPage() throws Exception {
        // The same reply routes by the tapped class: the on-air class opens LiveActivity and the
        // replay class opens PlaybackActivity, and both receive url2 rather than url.
        String dby = "{\"response_code\":1,\"url\":\"https://dby.example/web\",\"live_platform\":\"多贝云\","
                + "\"url2\":\"https://dby.example/room?nickname=xm\"}";
        Intent live = tap(onAir, dby);
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("https://dby.example/room?nickname=xm", live.getStringExtra("url"));

        Intent playback = tap(replay, dby);
        assertEquals(PlaybackActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals("https://dby.example/room?nickname=xm", playback.getStringExtra("url"));

        // A live_platform of eeo opens the web page with url and isVod false; the default of true
        // in getBooleanExtra makes a missing extra fail the check.
        Intent web = tap(onAir, "{\"response_code\":1,\"url\":\"https://eeo.example/class/31\",\"live_platform\":\"eeo\"}");
        assertEquals(CourseWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://eeo.example/class/31", web.getStringExtra("url"));
        assertFalse(web.getBooleanExtra("isVod", true));
    }

    @Test
    public void transcodingAndFailuresOnlyTellTheUser() throws Exception {
        // response_code 3002 only shows the transcoding toast and starts nothing; code 0 shows the
        // generic failure toast instead.
        assertNull(tap(replay, "{\"response_code\":3002}"));
        assertEquals("转码中", ShadowToast.getTextOfLatestToast());

        assertNull(tap(replay, "{\"response_code\":0}"));
        assertEquals("获取课堂地址失败", ShadowToast.getTextOfLatestToast());
    }
}
