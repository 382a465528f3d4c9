/*
 * Covers the offline area. One test signs a user in, stores Offline rows in the local database and
 * serves the purchased-course list. It then checks that OfflineActivity asks for that user's
 * courses and labels each course with how many of its downloads succeeded. The other test writes a
 * record.json into a room folder on external storage and drives OfflinePlayerActivity through
 * play, pause, a speed change, the end of the lesson and back. It advances the main looper to move
 * the player's clock.
 */
package com.mitevan.lib_course.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.lanberio.OfflinePlayerActivity;
import com.mitevan.lib_course.offline.activity.OfflineActivity;
import com.mitevan.lib_course.offline.model.db.Offline;
import com.mitevan.lib_course.offline.network.OfflineApiConstants;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.lib_login.model.netdata.LoginResponseModel;
import com.mitevan.quizbank.testutil.BackendRule;
import com.mitevan.quizbank.testutil.Idle;
import com.mitevan.server.BackendStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** Downloaded lessons: the list of purchased courses with what is on this device, and a lesson played from it. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Saves one Offline row; is_success 1 marks a finished download, and only rows marked that way
     * are counted in the list labels.
     */
    private static void downloaded(int courseId, String roomId, int success) {
        Offline offline = new Offline();
        offline.course_id = courseId;
        offline.room_id = roomId;
        offline.is_success = success;
        offline.save();
    }

    @Test
    public void listsPurchasedCoursesWithTheirDownloadedClasses() throws Exception {
        Activity any = Robolectric.buildActivity(Activity.class).create().get();
        // Saving the login gives the screen a user id, which the request must carry as user_id.
        LoginModel.saveToLocal(GsonManager.getModel("{\"response_code\":1,\"user\":{\"user_id\":\"42\","
                + "\"user_token\":\"tk\",\"mobile_num\":\"13800000000\"},\"exam\":{\"exam_id\":3}}", LoginResponseModel.class), any);
        // Course 7 gets two successful downloads and one failed one, course 8 gets one success but
        // is not in the purchased list, and course 9 gets none.
        downloaded(7, "r1", 1);
        downloaded(7, "r2", 1);
        downloaded(7, "r3", 0);
        downloaded(8, "r4", 1);
        backend.answer(OfflineApiConstants.getPurchasedCourses, "{\"response_code\":1,\"list\":["
                + "{\"id\":7,\"name\":\"申论直播课\"},{\"id\":9,\"name\":\"行测精讲\"}]}");

        OfflineActivity screen = Robolectric.buildActivity(OfflineActivity.class).setup().get();   // as MyFragment starts it
        ListView list = screen.findViewById(R.id.offline_list);
        Idle.until(() -> list.getAdapter() != null);

        BackendStandIn.Call call = backend.request(OfflineApiConstants.getPurchasedCourses);
        assertEquals("GET", call.method);
        assertEquals("42", call.query.get("user_id"));
        // Only purchased courses are listed. Course 7 counts r1 and r2 but not the failed r3, so
        // it shows 2. Course 9 shows 0. Course 8 is left out despite its download.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("申论直播课（已下载 2 节）", list.getAdapter().getItem(0));
        assertEquals("行测精讲（已下载 0 节）", list.getAdapter().getItem(1));
        Toolbar bar = screen.findViewById(R.id.toolbar);
        assertEquals("离线下载", bar.getTitle().toString());
        assertNotNull(bar.getNavigationIcon());
    }

    @Test
    public void playsADownloadedLessonToItsEnd() throws Exception {
        // The player reads the folder under external storage named by the roomId extra.
        File room = new File(Environment.getExternalStorageDirectory(), "lanberio/room_1");
        room.mkdirs();
        // duration is in milliseconds, so 60000 is shown as the total time 00:01:00.
        Files.write(new File(room, "record.json").toPath(), ("{\"startTime\":1000,\"audioStartTime\":0,"
                + "\"duration\":60000,\"audio\":\"lesson.mp3\",\"ppt\":{\"uuid\":\"p1\",\"totalPage\":3,"
                + "\"currentPage\":1},\"events\":[]}").getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(app, OfflinePlayerActivity.class).putExtra("roomId", "room_1");
        OfflinePlayerActivity screen = Robolectric.buildActivity(OfflinePlayerActivity.class, intent).setup().get();
        TextView total = screen.findViewById(R.id.portrait_total_time);
        TextView now = screen.findViewById(R.id.portrait_current_time);
        Idle.until(() -> "00:01:00".equals(total.getText().toString()));

        // Advancing the main looper's clock drives the playback ticks; ten seconds moves the
        // current time to 00:00:10.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Idle.until(() -> "00:00:10".equals(now.getText().toString()));
        screen.findViewById(R.id.portrait_control).performClick();   // pause
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // The real sleep and the extra idle give work posted from another thread time to land, so
        // an unchanged 00:00:10 shows the pause truly stopped the clock rather than that it
        // lagged.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:00:10", now.getText().toString());

        // One tap on the speed button moves from the default speed to 1.5X.
        screen.findViewById(R.id.portrait_playback_speed).performClick();
        assertEquals("1.5X", ((TextView) screen.findViewById(R.id.portrait_playback_speed)).getText().toString());
        screen.findViewById(R.id.portrait_control).performClick();   // play on
        // The remaining 50 s at 1.5X take about 33 s of clock, so 60 s is enough to reach the end,
        // where the current time reads 00:00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Idle.until(() -> "00:00".equals(now.getText().toString()));

        screen.findViewById(R.id.portrait_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
