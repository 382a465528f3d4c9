/*
 * Tests the 申论 correction report: its score and unlocking, downloading the composition PDF, the
 * list of my corrections, and buying corrections. Before each test, the report, the paper detail
 * and a product list with no corrections left are registered, then the user signs in. The buy
 * helper builds the purchase screen with the same extras the answer sheet sends. Each test drives
 * the screens and then checks the requests recorded by BackendRule.
 */
package com.mitevan.quizbank.shenlun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.mitevan.lib_basic.PaperDownloadFinishDialog;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.activity.MeasureBidActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureBidReportActivity;
import com.mitevan.quizbank.common.shenlunmock.activity.BuyCorrectionsActivity;
import com.mitevan.quizbank.common.shenlunmock.activity.MyCorrectionsActivity;
import com.mitevan.quizbank.common.shenlunmock.network.CorrectApi;
import com.mitevan.lib_pay.ProductOrderInfoActivity;
import com.mitevan.quizbank.network.QApi;
import com.mitevan.quizbank.testutil.BackendRule;
import com.mitevan.quizbank.util.download.PathUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The correction report and its lock, the list of my corrections, buying corrections. */
@RunWith(RobolectricTestRunner.class)
public class CorrectionReportTest {

    /**
     * The report is locked (status "0") and has one scored point, for question 31, at 36.5 of 40.
     * The key is spelled ponit_list as it stands. BidMockTest reuses this with another paper name.
     */
    static final String REPORT = "{\"response_code\":1,\"paper_id\":7,\"exercise_id\":55,\"paper_name\":\"2024国考申论\","
            + "\"score\":\"36.5\",\"status\":\"0\",\"total_duration\":\"25分钟\",\"advise_duration\":\"30\",\"submitted_at\":\"2024-05-01 10:00\","
            + "\"ponit_list\":[{\"question_id\":31,\"total_score\":\"36.5\",\"total_fullscore\":\"40\",\"text\":\"推行分类投放\"}]}";

    @Rule
    public BackendRule backend = new BackendRule();

    private Activity home;

    @Before
    public void signIn() throws Exception {
        // Registered before sign-in so every test finds the report, the paper and the products
        // already answered.
        backend.answer(QApi.getCorrectReport, REPORT);
        backend.answer(QApi.getShenlunPaperDetail, Shenlun.PAPER);
        // correct_num and date_num are 0, which gives the text 批改剩余天数：0天 that buyingCorrections
        // checks.
        backend.answer(CorrectApi.get_correct_product, "{\"response_code\":1,\"correct_num\":0,\"date_num\":0,"
                + "\"products\":[{\"id\":12,\"name\":\"申论批改5次\",\"price\":\"50\"}]}");
        home = Shenlun.signIn();
    }

