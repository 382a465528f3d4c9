/*
 * Takes one assignment from the VIP assignment list through its description page, its writing and
 * its submission. It then taps the list again: a second tap skips the description, and the
 * submitted practice row opens its report and that report's wrong-answer analysis. Every reply is
 * stubbed with backend.answer before the screen that asks for it opens, and the requests the
 * screens sent are checked through backend.request. Vip.next checks the Intent that a tap started,
 * and Vip.open builds that screen from it.
 */
package com.mitevan.quizbank.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.activity.MeasureAnalysisActivity;
import com.mitevan.quizbank.common.vip.assignment.activity.VipAssignmentDescriptionActivity;
import com.mitevan.quizbank.common.vip.assignment.activity.VipAssignmentIndexActivity;
import com.mitevan.quizbank.common.vip.assignment.activity.VipMSJPActivity;
import com.mitevan.quizbank.common.vip.assignment.activity.VipXCReportActivity;
import com.mitevan.quizbank.testutil.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The VIP home's assignments: the list, skipExercise's routing, a first-time description and a written assignment. */
@RunWith(RobolectricTestRunner.class)
public class VipAssignmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void anAssignmentIsDescribedOnceThenWrittenAndSubmitted() throws Exception {
        // There are two rows, taken by position below: exercise 5 of type 1 with status 0 and an
        // end date, then exercise 6 of type 8 with status 2.
        backend.answer("api.example/vip/get_filtered_exercise", "{\"response_code\":1,\"total\":2,\"exercises\":["
                + "{\"exercise_id\":5,\"exercise_type\":1,\"status\":0,\"exercise_name\":\"名师讲评第一讲\",\"end_time\":\"2026-12-30\"},"
                + "{\"exercise_id\":6,\"exercise_type\":8,\"status\":2,\"exercise_name\":\"行测智能练习\"}]}");
        backend.answer("api.example/vip/get_directions", "{\"response_code\":1,\"directions\":\"先写后看讲评\"}");
        backend.answer("api.example/vip/exercise_detail", "{\"response_code\":1,\"exercise_name\":\"名师讲评第一讲\","
                + "\"question\":[{\"question_id\":51,\"question\":\"概括材料要点\"}]}");
        backend.answer("api.example/vip/submit_exercise", "{\"response_code\":1}");
        Vip.signIn();

        VipAssignmentIndexActivity list = Vip.open(VipAssignmentIndexActivity.class, new Intent());
        ListView rows = list.findViewById(R.id.vip_list_lv);
        // The list arrives in a reply delivered on the main looper, so the test waits for the
        // adapter and both rows before reading them.
        Vip.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        assertNotNull(Vip.find(rows, "名师讲评第一讲"));
        // find compares the whole text, so the two spaces between the status and the end date must
        // match exactly.
        assertNotNull(Vip.find(rows, "待完成  截止 2026-12-30"));
        assertEquals("0", backend.request("api.example/vip/get_filtered_exercise").query.get("status_id"));

        // Row 0 is exercise 5, and the test expects its first tap to open the description page.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent first = Vip.next(VipAssignmentDescriptionActivity.class);
        assertEquals(5, first.getIntExtra("exerciseId", 0));
        VipAssignmentDescriptionActivity description = Vip.open(VipAssignmentDescriptionActivity.class, first);
        // The page is ready once it shows the stubbed directions, and its request carried row 0's
        // exercise type, 1.
        Vip.until(() -> Vip.text(description.findViewById(R.id.vip_description_tv)).equals("先写后看讲评"));
        assertEquals("1", backend.request("api.example/vip/get_directions").query.get("exercise_type"));
        ((CheckBox) description.findViewById(R.id.vip_description_cb)).setChecked(true);
        description.findViewById(R.id.vip_description_start).performClick();
        Intent write = Vip.next(VipMSJPActivity.class);

        VipMSJPActivity assignment = Vip.open(VipMSJPActivity.class, write);
        LinearLayout questions = assignment.findViewById(R.id.vip_assignment_questions_ll);
        // The two children are the numbered question title and, at index 1, the EditText for its
        // answer. A count of 2 means the detail reply has been laid out.
        Vip.until(() -> questions.getChildCount() == 2);
        assertEquals("5", backend.request("api.example/vip/exercise_detail").query.get("exercise_id"));
        assertNotNull(Vip.find(questions, "1. 概括材料要点"));
        ((EditText) questions.getChildAt(1)).setText("要点一");
        assignment.findViewById(R.id.vip_assignment_submit).performClick();
        // The screen finishes after the submit reply, so the toast and the form are checked only
        // after that.
        Vip.until(assignment::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("5", backend.request("api.example/vip/submit_exercise").form.get("exercise_id"));
        // The check uses contains because answer_content wraps the typed text in a form that this
        // test does not pin.
        assertTrue(backend.request("api.example/vip/submit_exercise").form.get("answer_content").contains("要点一"));

        // described once: the next time goes straight to the assignment; a submitted practice opens its report
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // The same row now starts VipMSJPActivity directly, and next fails if the description page
        // came instead.
        Vip.next(VipMSJPActivity.class);
        // Row 1 is exercise 6, with status 2.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Intent practice = Vip.next(VipXCReportActivity.class);
        assertEquals(6, practice.getIntExtra("exerciseId", 0));

        // its report gives the accuracy as a percent and opens the wrong answers' analysis
        backend.answer("api.example/vip/exercise_detail", "{\"response_code\":1,\"exercise_name\":\"行测智能练习\","
                + "\"summary\":{\"duration\":60,\"accuracy\":0.75},\"question\":["
                + "{\"id\":61,\"question\":\"一加一\",\"option_a\":\"2\",\"option_b\":\"3\",\"answer\":\"A\","
                + "\"user_answer\":{\"question_id\":61,\"is_right\":false,\"answer\":\"B\"}}]}");
        // exercise_detail was stubbed again just above, so the report reads the practice's reply
        // rather than the assignment's.
        VipXCReportActivity report = Vip.open(VipXCReportActivity.class, practice);
        // An accuracy of 0.75 shows as a percent: 0.75 × 100 = 75.
        Vip.until(() -> Vip.find(report.getWindow().getDecorView(), "正确率 75%") != null);
        report.findViewById(R.id.vip_xc_report_error_analysis).performClick();
        MeasureAnalysisActivity analysis = Vip.open(MeasureAnalysisActivity.class, Vip.next(MeasureAnalysisActivity.class));
        // mAdapter stays null until the analysis has loaded, and the reply's single question gives
        // one page.
        Vip.until(() -> analysis.mAdapter != null);
        assertEquals(1, analysis.mAdapter.getCount());
    }
}
