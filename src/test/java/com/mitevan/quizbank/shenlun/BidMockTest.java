/*
 * Covers 申论 mocks entered from the mock screen and mock practice entered from its paper list, each
 * answered, submitted and then shown in MeasureBidReportActivity. The @Before step signs in
 * through Shenlun and keeps the home activity for building intents. Each test registers its
 * responses by MockApi and QApi keys before opening a screen. It then steps through
 * MeasureBidActivity with the Shenlun helpers toQuestions, answerAndSubmit and ok, and checks the
 * report and the recorded requests.
 */
package com.mitevan.quizbank.shenlun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.activity.BidMockPracticePaperListActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureBidActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureBidReportActivity;
import com.mitevan.quizbank.common.mock.activity.MockPreActivity;
import com.mitevan.quizbank.common.mock.network.MockApi;
import com.mitevan.quizbank.network.QApi;
import com.mitevan.quizbank.testutil.BackendRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 申论 mocks (from the mock screen the calendar opens) and mock practice (from its paper list): answer, submit, report. */
@RunWith(RobolectricTestRunner.class)
public class BidMockTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The signed-in activity, used as the context of the first intent in each test.
     */
    private Activity home;

    @Before
    public void signIn() {
        home = Shenlun.signIn();
    }

    /**
     * Matches the server's "yyyy-MM-dd HH:mm:ss" strings. substring(11, 16) of the result is the
     * HH:mm part, which the report tip quotes.
     */
    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    @Test
    public void aMockIsAnsweredSubmittedAndOpensItsMockReport() throws Exception {
        long now = System.currentTimeMillis();
        // The mock starts an hour before now and ends an hour after, so it is open when 进入考试 is
        // tapped.
        backend.answer(MockApi.getMockList, "{\"response_code\":1,\"list\":[{\"mock_id\":9,\"paper_id\":7,\"name\":\"申论第9期模考\","
                + "\"start_time\":\"" + time(now - 3600_000) + "\",\"end_time\":\"" + time(now + 3600_000) + "\"}]}");
        // The server time is sent as whole seconds in a string, for example 1700000000123 ms
        // becomes "1700000000".
        backend.answer(QApi.serverCurrentTime, "{\"response_code\":1,\"current_time\":\"" + now / 1000 + "\"}");
        // The mock detail reuses Shenlun.PAPER from its "materials" key onward, after the mock's
        // own name, a duration of 9000 and a submit_unlock of 1800.
        backend.answer(QApi.getShenlunMockPaperDetail, "{\"response_code\":1,\"data\":{\"paper_name\":\"申论第9期模考\","
                + "\"duration\":9000,\"submit_unlock\":1800," + Shenlun.PAPER.substring(Shenlun.PAPER.indexOf("\"materials\"")) + "}");
        backend.answer(QApi.submitBidMockAnswer, "{\"response_code\":1,\"exercise_id\":\"66\"}");
        // summary_avaliable_time is an hour ahead, so the report must show the statistics tip
        // instead of statistics.
        backend.answer(QApi.getMockCorrectReport, "{\"response_code\":1,\"mock_id\":9,\"paper_id\":7,\"paper_name\":\"申论第9期模考\","
                + "\"score\":\"52\",\"status\":\"1\",\"summary_avaliable_time\":\"" + time(now + 3600_000) + "\"}");

        // the calendar's 查看详情 on a shenlun mock: its mock screen, 进入考试
        MockPreActivity pre = Robolectric.buildActivity(MockPreActivity.class, new Intent(home, MockPreActivity.class)
                .putExtra("mock_type", "shenlun")).setup().get();
        // The mock list arrives asynchronously, and tapping before the button exists would find
        // nothing.
        Shenlun.until(() -> Shenlun.find(pre.getWindow().getDecorView(), "进入考试") != null);
        Shenlun.tap(pre.getWindow().getDecorView(), "进入考试");
        MeasureBidActivity bid = Shenlun.next(MeasureBidActivity.class);
        // Entering from the mock screen makes this answer screen a mock.
        assertTrue(bid.isMock());
        Shenlun.toQuestions(bid);
        // The mock_id 9 from the list is what the paper detail is asked with.
        assertEquals("9", backend.request(QApi.getShenlunMockPaperDetail).query.get("mock_id"));
        Shenlun.answerAndSubmit(bid);
        // In the mock flow, a confirmation reading 确定交卷吗？ must appear before Shenlun.ok confirms
        // the submit.
        Shenlun.until(() -> Shenlun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定交卷吗？") != null);
        Shenlun.ok();

        MeasureBidReportActivity report = Shenlun.next(MeasureBidReportActivity.class);
        Shenlun.until(() -> "52".equals(((TextView) report.findViewById(R.id.measure_mock_score)).getText().toString()));
        assertEquals("模考报告", report.getSupportActionBar().getTitle().toString());
        // the statistics come later: the tip says when
        assertNotNull(Shenlun.find(report.getWindow().getDecorView(), "统计中," + time(now + 3600_000).substring(11, 16) + "后再来看哦～"));
        // The exercise_id "66" returned by the submit is the one the report asks for.
        assertEquals("66", backend.request(QApi.getMockCorrectReport).query.get("exercise_id"));
        assertEquals("9", backend.request(QApi.submitBidMockAnswer).form.get("mock_id"));
        assertTrue(backend.request(QApi.submitBidMockAnswer).form.get("answer").contains("\"answer\":\"推行分类投放\""));
        // The answer screen finishes once the report takes over.
        assertTrue(bid.isFinishing());
    }

    @Test
    public void aMockPracticeIsSubmittedAndItsReportOpensItsCorrection() throws Exception {
        backend.answer(MockApi.getHistoryMockPractice, "{\"response_code\":1,\"list\":[{\"id\":\"7\",\"paper_name\":\"申论模拟实战一\"}]}");
        backend.answer(QApi.getShenlunMockPracticePaperDetail, Shenlun.PAPER);
        backend.answer(QApi.submitBidMockPracticeAnswer, "{\"response_code\":1,\"exercise_id\":\"56\"}");
        // Reuses the correction report with the paper name swapped. Its score of 36.5 is what the
        // report must show.
        backend.answer(QApi.getMockPracticeCorrectReport, CorrectionReportTest.REPORT.replace("2024国考申论", "申论模拟实战一"));

        // the 申论 home's area 0: the mock practice papers
        BidMockPracticePaperListActivity list = Robolectric.buildActivity(BidMockPracticePaperListActivity.class,
                new Intent(home, BidMockPracticePaperListActivity.class).putExtra("area_id", 0).putExtra("name", "模拟实战")).setup().visible().get();
        Shenlun.until(() -> Shenlun.find(list.getWindow().getDecorView(), "申论模拟实战一") != null);
        Shenlun.tap(list.getWindow().getDecorView(), "申论模拟实战一");
        MeasureBidActivity bid = Shenlun.next(MeasureBidActivity.class);
        Shenlun.toQuestions(bid);
        Shenlun.answerAndSubmit(bid);
        // Unlike the mock test, this one confirms without first waiting for the dialog text.
        Shenlun.ok();

        MeasureBidReportActivity report = Shenlun.next(MeasureBidReportActivity.class);
        Shenlun.until(() -> "36.5".equals(((TextView) report.findViewById(R.id.measure_score)).getText().toString()));
        assertTrue(backend.request(QApi.submitBidMockPracticeAnswer).form.get("answer").contains("\"answer\":\"推行分类投放\""));
        assertEquals("56", backend.request(QApi.getMockPracticeCorrectReport).query.get("exercise_id"));

        // 查看批改: the correction of a mock practice (type 8) over the mock-practice paper
        Shenlun.click(report.findViewById(R.id.tv_watch_correct));
        Intent detail = Shenlun.started(MeasureBidActivity.class);
        // The mock practice correction opens MeasureBidActivity with PAPER_TYPE 8.
        assertEquals(8, detail.getIntExtra(MeasureBidActivity.PAPER_TYPE, 0));
        MeasureBidActivity correction = Robolectric.buildActivity(MeasureBidActivity.class, detail).setup().get();
        // The answer-diagnosis view becomes visible only after the correction detail has loaded.
        Shenlun.until(() -> correction.findViewById(R.id.ll_answer_diagnosis) != null && correction.findViewById(R.id.ll_answer_diagnosis).isShown());
    }
}
