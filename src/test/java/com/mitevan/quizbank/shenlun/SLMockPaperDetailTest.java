/*
 * Drives SLMockPaperDetailActivity against canned backend replies. Before every test, paper()
 * signs in and answers the detail call. Each test then answers the server-time call with a chosen
 * offset from START, or leaves it unanswered. It opens the screen with paper 12's start and
 * duration extras and waits until the first question's text shows. The tests check that the detail
 * request carries the paper id, that the countdown is measured from the server's clock, and that
 * the notice dialog shows once across two openings of the same paper. They also check that without
 * a server time the paper is not requested until a retry succeeds.
 */
package com.mitevan.quizbank.shenlun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.shenlunmock.activity.SLMockPaperDetailActivity;
import com.mitevan.quizbank.common.shenlunmock.network.SLMockApi;
import com.mitevan.quizbank.testutil.App;
import com.mitevan.quizbank.testutil.BackendRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;

/** A 申论 mock paper: server time, then the paper; the countdown, the notice once per paper, the materials and a page a question. */
@RunWith(RobolectricTestRunner.class)
public class SLMockPaperDetailTest {

    /**
     * The start time goes to the screen as an extra and is also the base serverTime adds to, so
     * the screen and the faked server clock agree on when the paper starts.
     */
    private static final String START = "2024-06-01 09:00:00";

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Runs before each test. The two-question paper has its material and first question wrapped in
     * HTML paragraphs, and the assertions expect them rendered as plain text.
     */
    @Before
    public void paper() throws Exception {
        Shenlun.signIn();
        backend.answer(SLMockApi.getSLMockPaperDetail, "{\"response_code\":1,\"data\":{\"paper_name\":\"申论模考一\","
                + "\"notice\":\"请在150分钟内作答\",\"information\":\"<p>材料一：某市推进垃圾分类。</p>\",\"questions\":["
                + "{\"q_id\":1,\"q_num\":1,\"question\":\"<p>概括主要做法。</p>\"},{\"q_id\":2,\"q_num\":2,\"question\":\"提出对策。\"}]}}");
    }

    /** The server's time, `after` seconds after the start. */
    private void serverTime(long after) throws Exception {
        // START is parsed in the default time zone and cut to whole epoch seconds; the reply sends
        // the sum as a string, e.g. after = 1800 gives the start plus half an hour.
        long start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(START).getTime() / 1000;
        backend.answer(SLMockApi.serverCurrentTime, "{\"response_code\":1,\"current_time\":\"" + (start + after) + "\"}");
    }

    private SLMockPaperDetailActivity open() {
        // A duration of 9000 seconds is 150 minutes, so with the server 1800 seconds past the
        // start, 7200 seconds are left.
        return App.open(SLMockPaperDetailActivity.class, new Intent()
                .putExtra("paper_id", 12).putExtra("start_time", START).putExtra("duration", 9000));
    }

    private static String text(SLMockPaperDetailActivity paper, int id) {
        return ((TextView) paper.findViewById(id)).getText().toString();
    }

    @Test
    public void theMockPaperShowsItsMaterialsAndOneQuestionAPageCountingDown() throws Exception {
        serverTime(1800);
        SLMockPaperDetailActivity paper = open();
        View root = paper.getWindow().getDecorView();
        App.until(() -> Shenlun.find(root, "概括主要做法") != null);

        // The paper_id extra reaches the detail request as a query parameter.
        assertEquals("12", backend.request(SLMockApi.getSLMockPaperDetail).query.get("paper_id"));
        // The notice from the reply is the text of the last dialog shown.
        assertEquals("请在150分钟内作答", Shenlun.dialogText());
        assertEquals("材料一：某市推进垃圾分类。", text(paper, R.id.sl_mock_material).trim());
        // 7200 seconds would read 120:00, so the expected prefix 119: means the count has moved on
        // while the test waited for the question to show.
        assertTrue(text(paper, R.id.sl_mock_time), text(paper, R.id.sl_mock_time).startsWith("剩余 119:"));

        ((ViewPager) paper.findViewById(R.id.sl_mock_viewpager)).setCurrentItem(1);
        App.until(() -> Shenlun.find(root, "提出对策") != null);
        assertTrue(Shenlun.find(root, "2：").isShown());
    }

    @Test
    public void beforeTheStartItCountsToTheStartAndTheNoticeShowsOncePerPaper() throws Exception {
        // Five minutes before the start the timer counts down to the start instead, and by the
        // time the question shows it reads below 05:00.
        serverTime(-300);
        SLMockPaperDetailActivity first = open();
        App.until(() -> Shenlun.find(first.getWindow().getDecorView(), "概括主要做法") != null);
        assertTrue(text(first, R.id.sl_mock_time), text(first, R.id.sl_mock_time).startsWith("距离开考 04:"));
        first.finish();

        // Opening the same paper id again adds no second notice, so the dialogs shown across both
        // openings total one.
        SLMockPaperDetailActivity again = open();
        App.until(() -> Shenlun.find(again.getWindow().getDecorView(), "概括主要做法") != null);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void withoutTheServerTimeThePaperIsNotAskedForAndRetryStartsOver() throws Exception {
        // No serverCurrentTime answer is set, so the screen ends on its network error view and
        // never sends the detail request.
        SLMockPaperDetailActivity paper = open();
        App.until(() -> paper.findViewById(R.id.network_error_tv) != null && paper.findViewById(R.id.network_error_tv).isShown());
        assertNull(backend.request(SLMockApi.getSLMockPaperDetail));

        serverTime(0);
        // Shenlun.click lets 700 ms pass before the tap, so the retry is not ignored as coming too
        // soon after a previous tap.
        Shenlun.click(paper.findViewById(R.id.network_error_bg));
        App.until(() -> Shenlun.find(paper.getWindow().getDecorView(), "概括主要做法") != null);
    }
}
