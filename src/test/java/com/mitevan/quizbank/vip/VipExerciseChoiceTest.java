/*
 * Runs a two-question choice exercise of type 36 from its direction page. One answer is right and
 * one wrong, and the exercise is submitted from the answer sheet. The report is then reloaded with
 * those answers, and the analysis is opened for the wrong answer only. QUESTIONS feeds the first
 * get_self_test reply and, with user answers spliced in, the report's reply. option finds an
 * option row inside a pager page's fragment, and gives null until that page has a view.
 */
package com.mitevan.quizbank.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.fragment.MeasureItemFragment;
import com.mitevan.quizbank.common.vip.exercise.activity.VipExerciseDirectionActivity;
import com.mitevan.quizbank.common.vip.exercise.activity.VipExerciseReportActivity;
import com.mitevan.quizbank.common.vip.exercise.choice.VipExerciseChoiceActivity;
import com.mitevan.quizbank.common.vip.exercise.choice.VipExerciseChoiceAnalysisActivity;
import com.mitevan.quizbank.testutil.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/** A choice exercise of the question bank: answered, submitted from the answer sheet, its report and its errors. */
@RunWith(RobolectricTestRunner.class)
public class VipExerciseChoiceTest {

    /**
     * Both questions have answer A. Option rows are picked by index, so index 0 is sent as A and
     * index 1 as B.
     */
    private static final String QUESTIONS = "{\"question_id\":71,\"question\":\"“不刊之论”指\",\"options\":[\"不可改动的言论\",\"不能刊登的言论\"],\"answer\":\"A\"},"
            + "{\"question_id\":72,\"question\":\"“差强人意”指\",\"options\":[\"大体上还能使人满意\",\"很不满意\"],\"answer\":\"A\"}";

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aChoiceExerciseIsSubmittedAndItsWrongAnswersAnalysed() throws Exception {
        backend.answer("api.example/vip/get_exercise_direction", "{\"response_code\":1,\"directions\":\"成语辨析\",\"updated_time\":\"1\"}");
        backend.answer("api.example/vip/get_self_test", "{\"response_code\":1,\"exercise_name\":\"成语积累\",\"suggest_time\":60,"
                + "\"directions\":\"选出正确释义\",\"questions\":[" + QUESTIONS + "]}");
        backend.answer("api.example/vip/submit_self_test", "{\"response_code\":1,\"selftest_id\":90}");
        Vip.signIn();

        // type 36 goes from the question bank's direction page to the choice exercise
        VipExerciseDirectionActivity direction = Vip.open(VipExerciseDirectionActivity.class,
                new Intent().putExtra("type_id", 36).putExtra("module_type", 1).putExtra("type_name", "成语积累"));
        // The page is ready once the stubbed directions show, and only then is its button tapped.
        Vip.until(() -> Vip.text(direction.findViewById(R.id.vip_exercise_direction_tv)).contains("成语辨析"));
        direction.findViewById(R.id.vip_exercise_direction_btn).performClick();
        VipExerciseChoiceActivity exercise = Vip.open(VipExerciseChoiceActivity.class, Vip.next(VipExerciseChoiceActivity.class));

        // The pager makes its pages on demand, so the test waits for page 0's view before tapping.
        Vip.until(() -> option(exercise, 0, 0) != null);
        option(exercise, 0, 0).performClick();                       // right
        // After the first answer the pager moves to page 1. Waiting on both the current item and
        // the view keeps the tap from coming before that page exists.
        Vip.until(() -> exercise.mViewPager.getCurrentItem() == 1 && option(exercise, 1, 1) != null);
        option(exercise, 1, 1).performClick();                       // wrong; the last answer opens the sheet
        // The sheet is a platform DialogFragment, found by its tag in getFragmentManager rather
        // than in the support manager.
        Vip.until(() -> exercise.getFragmentManager().findFragmentByTag("tag_fragment_answer_sheet") != null);
        DialogFragment sheet = (DialogFragment) exercise.getFragmentManager().findFragmentByTag("tag_fragment_answer_sheet");
        // The submit button is in the dialog's own view tree, not the activity's.
        sheet.getDialog().findViewById(R.id.vip_exercise_answer_sheet_submit).performClick();

        Intent report = Vip.next(VipExerciseReportActivity.class);
        Map<String, String> sent = backend.request("api.example/vip/submit_self_test").form;
        assertEquals("36", sent.get("type_id"));
        // The JSON is compared exactly, so a change in key order fails this check even when the
        // content is the same.
        assertEquals("[{\"answer\":\"A\",\"question_id\":71,\"is_right\":true},{\"answer\":\"B\",\"question_id\":72,\"is_right\":false}]",
                sent.get("answer_content"));
        assertEquals(90, report.getIntExtra("self_test_id", 0));

        // Each replaceFirst hits the first remaining "A"} ending. The first call gives question 71
        // a right answer A; that replacement holds no "A"}, so the second call reaches question 72
        // and gives it an analysis and a wrong answer B.
        backend.answer("api.example/vip/get_self_test", "{\"response_code\":1,\"exercise_name\":\"成语积累\",\"suggest_time\":60,"
                + "\"summary\":{\"accuracy\":0.5,\"duration\":20,\"suggest_time\":60},\"questions\":["
                + QUESTIONS.replaceFirst("\"A\"}", "\"A\",\"user_answer\":{\"answer\":\"A\",\"is_right\":true}}")
                .replaceFirst("\"A\"}", "\"A\",\"analysis\":\"大体上让人满意\",\"user_answer\":{\"answer\":\"B\",\"is_right\":false}}") + "]}");
        VipExerciseReportActivity shown = Vip.open(VipExerciseReportActivity.class, report);
        // request returns the last call. Until the report sends its own request, carrying
        // self_test_id, that last call is the exercise's earlier get_self_test.
        Vip.until(() -> backend.request("api.example/vip/get_self_test").query.containsKey("self_test_id"));
        assertEquals("90", backend.request("api.example/vip/get_self_test").query.get("self_test_id"));
        // The button is clicked only once it is shown.
        Vip.until(() -> shown.findViewById(R.id.vip_exercise_report_bottom_left).isShown());
        shown.findViewById(R.id.vip_exercise_report_bottom_left).performClick();
        // The alert's error-only choice is expected to open the analysis with is_error_only set.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.vip_report_analysis_alert_error).performClick();
        Intent analysis = Vip.next(VipExerciseChoiceAnalysisActivity.class);
        assertTrue(analysis.getBooleanExtra("is_error_only", false));
        VipExerciseChoiceAnalysisActivity errors = Vip.open(VipExerciseChoiceAnalysisActivity.class, analysis);
        Vip.until(() -> errors.mAdapter != null);
        // Only question 72 was answered wrong, so the error-only analysis has one page.
        assertEquals(1, errors.mAdapter.getCount());
        Vip.until(() -> Vip.find(errors.mViewPager, "“差强人意”指") != null);
    }

    /** The option row at index of the question page at position, once that page is made. */
    private static View option(VipExerciseChoiceActivity exercise, int position, int index) {
        // The question pages live in the support fragment manager, while the answer sheet lives in
        // the platform one.
        for (androidx.fragment.app.Fragment fragment : exercise.getSupportFragmentManager().getFragments())
            if (fragment instanceof MeasureItemFragment && ((MeasureItemFragment) fragment).mPosition == position
                    && fragment.getView() != null)
                return ((ViewGroup) fragment.getView().findViewById(R.id.measure_option_container)).getChildAt(index);
        // Gives null while no page at that position has a view yet, and callers retry it through
        // Vip.until.
        return null;
    }
}