    /** The purchase of corrections, as the answer sheet opens it when none are left. */
    private static BuyCorrectionsActivity buy() {
        // The extras type 1, from 2 and paper_id 7 are the ones MeasureBidTest sees when a submit
        // gets response code 4006.
        BuyCorrectionsActivity buy = Robolectric.buildActivity(BuyCorrectionsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                BuyCorrectionsActivity.class).putExtra("type", 1).putExtra("from", 2).putExtra("paper_id", 7)
                .putExtra("paper_name", "2024国考申论")).setup().visible().get();
        // Products load asynchronously. Returning only after 申论批改5次 appears lets callers tap rows
        // at once.
        Shenlun.until(() -> Shenlun.find(buy.getWindow().getDecorView(), "申论批改5次") != null);
        return buy;
    }

    @Test
    public void theReportShowsTheScoreAndItsLockedCorrectionIsUnlocked() throws Exception {
        backend.answer(QApi.unLockReport, "{\"response_code\":1,\"exercise_id\":55}");
        // Opens the report for paper 7 and exercise "55" with the other arguments as given.
        MeasureBidReportActivity.open(home, 7, "55", "2024国考申论", true, 0);
        MeasureBidReportActivity report = Shenlun.next(MeasureBidReportActivity.class);
        Shenlun.until(() -> "36.5".equals(((TextView) report.findViewById(R.id.measure_score)).getText().toString()));
        assertEquals("55", backend.request(QApi.getCorrectReport).query.get("exercise_id"));
        assertNotNull(Shenlun.find(report.getWindow().getDecorView(), "练习类型:2024国考申论"));
        assertEquals("批改报告", report.getSupportActionBar().getTitle().toString());
        // This report shows no 批改中 text.
        assertNull(Shenlun.find(report.getWindow().getDecorView(), "批改中"));

        Shenlun.click(report.findViewById(R.id.tv_watch_correct));
        Intent detail = Shenlun.started(MeasureBidActivity.class);
        // Correcting a regular paper uses PAPER_TYPE 3 (mock practice uses 8). STATUS passes on
        // the report's "0".
        assertEquals(3, detail.getIntExtra(MeasureBidActivity.PAPER_TYPE, 0));
        assertEquals("0", detail.getStringExtra(MeasureBidActivity.STATUS));
        MeasureBidActivity bid = Robolectric.buildActivity(MeasureBidActivity.class, detail).setup().get();
        Shenlun.until(() -> bid.findViewById(R.id.ll_answer_diagnosis) != null && bid.findViewById(R.id.ll_answer_diagnosis).isShown());

        // locked (status 0): the diagnosis asks to unlock; unlocking reloads the report
        Shenlun.click(bid.findViewById(R.id.ll_answer_diagnosis));
        // Re-registered before confirming the unlock, so the reload that follows unlocking
        // receives status "1". Swapping these two lines would leave the status at "0".
        backend.answer(QApi.getCorrectReport, REPORT.replace("\"status\":\"0\"", "\"status\":\"1\""));
        Shenlun.ok();
        Shenlun.until(() -> "解锁成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("55", backend.request(QApi.unLockReport).query.get("exercise_id"));
        // getStatus reflects the reloaded report, not the "0" the intent carried.
        assertEquals("1", bid.getStatus());
    }

    @Test
    public void theCorrectionDetailDownloadsTheCompositionPdfOfItsQuestions() throws Exception {
        // The PDF URL is built on the quizbank.server property, so the download is served by the
        // same backend as the API calls.
        backend.answer(QApi.getCompositionPdf, "{\"response_code\":1,\"url\":\"" + System.getProperty("quizbank.server") + "/files.example/c55.pdf\"}");
        backend.answer("http://files.example/c55.pdf", "%PDF-1.4 范文");
        // Storage permissions are granted up front so the download can write its file without a
        // permission prompt.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MeasureBidReportActivity.open(home, 7, "55", "2024国考申论", true, 0);
        MeasureBidReportActivity report = Shenlun.next(MeasureBidReportActivity.class);
        Shenlun.until(() -> "36.5".equals(((TextView) report.findViewById(R.id.measure_score)).getText().toString()));
        Shenlun.click(report.findViewById(R.id.tv_watch_correct));
        MeasureBidActivity bid = Shenlun.next(MeasureBidActivity.class);
        Shenlun.until(() -> bid.findViewById(R.id.ll_answer_diagnosis) != null && bid.findViewById(R.id.ll_answer_diagnosis).isShown());

        Shenlun.click(bid.findViewById(R.id.actionbar_download));
        // The finish dialog appears only after the file has been written.
        Shenlun.until(() -> ShadowDialog.getLatestDialog() instanceof PaperDownloadFinishDialog);
        // type carries the question_id 31 from ponit_list, and exercise_id is "55".
        assertEquals("31", backend.request(QApi.getCompositionPdf).query.get("type"));
        assertEquals("55", backend.request(QApi.getCompositionPdf).query.get("exercise_id"));
        // The saved file sits under PathUtil.getExamFilePath() with the name shown, built from the
        // paper name, and its bytes must equal the served body.
        assertEquals("%PDF-1.4 范文", new String(Files.readAllBytes(new File(PathUtil.getExamFilePath(), "2024国考申论  报告-550.pdf").toPath()),
                StandardCharsets.UTF_8));
    }

    @Test
    public void aCorrectionInMyListOpensItsReport() throws Exception {
        backend.answer(CorrectApi.get_my_correct_list, "{\"response_code\":1,\"list\":[{\"paper_id\":\"7\",\"paper_name\":\"2024国考申论\","
                + "\"paper_type\":\"1\",\"exercise_id\":\"55\",\"score\":\"36.5\",\"data\":\"2024-05-01\"}]}");
        // 我的批改 on the purchase screen starts MyCorrectionsActivity. Shenlun.started returns that
        // intent, which the next line builds.
        Shenlun.tap(buy().getWindow().getDecorView(), "我的批改");
        MyCorrectionsActivity list = Robolectric.buildActivity(MyCorrectionsActivity.class, Shenlun.started(MyCorrectionsActivity.class)).setup().visible().get();
        Shenlun.until(() -> Shenlun.find(list.getWindow().getDecorView(), "得分: 36.5") != null);
        // The list asks for its first page as "1".
        assertEquals("1", backend.request(CorrectApi.get_my_correct_list).query.get("page"));

        Shenlun.tap(list.getWindow().getDecorView(), "2024国考申论");
        // Tapping the row starts the report with paper_id parsed from "7" to an int and
        // exercise_id kept as the string "55".
        Intent report = Shenlun.started(MeasureBidReportActivity.class);
        assertEquals(7, report.getIntExtra("paper_id", 0));
        assertEquals("55", report.getStringExtra("exercise_id"));
    }

    @Test
    public void buyingCorrectionsMakesAnOrderThatStaysUnpaid() throws Exception {
        backend.answer(CorrectApi.correctGenOrder, "{\"response_code\":1,\"order_num\":8801}");
        BuyCorrectionsActivity buy = buy();
        assertEquals("购买批改", buy.getSupportActionBar().getTitle().toString());
        assertEquals("批改剩余天数：0天", ((TextView) buy.findViewById(R.id.tv_correct_num)).getText().toString());

        Shenlun.tap(buy.getWindow().getDecorView(), "申论批改5次");
        Intent order = Shenlun.started(ProductOrderInfoActivity.class);
        // The order_num 8801 from the order response is passed as an int extra.
        assertEquals(8801, order.getIntExtra(ProductOrderInfoActivity.INTENT_ORDER_NUM, 0));
        // The tapped product's id 12 is sent as the form field product_id.
        assertEquals("12", backend.request(CorrectApi.correctGenOrder).form.get("product_id"));
        // The purchase screen stays open, since the order only leads to its payment screen.
        assertFalse(buy.isFinishing());
    }
}
