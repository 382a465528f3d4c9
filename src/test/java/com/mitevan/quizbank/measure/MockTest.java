/*
 * Covers taking a mock exam against canned replies, with the server clock set by the test. The
 * tests cover a countdown that ends in a forced submit, signing up through a channel, and resuming
 * a mock left midway with its answers. They also cover handing in a left mock whose time is up,
 * where a failed hand-in is offered again, and a hand-in gated first by the unlock time and then
 * by the mock's end. time turns millis into the server's text time. startMock registers a booked,
 * running two-question mock and enters it. leaveAndRestart answers question 1, closes the mock,
 * moves the server clock and restarts the main screen to get its startup alert.
 */
package com.mitevan.quizbank.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.activity.MeasureMockActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureMockReportActivity;
import com.mitevan.quizbank.common.measure.model.MeasureModel;
import com.mitevan.quizbank.common.mock.activity.MockApplySuccessActivity;
import com.mitevan.quizbank.common.mock.activity.MockPreActivity;
import com.mitevan.quizbank.common.mock.activity.MockSelectApplyActivity;
import com.mitevan.quizbank.testutil.BackendRule;
import com.mitevan.server.BackendStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MockTest {

    private static final String MOCK = "http://api.quizbank.example/mock/";

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Formats in the device's default time zone as yyyy-MM-dd HH:mm:ss, the form the replies below
     * use for start, end and current times.
     */
    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /**
     * The paper has almost no time left and the server clock is past the mock's end, so the
     * countdown title ends at 00:00. The mock is then submitted, and the time-up alert opens the
     * report of the exercise named by the submit reply.
     */
    @Test
    public void aMockCountsDownAndIsSubmittedWhenTheServerSaysTimeIsUp() throws Exception {
        Measure.signIn();
        long now = System.currentTimeMillis();
        // 62 s paper, started 60 s ago: two seconds left
        backend.answer("http://api.mockexam.example/mock/get_mock_list", "{\"response_code\":1,\"list\":[{\"mock_id\":9,"
                + "\"paper_id\":31,\"name\":\"第9期模考\",\"start_time\":\"" + time(now - 60_000) + "\",\"end_time\":\""
                + time(now + 3_600_000) + "\",\"is_booked\":true}]}");
        backend.answer(MOCK + "get_paper_detail", "{\"response_code\":1,\"name\":\"第9期模考\",\"duration\":62,"
                + "\"categorys\":[{\"id\":1,\"name\":\"言语\"}],\"materials\":[],\"questions\":["
                + "{\"id\":301,\"type\":1,\"question\":\"选出正确的一项\",\"options\":[\"甲\",\"乙\"],\"answer\":\"A\",\"category\":1}]}");
        // Server time two hours on is past end_time, which is one hour on.
        backend.answer("http://api.example/common/server_current_time", "{\"response_code\":1,\"current_time\":\""
                + time(now + 7_200_000) + "\"}");
        // The exercise id 77 in this reply is the one the report request must use.
        backend.answer(MOCK + "submit", "{\"response_code\":1,\"paper_id\":31,\"exercise_id\":77}");
        backend.answer(MOCK + "get_mock_report", "{\"response_code\":1,\"paper_name\":\"第9期模考\",\"score\":0,"
                + "\"right_num\":0,\"total_num\":1,\"duration\":62}");

        MockPreActivity pre = Measure.open(MockPreActivity.class, new Intent().putExtra("mock_type", "mock"));
        Measure.until(() -> Measure.find(pre.getWindow().getDecorView(), "进入考试") != null);
        Measure.find(pre.getWindow().getDecorView(), "进入考试").performClick();
        MeasureMockActivity mock = Measure.follow(MeasureMockActivity.class);
        // The activity title carries the countdown, so the title reaching 00:00 means the time ran
        // out.
        Measure.until(() -> "00:00".equals(String.valueOf(mock.getTitle())));
        assertEquals("31", backend.request(MOCK + "get_paper_detail").query.get("paper_id"));
        assertNull(Measure.find(mock.getWindow().getDecorView(), "mock")); // the part page names no paper type

        // the time-up alert opens the report of the exercise that the submit's answer names
        Measure.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && mock.mModel.mExerciseId == 77);
        // The submit carries mock id 9 and the question id 301, though nothing was answered.
        BackendStandIn.Call submitted = backend.request(MOCK + "submit");
        assertEquals("9", submitted.form.get("mock_id"));
        assertTrue(submitted.form.get("answers").contains("\"id\":301"));
        AlertDialog timeUp = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("时间到了要交卷啦！", org.robolectric.Shadows.shadowOf(timeUp).getMessage().toString());
        timeUp.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        MeasureMockReportActivity report = Measure.follow(MeasureMockReportActivity.class);
        Measure.until(() -> backend.request(MOCK + "get_mock_report") != null
                && ((TextView) report.findViewById(R.id.measure_report_right)).getText().length() > 0);
        // The report is fetched for exercise 77 from the submit reply.
        assertEquals("77", backend.request(MOCK + "get_mock_report").query.get("exercise_id"));
        // A score of 0 is shown as 0.0 beside the right and total counts from the report reply.
        assertEquals("得分 0.0，答对 0 题 / 共 1 题", ((TextView) report.findViewById(R.id.measure_report_right)).getText().toString());
    }

    /**
     * A mock that starts tomorrow and has an activity offers sign-up. The activity's channels are
     * fetched, one is chosen in a dialog, and the booking sends the mock and channel ids before
     * the success screen shows the server's text.
     */
    @Test
    public void aMockIsSignedUpForThroughItsChannel() throws Exception {
        Measure.signIn();
        long now = System.currentTimeMillis();
        // Start time a day ahead and activity_id 5 make this a mock one signs up for, not one
        // entered.
        backend.answer("http://api.mockexam.example/mock/get_mock_list", "{\"response_code\":1,\"list\":[{\"mock_id\":12,"
                + "\"paper_id\":40,\"name\":\"第12期模考\",\"start_time\":\"" + time(now + 86_400_000) + "\",\"end_time\":\""
                + time(now + 90_000_000) + "\",\"activity_id\":5,\"activity_level\":1}]}");
        backend.answer("http://api.mockexam.example/quizbank/mock_activity_channel", "{\"response_code\":1,"
                + "\"channel_list\":[{\"id\":3,\"name\":\"北京\"},{\"id\":4,\"name\":\"上海\"}]}");
        backend.answer("http://api.studyhub.example/quizbank/book_mock", "{\"response_code\":1}");
        backend.answer("http://api.mockexam.example/quizbank/mock_book_success", "{\"response_code\":1,"
                + "\"success_enroll_content\":\"报名成功，考前会有短信提醒\",\"success_enroll_pic\":\"\",\"success_enroll_url\":\"\"}");

        MockPreActivity pre = Measure.open(MockPreActivity.class, new Intent().putExtra("mock_type", "mock"));
        Measure.until(() -> Measure.find(pre.getWindow().getDecorView(), "立即报名") != null);
        Measure.find(pre.getWindow().getDecorView(), "立即报名").performClick();
        MockSelectApplyActivity apply = Measure.follow(MockSelectApplyActivity.class);
        Measure.until(() -> apply.findViewById(R.id.mock_select_apply_main).getVisibility() == View.VISIBLE);
        // The channel request uses the activity id from the mock list.
        assertEquals("5", backend.request("http://api.mockexam.example/quizbank/mock_activity_channel").query.get("activity_id"));

        // Tapping the select row opens the channel choice dialog.
        apply.findViewById(R.id.mock_select_apply_select_rl).performClick();
        Dialog choices = ShadowDialog.getLatestDialog();
        ((RadioButton) Measure.find(choices.getWindow().getDecorView(), "上海")).setChecked(true);
        // The apply button asks for confirmation first, and the positive button books.
        apply.findViewById(R.id.mock_select_apply_bt).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        MockApplySuccessActivity success = Measure.follow(MockApplySuccessActivity.class);
        Measure.until(() -> backend.request("http://api.studyhub.example/quizbank/book_mock") != null
                && success.findViewById(R.id.mock_apply_success_main).getVisibility() == View.VISIBLE);
        BackendStandIn.Call booked = backend.request("http://api.studyhub.example/quizbank/book_mock");
        assertEquals("12", booked.form.get("mock_id"));
        // Channel 4 is 上海, the one checked in the dialog.
        assertEquals("4", booked.form.get("channel_id"));
        assertEquals("报名成功，考前会有短信提醒", ((TextView) success.findViewById(R.id.mock_apply_success_desc_tv)).getText().toString());
    }

    /** A mock left (the app closed) after choosing option index of its first question; the alert of the app started again at server time later. */
    private androidx.appcompat.app.AlertDialog leaveAndRestart(long now, int index, long later) throws Exception {
        // The mock is booked and running, so it opens straight into the exam.
        MeasureMockActivity mock = startMock(now);
        mock.mViewPager.setCurrentItem(1, false);
        // index is the option's position in question 1, where 0 is A and 1 is B.
        Measure.until(() -> Measure.mockOption(mock, 1, index) != null);
        Measure.mockOption(mock, 1, index).performClick();
        // Choosing an option moves the pager on, so page 2 shows the choice was taken before the
        // screen closes.
        Measure.until(() -> mock.mViewPager.getCurrentItem() == 2);
        mock.finish();

        // The clock is set before the main screen starts, so its startup check sees the later
        // time.
        serverTime(later);
        Measure.main();
        // The startup alert is an appcompat dialog, which the framework AlertDialog shadow does
        // not return, so the latest dialog of any kind is checked.
        Measure.until(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        return (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** A booked mock that started a minute ago, of an hour, with two questions. */
    private MeasureMockActivity startMock(long now) throws Exception {
        backend.answer("http://api.mockexam.example/mock/get_mock_list", "{\"response_code\":1,\"list\":[{\"mock_id\":9,"
                + "\"paper_id\":31,\"name\":\"第9期模考\",\"start_time\":\"" + time(now - 60_000) + "\",\"end_time\":\""
                + time(now + 3_600_000) + "\",\"is_booked\":true}]}");
        // submit_unlock 1800 seconds is the 30 minutes that the early-hand-in alert and toast
        // name.
        backend.answer(MOCK + "get_paper_detail", "{\"response_code\":1,\"name\":\"第9期模考\",\"duration\":3600,"
                + "\"submit_unlock\":1800,\"categorys\":[{\"id\":1,\"name\":\"言语\"}],\"materials\":[],\"questions\":["
                + "{\"id\":301,\"type\":1,\"question\":\"选出正确的一项\",\"options\":[\"甲\",\"乙\"],\"answer\":\"A\",\"category\":1},"
                + "{\"id\":302,\"type\":1,\"question\":\"再选一项\",\"options\":[\"丙\",\"丁\"],\"answer\":\"B\",\"category\":1}]}");
        MockPreActivity pre = Measure.open(MockPreActivity.class, new Intent().putExtra("mock_type", "mock"));
        Measure.until(() -> Measure.find(pre.getWindow().getDecorView(), "进入考试") != null);
        Measure.find(pre.getWindow().getDecorView(), "进入考试").performClick();
        MeasureMockActivity mock = Measure.follow(MeasureMockActivity.class);
        // mMockAdapter is set once the paper reply has been handled.
        Measure.until(() -> mock.mMockAdapter != null);
        return mock;
    }

    /**
     * Returns an empty string when no alert exists, so equals checks keep failing instead of
     * throwing.
     */
    private static String alertText() {
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        return latest == null ? "" : String.valueOf(org.robolectric.Shadows.shadowOf(latest).getMessage());
    }

    /**
     * Registers the reply again, so later clock requests get the new time.
     */
    private void serverTime(long millis) throws Exception {
        backend.answer("http://api.example/common/server_current_time", "{\"response_code\":1,\"current_time\":\""
                + time(millis) + "\"}");
    }

    /**
     * Five minutes after leaving, still inside the hour, the startup alert offers to go on. Going
     * on restores mock 9 with option B picked on question 1 and the clock counted from the mock's
     * start.
     */
    @Test
    public void aMockLeftMidwayIsResumedWithItsAnswersWhenTheAppStartsAgain() throws Exception {
        Measure.signIn();
        long now = System.currentTimeMillis();
        // Option index 1 is B, and five minutes on is well before the end one hour on.
        androidx.appcompat.app.AlertDialog alert = leaveAndRestart(now, 1, now + 300_000);
        assertNotNull(Measure.find(alert.getWindow().getDecorView(), "你的模考正在进行中"));
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        MeasureMockActivity resumed = Measure.follow(MeasureMockActivity.class);
        assertEquals(9, resumed.mModel.mMockId);
        Measure.until(() -> resumed.mMockAdapter != null);
        resumed.mViewPager.setCurrentItem(1, false);
        Measure.until(() -> Measure.mockOption(resumed, 1, 1) != null);
        assertTrue(Measure.mockOption(resumed, 1, 1).findViewById(R.id.measure_option_item_tv).isSelected());
        assertFalse(Measure.mockOption(resumed, 1, 0).findViewById(R.id.measure_option_item_tv).isSelected());
        // about 59 of the 60 minutes are left, counted from the mock's start, not from the resume
        assertTrue(String.valueOf(resumed.getTitle()), resumed.getSurplusTime() > 3500 && resumed.getSurplusTime() <= 3540);
    }

    /**
     * Two hours on the left mock is over, and the startup alert offers to hand it in.
     */
    @Test
    public void aLeftMockWhoseTimeIsUpIsHandedInFromTheStartAlert() throws Exception {
        Measure.signIn();
        long now = System.currentTimeMillis();
        // The hand-in of a left mock uses this endpoint, not the submit used while the mock is
        // open.
        String handIn = "http://api.studyhub.example/mock/submit_paper";
        // Option 0 is A, the right answer, which later makes right_num 1.
        androidx.appcompat.app.AlertDialog failed = leaveAndRestart(now, 0, now + 7_200_000);
        assertNotNull(Measure.find(failed.getWindow().getDecorView(), "你的模考时间已到"));
        failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the hand-in fails: the answers stay, and the next start offers them again
        Measure.until(() -> backend.request(handIn) != null);
        Measure.main();
        // The check must see a dialog other than the first alert, showing the restart asked again.
        Measure.until(() -> ShadowDialog.getLatestDialog() != failed
                && ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(Measure.find(alert.getWindow().getDecorView(), "你的模考时间已到"));

        // Now the hand-in gets a success reply.
        backend.answer(handIn, "{\"response_code\":1,\"paper_id\":31}");
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After a successful hand-in the stored answers become an empty string, so the next start
        // has nothing to offer.
        Measure.until(() -> "".equals(MeasureModel.getMeasureCache(alert.getContext()).getString("cache_user_answer", null)));
        BackendStandIn.Call submitted = backend.request(handIn);
        assertEquals("9", submitted.form.get("mock_id"));
        assertEquals("1", submitted.form.get("right_num"));
        assertTrue(submitted.form.get("answers").contains("\"answer\":\"A\""));
    }

    /**
     * Before the 30-minute unlock, by server time, back only offers to give up and the sheet's
     * submit only shows a toast. After it, a paper with unanswered questions asks before
     * submitting. Once the mock has ended, submit hands it in at once and opens the report of
     * exercise 78.
     */
    @Test
    public void aMockIsHandedInOnlyAfterItsUnlockTimeByTheServerClockAndAsItIsOnceItHasEnded() throws Exception {
        Measure.signIn();
        long now = System.currentTimeMillis();
        backend.answer(MOCK + "submit", "{\"response_code\":1,\"paper_id\":31,\"exercise_id\":78}");
        MeasureMockActivity mock = startMock(now);

        // within the first 30 minutes back only offers to give up; staying on keeps the clock going
        serverTime(now + 300_000);
        mock.onBackPressed();
        Measure.until(() -> "开考30分钟后才可以交卷，要放弃考试了吗？".equals(alertText()));
        AlertDialog early = ShadowAlertDialog.getLatestAlertDialog();
        // This is the button that stays in the exam, shown by the clock still falling.
        early.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // left is read after the choice, and the clock must later drop below it.
        int left = mock.getSurplusTime();
        Measure.until(() -> mock.getSurplusTime() < left);

        Thread.sleep(600); // the toolbar's double-tap guard
        // The sheet holds the submit button checked below.
        mock.showAnswerSheet();
        Measure.until(() -> mock.getFragmentManager().findFragmentByTag("MeasureSheetFragment") != null);
        // The sheet is a framework DialogFragment, found through getFragmentManager.
        View submit = ((android.app.DialogFragment) mock.getFragmentManager().findFragmentByTag("MeasureSheetFragment"))
                .getDialog().findViewById(R.id.measure_sheet_submit);
        submit.performClick();
        Measure.until(() -> "开考30分钟后才可以交卷".equals(ShadowToast.getTextOfLatestToast()));

        // after them an unanswered paper asks first
        serverTime(now + 2_400_000);
        submit.performClick();
        // Neither of the two questions was answered, so the alert counts 2.
        Measure.until(() -> "还有2道题未答，要交卷吗？".equals(alertText()));
        // The alert only asks, so no submit request has been made yet.
        assertNull(backend.request(MOCK + "submit"));

        // once the mock has ended it is handed in as it is
        serverTime(now + 7_200_000);
        submit.performClick();
        MeasureMockReportActivity report = Measure.follow(MeasureMockReportActivity.class);
        // The report is told the paper was handed in automatically.
        assertEquals("自动提交", report.getIntent().getStringExtra("mock_submit_type"));
        assertEquals("9", backend.request(MOCK + "submit").form.get("mock_id"));
        // the report is that of the exercise the submit's answer names, not of the paper
        Measure.until(() -> backend.request(MOCK + "get_mock_report") != null);
        // The report request uses exercise 78 from the submit reply, not paper 31.
        assertEquals("78", backend.request(MOCK + "get_mock_report").query.get("exercise_id"));
    }
}
