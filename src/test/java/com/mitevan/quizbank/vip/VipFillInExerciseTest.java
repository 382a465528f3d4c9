/*
 * Drives the VIP fill-in exercise screens under Robolectric against canned backend replies
 * registered on the BackendRule. Each test signs in and opens an activity with an Intent. It waits
 * with Vip.until for views to appear and acts on them. It then takes the Intent of the next
 * started activity from Vip.next and opens it in turn, so the screens are chained by the intents
 * they launch. After each submit, the test asserts the form fields and query parameters that the
 * rule recorded. The private helpers submit through the answer-sheet dialog, drag the analysis
 * pager past its end, and return the latest alert's view.
 */
package com.mitevan.quizbank.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.activity.MainActivity;
import com.mitevan.quizbank.common.vip.assignment.activity.VipAssignmentDescriptionActivity;
import com.mitevan.quizbank.common.vip.exercise.activity.VipExerciseActivity;
import com.mitevan.quizbank.common.vip.exercise.activity.VipExerciseAnalysisActivity;
import com.mitevan.quizbank.common.vip.exercise.activity.VipExerciseDirectionActivity;
import com.mitevan.quizbank.common.vip.exercise.activity.VipExerciseReportActivity;
import com.mitevan.quizbank.common.vip.exercise.fragment.VipDYGJXXTQFragment;
import com.mitevan.quizbank.common.vip.exercise.fragment.VipJFCFragment;
import com.mitevan.quizbank.common.vip.exercise.fragment.VipTXJCXLFragment;
import com.mitevan.quizbank.common.vip.exercise.fragment.VipZSFragment;
import com.mitevan.quizbank.testutil.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/** The fill-in exercises: each type on its own page, submitted from the answer sheet, reported; a class assignment's analysis. */
@RunWith(RobolectricTestRunner.class)
public class VipFillInExerciseTest {

