/*
 * Drives an objective paper from its description screen through timed answering and the sheet's
 * submit, then on to the report and the wrong-answer analysis. Each test signs in through Measure
 * and registers the backend's responses under the Q prefix before any screen opens. It then reads
 * back what the app sent through backend.request to check query and form fields. Measure.until
 * polls for loads that finish later, and Measure.follow picks up the activity the last tap
 * started, so each step needs the one before it to have completed.
 */
package com.mitevan.quizbank.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mitevan.lib_basic.YaoguoDateUtils;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.activity.MeasureActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureAnalysisActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureDescriptionActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureReportActivity;
import com.mitevan.quizbank.testutil.BackendRule;
import com.mitevan.server.BackendStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    /**
     * Every endpoint key is Q plus a path, so backend.answer and backend.request must build the
     * same string to match one call.
     */
    private static final String Q = "http://api.quizbank.example/quizbank/";

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aPaperIsAnsweredSubmittedAndItsReportAndAnalysisShown() throws Exception {
        Measure.signIn();
        // One category (id 7) holds two single-choice questions keyed B and A. The test picks B
        // for both, so it ends with one right answer out of two.
        backend.answer(Q + "get_paper_exercise", "{\"response_code\":1,\"name\":\"2024国考\",\"categorys\":["
                + "{\"id\":7,\"name\":\"常识\",\"questions\":["
                + "{\"id\":101,\"type\":1,\"question\":\"一加一\",\"options\":[\"1\",\"2\"],\"answer\":\"B\"},"
                + "{\"id\":102,\"type\":1,\"question\":\"二加二\",\"options\":[\"4\",\"5\"],\"answer\":\"A\"}]}]}");
        backend.answer(Q + "submit_paper", "{\"response_code\":1,\"paper_id\":55}");
        // This response feeds the analysis screen. Its answers array matches the submission: 101
        // has is_right true and 102 has is_right false, and only 101 carries an analysis text.
        backend.answer(Q + "history_exercise_detail", "{\"response_code\":1,\"duration\":65,\"categorys\":["
                + "{\"id\":7,\"name\":\"常识\",\"questions\":["
                + "{\"id\":101,\"type\":1,\"question\":\"一加一\",\"options\":[\"1\",\"2\"],\"answer\":\"B\",\"analysis\":\"等于二\"},"
                + "{\"id\":102,\"type\":1,\"question\":\"二加二\",\"options\":[\"4\",\"5\"],\"answer\":\"A\"}],"
                + "\"answers\":[{\"id\":101,\"answer\":\"B\",\"is_right\":true},{\"id\":102,\"answer\":\"B\",\"is_right\":false}]}]}");

        MeasureDescriptionActivity description = Measure.open(MeasureDescriptionActivity.class, new Intent()
                .putExtra("paper_type", "entire").putExtra("paper_id", 55).putExtra("paper_name", "2024国考"));
        assertEquals("2024国考", ((TextView) description.findViewById(R.id.measure_description_name)).getText().toString());
        description.findViewById(R.id.measure_description_start).performClick();
        MeasureActivity measure = Measure.follow(MeasureActivity.class);
        // mAdapter is null until the paper response is handled, so paging before this wait would
        // find no question pages.
        Measure.until(() -> measure.mAdapter != null);
        BackendStandIn.Call asked = backend.request(Q + "get_paper_exercise");
        // The int extra 55 reaches the server as the query string "55".
        assertEquals("55", asked.query.get("paper_id"));

        // page 0 describes 常识; 101 answered right, 102 wrong; the last answer opens the sheet
        measure.mViewPager.setCurrentItem(1, false);
        // Page 1 is question 101 because page 0 is the category page. Option index 1 is the second
        // choice, B.
        Measure.until(() -> Measure.option(measure, 1, 1) != null);
        Measure.option(measure, 1, 1).performClick();
        // Answering moves the pager to page 2 by itself, so the test waits for that move rather
        // than setting the page.
        Measure.until(() -> measure.mViewPager.getCurrentItem() == 2 && Measure.option(measure, 2, 1) != null);
        // the clock counts up each second and stands still while paused
        int seconds = measure.mSeconds;
        // idleFor moves the main looper clock ahead by three seconds, so the per-second timer must
        // add exactly 3 to mSeconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(seconds + 3, measure.mSeconds);
        // The title shows the elapsed seconds in the form that formatSec gives.
        assertEquals(YaoguoDateUtils.formatSec(measure.mSeconds), measure.getTitle().toString());
        measure.showPauseAlert();
        // The pause dialog is open, so three more seconds must leave the count where it was.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(seconds + 3, measure.mSeconds);
        // The pause dialog is left through its positive button before question 102 is answered.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Measure.option(measure, 2, 1).performClick();
        // The last answer opens the sheet as a DialogFragment tagged MeasureSheetFragment. It is
        // looked up on the platform FragmentManager, not a support one.
        Measure.until(() -> measure.getFragmentManager().findFragmentByTag("MeasureSheetFragment") != null);
        android.app.DialogFragment sheet = (android.app.DialogFragment) measure.getFragmentManager().findFragmentByTag("MeasureSheetFragment");
        sheet.getDialog().findViewById(R.id.measure_sheet_submit).performClick();

        MeasureReportActivity report = Measure.follow(MeasureReportActivity.class);
        BackendStandIn.Call submitted = backend.request(Q + "submit_paper");
        // Only 101 matches its key, so right_num is "1".
        assertEquals("1", submitted.form.get("right_num"));
        assertEquals("55", submitted.form.get("paper_id"));
        // The pattern needs two "answer":"B" entries in order, one for each question. The
        // assertion message shows the sent value when it fails.
        assertTrue(submitted.form.get("answers"), submitted.form.get("answers").matches(".*\"answer\":\"B\".*\"answer\":\"B\".*"));
        // One right out of two gives 50%. The test polls because the report fills in after
        // submit_paper returns.
        Measure.until(() -> "正确率 50%".equals(((TextView) report.findViewById(R.id.measure_report_accuracy)).getText().toString()));
        assertEquals("答对 1 题 / 共 2 题", ((TextView) report.findViewById(R.id.measure_report_right)).getText().toString());

        report.findViewById(R.id.measure_report_wrong_analysis).performClick();
        MeasureAnalysisActivity analysis = Measure.follow(MeasureAnalysisActivity.class);
        Measure.until(() -> analysis.mAdapter != null);
        // The two pages come from the two questions in history_exercise_detail.
        assertEquals(2, analysis.mAdapter.getCount());
        analysis.mViewPager.setCurrentItem(1, false);
        // The question text 二加二 is awaited first, so the search for the choice line runs on a page
        // that has rendered.
        Measure.until(() -> Measure.find(analysis.mViewPager, "二加二") != null);
        View wrong = Measure.find(analysis.mViewPager, "你的选择是B");
        // The TextView matched by 你的选择是B must begin with the correct answer A, so both lines sit
        // in one view.
        assertTrue(((TextView) wrong).getText().toString().startsWith("【正确答案】A"));
    }

    @Test
    public void theTimeOnTheQuestionShownAtTheSubmitIsSentWithIt() throws Exception {
        Measure.signIn();
        backend.answer(Q + "get_paper_exercise", "{\"response_code\":1,\"name\":\"2024国考\",\"categorys\":["
                + "{\"id\":7,\"name\":\"常识\",\"questions\":["
                + "{\"id\":101,\"type\":1,\"question\":\"一加一\",\"options\":[\"1\",\"2\"],\"answer\":\"B\"}]}]}");
        backend.answer(Q + "submit_paper", "{\"response_code\":1,\"paper_id\":55}");
        MeasureActivity measure = Measure.open(MeasureActivity.class, new Intent()
                .putExtra("paper_type", "entire").putExtra("paper_id", 55).putExtra("paper_name", "2024国考"));
        Measure.until(() -> measure.mAdapter != null);

        // over a second (durations follow the wall clock) on the one question, answered, then handed in from the sheet
        measure.mViewPager.setCurrentItem(1, false);
        Measure.until(() -> Measure.option(measure, 1, 1) != null);
        // The duration follows the wall clock rather than the looper, so a real 1.1-second sleep
        // is what makes the sent duration at least 1.
        Thread.sleep(1100);
        Measure.option(measure, 1, 1).performClick();
        Measure.until(() -> measure.getFragmentManager().findFragmentByTag("MeasureSheetFragment") != null);
        ((android.app.DialogFragment) measure.getFragmentManager().findFragmentByTag("MeasureSheetFragment"))
                .getDialog().findViewById(R.id.measure_sheet_submit).performClick();

        Measure.follow(MeasureReportActivity.class);
        BackendStandIn.Call submitted = backend.request(Q + "submit_paper");
        // duration is sent as whole seconds. The message shows the raw value when the parse or the
        // check fails.
        assertTrue(submitted.form.get("duration"), Integer.parseInt(submitted.form.get("duration")) >= 1);
    }
}
