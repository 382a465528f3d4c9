package com.mitevan.lib_course.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.mitevan.lib_course.order.Fixtures.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.activity.CourseReportDetailActivity;
import com.mitevan.lib_course.coursecenter.activity.IntellectuallyReportActivity;
import com.mitevan.lib_course.coursecenter.network.CApiConstants;
import com.mitevan.quizbank.testutil.BackendRule;
import com.mitevan.quizbank.testutil.Idle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** A course's essay reports: the list, then one report with its notes and its teacher's voice. */
@RunWith(RobolectricTestRunner.class)
public class CourseReportTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Context for the static open helpers and the place Robolectric records their started Intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void reportListOpensAReportAndPlaysItsVoice() throws Exception {
        // The voice file the report reply points to, served by the test server.
        String audio = System.getProperty("quizbank.server") + "/courses.example/report/r1.amr";
        // Where the downloaded voice is expected under external storage.
        File saved = new File(Environment.getExternalStorageDirectory(), "quizbank/report/r1.amr");
        // MediaInfo(5000, 0): five seconds long, prepared with no delay, shown as 00:05.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // Also registered for the saved path, so playing the local copy finds media info too.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(saved.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // Storage must read as mounted for the report to save its voice.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        backend.answer("http://courses.example/report/r1.amr", "AMR");
        backend.answer(CApiConstants.get_course_report_list, "{\"response_code\":1,\"list\":["
                + "{\"report_id\":31,\"date\":\"2024-03-01\",\"class_name\":\"第3课 申论基础\"}]}");
        backend.answer(CApiConstants.get_report_detail, "{\"response_code\":1,\"audio\":\"" + audio + "\","
                + "\"core_notes\":\"抓住材料主旨\",\"class_images\":[\"http://img.example/a.png\",\"http://img.example/b.png\"],"
                + "\"extend_package\":\"多读评论员文章\",\"plan_diagram\":\"http://img.example/plan.png\"}");

        // Opens the report list for course 21; the helper only starts the Intent, which is then
        // built into a resumed activity.
        IntellectuallyReportActivity.open(app, 21);
        Intent intent = shadowOf(app).getNextStartedActivity();
        IntellectuallyReportActivity list = Robolectric.buildActivity(IntellectuallyReportActivity.class, intent).setup().get();
        View root = list.getWindow().getDecorView();
        // Counts only visible TextViews, so exactly one row for the single report.
        Idle.until(() -> Fixtures.shown(root, "第3课 申论基础") == 1);
        assertEquals("21", backend.request(CApiConstants.get_course_report_list).query.get("course_id"));
        assertEquals(1, Fixtures.shown(root, "2024-03-01"));

        // row climbs from the name's TextView to the RecyclerView child, so the click hits the row
        // itself.
        Fixtures.row(root, "第3课 申论基础").performClick();
        Intent toReport = shadowOf(list).getNextStartedActivity();
        // The report's int id 31 is handed on as report_id.
        assertEquals(31, toReport.getIntExtra("report_id", 0));
        CourseReportDetailActivity report = Robolectric.buildActivity(CourseReportDetailActivity.class, toReport).setup().get();
        // The duration text appears once the player has prepared the five-second source.
        Idle.until(() -> text(report, R.id.play_time).equals("00:05"));

        assertEquals("31", backend.request(CApiConstants.get_report_detail).query.get("report_id"));
        // The title comes from the class_name carried from the list row.
        assertEquals("第3课 申论基础", report.getTitle().toString());
        assertTrue(text(report, R.id.class_note).contains("抓住材料主旨"));
        assertTrue(text(report, R.id.other_study).contains("多读评论员文章"));
        // Two class_images give two items in the image list.
        assertEquals(2, ((RecyclerView) report.findViewById(R.id.rl_expression)).getAdapter().getItemCount());

        report.findViewById(R.id.ll_play_voice).performClick();
        // While playing, the text takes the form position/duration, hence the "/00:05" part.
        Idle.until(() -> text(report, R.id.play_time).contains("/00:05"));
        // The saved file must hold the stub body "AMR", so the voice was downloaded and written
        // before playback.
        assertEquals("AMR", new String(java.nio.file.Files.readAllBytes(saved.toPath()), "UTF-8"));
    }

    @Test
    public void aVoiceOfAnHourShowsItsHours() throws Exception {
        String audio = System.getProperty("quizbank.server") + "/courses.example/report/r2.amr";
        // 3 725 000 ms is 3725 s, that is 1 h 2 min 5 s, expected as "01:02:05", while five
        // seconds showed as 00:05.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(3_725_000, 0));
        backend.answer(CApiConstants.get_report_detail, "{\"response_code\":1,\"audio\":\"" + audio + "\"}");

        // Opens report 32 with its title directly, skipping the list.
        CourseReportDetailActivity.open(app, 32, "第4课");
        CourseReportDetailActivity report = Robolectric.buildActivity(CourseReportDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Idle.until(() -> text(report, R.id.play_time).equals("01:02:05"));
    }
}