    /**
     * The rule holds canned replies per path and records the requests made. Tests register
     * get_self_test again before each screen that needs a different reply.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void eachTypeIsAnsweredOnItsOwnPageSubmittedInItsOwnFormAndReported() throws Exception {
        // one question that each type's parser reads: options for 29, 32 and 47, answers for 46
        String exercise = "{\"response_code\":1,\"directions\":\"请作答\",\"suggest_time\":120,\"questions\":[{\"question_id\":81,"
                + "\"question\":\"2x=4\",\"level_name\":\"基础\",\"answers\":[\"2\"],\"options\":[{\"option\":\"x\",\"answer\":\"2\"}]}]}";
        // This reply is registered once, outside the loop, so every type's submit gets selftest_id
        // 91. The report request must send that id back as self_test_id, which is checked at the
        // end of each pass.
        backend.answer("api.example/vip/submit_self_test", "{\"response_code\":1,\"selftest_id\":91}");
        Vip.signIn();
        // Each row holds the type id, the expected fragment class, the answer box view id and the
        // exact answer_content JSON. Key order differs from row to row, so the test compares the
        // raw strings each type's serializer produces, not parsed JSON.
        Object[][] types = {    // type, its page, its answer box, what is sent
                {29, VipJFCFragment.class, R.id.vip_jfc_item_answer_edit, "[{\"question_id\":81,\"options\":[{\"answer\":\"2\",\"is_right\":true}]}]"},
                {32, VipZSFragment.class, R.id.answer_input, "[{\"options\":[{\"is_right\":true,\"answer\":\"2\"}],\"question_id\":81}]"},
                {46, VipDYGJXXTQFragment.class, R.id.text_input, "[{\"question_id\":81,\"is_right\":true,\"answer\":\"2\"}]"},
                {47, VipTXJCXLFragment.class, R.id.vip_exercise_txjcxl_item_question_answer, "[{\"question_id\":81,\"options\":[{\"is_right\":true,\"answer\":\"2\"}]}]"}};

        for (Object[] type : types) {
            backend.answer("api.example/vip/get_self_test", exercise);
            // The type_id extra is what decides which fragment class the screen shows, as the
            // assertion below checks.
            VipExerciseActivity screen = Vip.open(VipExerciseActivity.class,
                    new Intent().putExtra("type_id", (int) type[0]).putExtra("level", 1).putExtra("type_name", "练习"));
            // The answer box exists only once the fetched exercise is parsed and the type's page
            // is inflated; findViewById returns null before that.
            Vip.until(() -> screen.findViewById((int) type[2]) != null);
            // The first fragment in the support fragment manager must be this type's page class.
            assertEquals(type[1], screen.getSupportFragmentManager().getFragments().get(0).getClass());
            ((EditText) screen.findViewById((int) type[2])).setText("2");
            // Only type 46 needs its submit button pressed before the answer sheet is used; the
            // other types take the typed text as it stands.
            if (46 == (int) type[0])
                screen.findViewById(R.id.submit).performClick();       // the words go in as tags
            submitFromTheAnswerSheet(screen);

            // The submit must have started the report screen; its Intent is kept so the report can
            // be opened below with the same extras.
            Intent report = Vip.next(VipExerciseReportActivity.class);
            Map<String, String> sent = backend.request("api.example/vip/submit_self_test").form;
            assertEquals(String.valueOf(type[0]), sent.get("type_id"));
            assertEquals(type[3], sent.get("answer_content"));
            // The report reply gives a duration of 75 seconds, which must render as 01:15; the
            // wait below looks for that text.
            backend.answer("api.example/vip/get_self_test", "{\"response_code\":1,\"data\":{\"fastest\":40},\"suggest_time\":120,"
                    + "\"summary\":{\"accuracy\":1,\"avg_duration\":75,\"duration\":75,\"suggest_time\":120},\"questions\":[]}");
            VipExerciseReportActivity shown = Vip.open(VipExerciseReportActivity.class, report);
            Vip.until(() -> Vip.find(shown.getWindow().getDecorView(), "01:15") != null);
            // The report's fetch must carry the id that submit returned, 91, as self_test_id.
            assertEquals("91", backend.request("api.example/vip/get_self_test").query.get("self_test_id"));
        }
    }

    /**
     * Opens a type 46 report directly by self_test_id. Question 82 has no user_answer, yet
     * choosing the all-questions option must still pass both questions on to the analysis.
     */
    @Test
    public void aWordReportWithAnUnansweredQuestionHandsBothOnToTheAnalysis() throws Exception {
        backend.answer("api.example/vip/get_self_test", "{\"response_code\":1,\"data\":{\"fastest\":40},"
                + "\"summary\":{\"suggest_time\":120,\"duration\":75,\"avg_duration\":37},\"questions\":["
                + "{\"question_id\":81,\"question\":\"春天\",\"answers\":[\"春风\"],\"user_answer\":{\"answer\":[\"春风\"]}},"
                + "{\"question_id\":82,\"question\":\"秋天\",\"answers\":[\"秋雨\"]}]}");
        Vip.signIn();
        VipExerciseReportActivity shown = Vip.open(VipExerciseReportActivity.class,
                new Intent().putExtra("type_id", 46).putExtra("self_test_id", 91).putExtra("type_name", "练习"));
        // The bottom-left button is clicked only once it is shown; it opens an alert whose
        // all-questions entry starts the analysis.
        Vip.until(() -> shown.findViewById(R.id.vip_exercise_report_bottom_left).isShown());
        shown.findViewById(R.id.vip_exercise_report_bottom_left).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.vip_report_analysis_alert_all).performClick();
        // analysis_list carries one parcelable per question, answered or not, so there are 2.
        assertEquals(2, Vip.next(VipExerciseAnalysisActivity.class).getParcelableArrayListExtra("analysis_list").size());
    }

    /**
     * Follows a type 34 class assignment from its direction screen through exercise_detail,
     * submit_exercise and the report, then to the error-only analysis. The last-page alert of that
     * analysis offers three ways on. get_filtered_exercise lists exercise 7 with status 2 and
     * exercise 8 with status 0.
     */
    @Test
    public void aClassAssignmentsWrongAnswersEndOnALastPageThatLeadsOn() throws Exception {
        backend.answer("api.example/vip/exercise_detail", "{\"response_code\":1,\"directions\":\"根据课堂内容填空\",\"duration\":300,\"question\":["
                + "{\"question_id\":61,\"question\":\"我国的首都是\",\"answer\":\"北京\"},{\"question_id\":62,\"question\":\"长江流入\",\"answer\":\"东海\"}]}");
        backend.answer("api.example/vip/submit_exercise", "{\"response_code\":1}");
        backend.answer("api.example/vip/get_filtered_exercise", "{\"response_code\":1,\"exercises\":["
                + "{\"exercise_id\":7,\"exercise_type\":34,\"status\":2},{\"exercise_id\":8,\"exercise_type\":1,\"status\":0}]}");
        Vip.signIn();

        // as skipExercise starts a type 34 assignment
        VipExerciseDirectionActivity direction = Vip.open(VipExerciseDirectionActivity.class,
                new Intent().putExtra("type_id", 34).putExtra("exercise_id", 7).putExtra("module_type", 1));
        // The start button's Intent is opened as the exercise screen, which then fetches
        // exercise_detail.
        direction.findViewById(R.id.vip_exercise_direction_btn).performClick();
        VipExerciseActivity exercise = Vip.open(VipExerciseActivity.class, Vip.next(VipExerciseActivity.class));
        Vip.until(() -> exercise.findViewById(R.id.answer_input) != null);
        ((EditText) exercise.findViewById(R.id.answer_input)).setText("北京");
        // Moves the pager to the second question, whose page has its own answer_input.
        exercise.mViewPager.setCurrentItem(1);
        Vip.until(() -> Vip.find(exercise.mViewPager, "长江流入") != null);
        // Two getParent steps climb from the question's text view to the page root, so
        // findViewById reaches the second page's answer box and not the first's.
        View second = (View) Vip.find(exercise.mViewPager, "长江流入").getParent().getParent();
        ((EditText) second.findViewById(R.id.answer_input)).setText("西海");
        submitFromTheAnswerSheet(exercise);

        Intent report = Vip.next(VipExerciseReportActivity.class);
        Map<String, String> sent = backend.request("api.example/vip/submit_exercise").form;
        assertEquals("7", sent.get("exercise_id"));
        // is_right is worked out before sending by comparing each typed answer with the question's
        // answer: 北京 matches for 61, while 西海 differs from 东海 for 62.
        assertEquals("[{\"is_right\":true,\"question_id\":61,\"answer\":\"北京\"},{\"is_right\":false,\"question_id\":62,\"answer\":\"西海\"}]",
                sent.get("answer_content"));

        // A summary duration of 95 seconds must show as 01:35, which is awaited below. Accuracy
        // 0.5 is one right answer out of two.
        backend.answer("api.example/vip/exercise_detail", "{\"response_code\":1,\"course_name\":\"行测精讲\",\"class_name\":\"第一讲\","
                + "\"exercise_name\":\"课后作业\",\"duration\":300,\"summary\":{\"position\":3,\"duration\":95,\"avg_duration\":47.5,\"accuracy\":0.5},"
                + "\"question\":[{\"question_id\":61,\"question\":\"我国的首都是\",\"answer\":\"北京\",\"user_answer\":{\"answer\":\"北京\",\"is_right\":true}},"
                + "{\"question_id\":62,\"question\":\"长江流入\",\"answer\":\"东海\",\"user_answer\":{\"answer\":\"西海\",\"is_right\":false}}]}");
        VipExerciseReportActivity shown = Vip.open(VipExerciseReportActivity.class, report);
        Vip.until(() -> Vip.find(shown.getWindow().getDecorView(), "01:35") != null);
        shown.findViewById(R.id.vip_exercise_report_analysis_right).performClick();       // only the wrong ones
        Intent analysis = Vip.next(VipExerciseAnalysisActivity.class);
        assertTrue(analysis.getBooleanExtra("is_error_only", false));

        // back to the list: the report closes too
        VipExerciseAnalysisActivity errors = lastPage(analysis);
        // The error-only analysis keeps just question 62, so it has one page. That page is
        // labelled 2/2, its place among both questions, and it shows the correct answer 东海.
        ViewPager pages = errors.findViewById(R.id.vip_exercise_analysis_vp);
        assertEquals(1, pages.getAdapter().getCount());
        assertNotNull(Vip.find(pages, "2/2"));
        assertNotNull(Vip.find(pages, "东海"));
        Vip.tap(alert(), "回到列表");
        assertTrue(errors.isFinishing());
        // The two screens were opened separately, so the result code the analysis set is handed to
        // the report by hand with receiveResult.
        shadowOf(shown).receiveResult(analysis, shadowOf(errors).getResultCode(), null);
        assertTrue(shown.isFinishing());
        // the next assignment: the first one not done
        lastPage(analysis);
        Vip.tap(alert(), "下一个作业");
        // Exercise 8 is the entry in get_filtered_exercise with status 0, while exercise 7 has
        // status 2.
        assertEquals(8, Vip.next(VipAssignmentDescriptionActivity.class).getIntExtra("exerciseId", 0));
        // back to the live class: the VIP tab
        lastPage(analysis);
        Vip.tap(alert(), "回直播间");
        assertTrue(Vip.next(MainActivity.class).getBooleanExtra("from_measure_analysis", false));
    }

    /** The analysis dragged past its last page, once the next assignment is known. */
    private VipExerciseAnalysisActivity lastPage(Intent analysis) {
        VipExerciseAnalysisActivity screen = Vip.open(VipExerciseAnalysisActivity.class, analysis);
        // The drag must wait until mNextExerciseId becomes non-zero, so that the next assignment
        // is known when the alert appears.
        Vip.until(() -> screen.mModel.mNextExerciseId != 0);
        // The latest alert from before the drag is kept, so assertNotSame proves the drag raised a
        // new alert rather than finding an old one.
        Dialog before = ShadowAlertDialog.getLatestAlertDialog();
        ViewPager pager = screen.findViewById(R.id.vip_exercise_analysis_vp);
        // A negative fake drag pulls the pages toward a later one. On the last page there is none,
        // and the screen answers with the 已经是最后一题了 alert.
        pager.beginFakeDrag();
        pager.fakeDragBy(-20);
        pager.endFakeDrag();
        assertNotSame(before, ShadowAlertDialog.getLatestAlertDialog());
        assertNotNull(Vip.find(alert(), "已经是最后一题了"));
        return screen;
    }

    /**
     * Returns the decor view of the most recent AlertDialog, so its texts can be found and tapped.
     */
    private static View alert() {
        return ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
    }

    /**
     * Opens the answer sheet through the menu item titled 答题卡. It waits for the sheet's
     * DialogFragment under tag_fragment_answer_sheet in the framework fragment manager, then
     * clicks the submit button in its dialog.
     */
    private static void submitFromTheAnswerSheet(Activity screen) {
        // The fake menu item carries only a title and no id.
        screen.onOptionsItemSelected(new RoboMenuItem().setTitle("答题卡"));
        Vip.until(() -> screen.getFragmentManager().findFragmentByTag("tag_fragment_answer_sheet") != null);
        ((DialogFragment) screen.getFragmentManager().findFragmentByTag("tag_fragment_answer_sheet")).getDialog()
                .findViewById(R.id.vip_exercise_answer_sheet_submit).performClick();
    }
}
