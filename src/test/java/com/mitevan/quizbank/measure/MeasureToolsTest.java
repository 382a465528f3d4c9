/*
 * Drives the practice's scratch paper, the course search, buying a mock's teacher remark and the
 * downloaded-paper list under Robolectric. The screens get canned JSON through the backend rule.
 * Each test signs in, registers the replies its screens will fetch, then opens activities through
 * Measure. It checks views, the requests recorded by the rule, and files on disk. Every scratch
 * paper is reached through scratch, which taps the practice toolbar's menu item and checks the
 * position in the started intent. strokes counts the paths the board draws onto an offscreen
 * canvas, and tag climbs from a matched text to the clickable child of a flow layout.
 */
package com.mitevan.quizbank.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.mitevan.lib_pay.PayApiConstants;
import com.mitevan.lib_pay.ProductOrderInfoActivity;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.activity.MainActivity;
import com.mitevan.quizbank.common.measure.activity.CourseSearchActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureMockReportTeacherRemarkActivity;
import com.mitevan.quizbank.common.measure.activity.PaperListDownloadActivity;
import com.mitevan.quizbank.common.measure.activity.ScratchPaperActivity;
import com.mitevan.quizbank.network.QApi;
import com.mitevan.quizbank.testutil.BackendRule;
import com.mitevan.quizbank.util.download.PathUtil;
import com.mitevan.server.BackendStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The practice's scratch paper, course search, buying a teacher's remark, downloaded papers. */
@RunWith(RobolectricTestRunner.class)
public class MeasureToolsTest {

    /**
     * Base of the hot-keyword and search endpoints; the endpoint name is appended to it in each
     * answer and request lookup.
     */
    private static final String PRODUCT = "http://api.example/product/";

    /**
     * JUnit makes a new test instance, and so a new rule, for each test method, so replies
     * registered with answer do not carry over between tests.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Shows that each question keeps its own strokes, that undo and redo work on one question's
     * strokes only, and that clearing a question's paper is still in effect when it is opened
     * again.
     */
    @Test
    public void theScratchPaperKeepsEachQuestionsStrokesUntilUndoneOrCleared() throws Exception {
        Measure.signIn();
        // Two questions in one category, so the pager has pages for both and the scratch paper of
        // each can be told apart.
        backend.answer("http://api.quizbank.example/quizbank/get_paper_exercise", "{\"response_code\":1,\"name\":\"2024国考\","
                + "\"categorys\":[{\"id\":7,\"name\":\"常识\",\"questions\":["
                + "{\"id\":101,\"type\":1,\"question\":\"一加一\",\"options\":[\"1\",\"2\"],\"answer\":\"B\"},"
                + "{\"id\":102,\"type\":1,\"question\":\"二加二\",\"options\":[\"4\",\"5\"],\"answer\":\"A\"}]}]}");
        MeasureActivity measure = Measure.open(MeasureActivity.class, new Intent()
                .putExtra("paper_type", "entire").putExtra("paper_id", 55).putExtra("paper_name", "2024国考"));
        // The adapter exists only once the paper reply has been handled; moving the pager before
        // that would have no question pages to go to.
        Measure.until(() -> measure.mAdapter != null);
        // Page 1 is the page whose scratch paper must report position 1 in the started intent, as
        // scratch asserts.
        measure.mViewPager.setCurrentItem(1, false);

        ScratchPaperActivity first = scratch(measure, 1);
        draw(first);
        // One down-move-up sequence makes one path, so one drawn path means the stroke was kept.
        assertEquals(1, strokes(first));
        // Moving to page 2 changes the position that the next scratch call expects in its intent.
        measure.mViewPager.setCurrentItem(2, false);
        ScratchPaperActivity second = scratch(measure, 2);
        assertEquals(0, strokes(second)); // each question its own paper
        draw(second);
        // Undo takes the only stroke away and the redo after it brings it back, so the count goes
        // 1, 0, 1.
        second.findViewById(R.id.scratch_paper_undo).performClick();
        assertEquals(0, strokes(second));
        second.findViewById(R.id.scratch_paper_redo).performClick();
        assertEquals(1, strokes(second));
        // Question 2 is left with its stroke undone, which gives it something to redo; the redo on
        // question 1 below then shows it cannot reach question 2's stroke.
        second.findViewById(R.id.scratch_paper_undo).performClick();

        measure.mViewPager.setCurrentItem(1, false);
        ScratchPaperActivity again = scratch(measure, 1);
        assertEquals(1, strokes(again)); // kept for its question
        again.findViewById(R.id.scratch_paper_redo).performClick();
        assertEquals(1, strokes(again)); // nothing undone here: the other question's stroke stays there
        // Clean wipes question 1's paper, and opening it once more confirms the wipe was stored
        // for the question and not only shown on this screen.
        again.findViewById(R.id.scratch_paper_clean).performClick();
        assertEquals(0, strokes(again));
        assertEquals(0, strokes(scratch(measure, 1)));
    }

    /**
     * Sends one stroke of four points to the board: index 0 is ACTION_DOWN, index 3 is ACTION_UP,
     * and indexes 1 and 2 are ACTION_MOVE. The event time is the index in ms, and every point lies
     * inside the 200 by 200 canvas that strokes uses.
     */
    private static void draw(ScratchPaperActivity paper) {
        View board = paper.findViewById(R.id.scratch_paper_view);
        float[][] stroke = {{10, 10}, {40, 30}, {80, 60}, {120, 90}};
        for (int i = 0; i < stroke.length; i++)
            board.dispatchTouchEvent(MotionEvent.obtain(0, i, i == 0 ? MotionEvent.ACTION_DOWN
                    : i == stroke.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, stroke[i][0], stroke[i][1], 0));
    }

    /** Taps the practice's scratch-paper icon (the menu lets one tap through each 500 ms) and opens what it starts. */
    private static ScratchPaperActivity scratch(MeasureActivity measure, int position) {
        // The item is matched by its title, MENU_SCRATCH, not by id; if no title matches, item
        // stays null and null is handed to the handler.
        Menu menu = ((Toolbar) measure.findViewById(R.id.toolbar)).getMenu();
        MenuItem item = null;
        for (int i = 0; i < menu.size(); i++)
            if (MeasureActivity.MENU_SCRATCH.equals(menu.getItem(i).getTitle()))
                item = menu.getItem(i);
        MenuItem icon = item;
        // The handler's boolean result is the condition given to until, so the tap is sent again
        // until it reports true.
        Measure.until(() -> measure.onOptionsItemSelected(icon));
        // The intent that the tap started for ScratchPaperActivity; it is then used to open that
        // activity.
        Intent started = Measure.next(ScratchPaperActivity.class);
        // -1 is only the fallback, so a missing position extra fails here instead of matching by
        // chance.
        assertEquals(position, started.getIntExtra("position", -1));
        return Measure.open(ScratchPaperActivity.class, started);
    }

    /** The strokes the board draws. */
    private static int strokes(ScratchPaperActivity paper) {
        // A 200 by 200 bitmap covers every point draw sends. The shadow canvas records each
        // drawPath call, so the returned count is the number of paths the board drew.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        paper.findViewById(R.id.scratch_paper_view).draw(canvas);
        return shadowOf(canvas).getPathPaintHistoryCount();
    }

    /**
     * The hot words fill a flow layout and the first one is put in the search box. Tapping a word
     * searches it and replaces the list, and a screen opened later shows the searched word in its
     * history.
     */
    @Test
    public void aHotWordIsSearchedAndKeptInTheHistory() throws Exception {
        Measure.signIn();
        backend.answer(PRODUCT + "product_hot_keyword", "{\"response_code\":1,\"data\":[\"申论\",\"行测\"]}");
        backend.answer(PRODUCT + "search_product", "{\"response_code\":1,\"keywords\":[\"行测\"],\"list\":["
                + "{\"product_id\":5,\"product_type\":1,\"name\":\"行测精讲班\",\"price\":\"99\",\"lectors\":[]}]}");

        CourseSearchActivity search = Measure.open(CourseSearchActivity.class, new Intent());
        ViewGroup hot = search.findViewById(R.id.fl_hot_keyword);
        Measure.until(() -> Measure.find(hot, "行测") != null);
        // The first word of the hot-keyword reply ends up in the search box before any tap.
        assertEquals("申论", ((TextView) search.findViewById(R.id.measure_search_et)).getText().toString());
        // The click goes to the flow layout's direct child that holds the text, not to the inner
        // text view.
        tag(hot, "行测").performClick();
        RecyclerView list = search.findViewById(R.id.measure_search_lv);
        Measure.until(() -> Measure.find(list, "行测精讲班") != null);
        // The tapped word is sent as the keywords form field of the search request.
        assertEquals("行测", backend.request(PRODUCT + "search_product").form.get("keywords"));
        // Registered again with a different product, so the second tap's list can be told apart
        // from the first.
        backend.answer(PRODUCT + "search_product", "{\"response_code\":1,\"keywords\":[\"申论\"],\"list\":["
                + "{\"product_id\":6,\"product_type\":1,\"name\":\"申论写作课\",\"price\":\"99\",\"lectors\":[]}]}");
        tag(hot, "申论").performClick();
        Measure.until(() -> Measure.find(list, "申论写作课") != null);
        assertNull(Measure.find(list, "行测精讲班")); // a new search starts a new list
        // Finishing this screen makes the next one start fresh, so the history it shows must come
        // from what the first screen stored.
        search.finish();

        CourseSearchActivity later = Measure.open(CourseSearchActivity.class, new Intent());
        assertEquals(View.VISIBLE, later.findViewById(R.id.ll_histroy_keyword).getVisibility());
        assertNotNull(Measure.find(later.findViewById(R.id.fl_histroy_keyword), "行测"));
    }

    /** The tag of the flow layout that shows text. */
    private static View tag(ViewGroup flow, String text) {
        View view = Measure.find(flow, text);
        while (view.getParent() != flow)
            view = (View) view.getParent();
        return view;
    }

    /**
     * A sold-out remark only shows a sold-out alert, and its negative button closes the screen
     * without ordering. Otherwise the tap orders the product with the mock id as extra and opens
     * the pay screen. There a failed payment shows a toast and leaves both screens open.
     */
    @Test
    public void aTeachersRemarkIsOrderedAndStaysUnpaidUnlessSoldOut() throws Exception {
        Measure.signIn();
        // The order number 7001 from this reply is what the pay screen is started with and what
        // the order-status reply echoes.
        backend.answer(PayApiConstants.genOrder, "{\"response_code\":1,\"order_num\":7001}");
        backend.answer(PayApiConstants.orderStatus, "{\"response_code\":1,\"order\":{\"order_num\":\"7001\","
                + "\"product_name\":\"模考名师点评\",\"price\":\"19\"}}");
        backend.answer(PayApiConstants.orderCanPay, "{\"response_code\":1,\"can_pay\":true}");
        backend.answer(PayApiConstants.getAliPayUrl, "{\"response_code\":1,\"param_str\":\"order=7001\"}");

        // no screen of the app starts it: opened with the extras it reads
        MeasureMockReportTeacherRemarkActivity soldOut = Measure.open(MeasureMockReportTeacherRemarkActivity.class,
                new Intent().putExtra("mock_id", 9).putExtra("sold_out", true));
        // Tapping the remark description is what starts buying.
        soldOut.findViewById(R.id.mock_report_remark_desc_tv).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("教师点评已售罄", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Measure.until(soldOut::isFinishing);
        // No request to the order endpoint was recorded, so the sold-out path never ordered.
        assertNull(backend.request(PayApiConstants.genOrder));

        // product_type goes in as the string "8" while product_id and mock_id are ints; all three
        // reach the form as text.
        MeasureMockReportTeacherRemarkActivity remark = Measure.open(MeasureMockReportTeacherRemarkActivity.class, new Intent()
                .putExtra("mock_id", 9).putExtra("sold_out", false).putExtra("product_id", 31).putExtra("product_type", "8"));
        remark.findViewById(R.id.mock_report_remark_desc_tv).performClick();
        Intent order = Measure.next(ProductOrderInfoActivity.class);
        // The order number from the generate-order reply is passed to the pay screen as an int
        // extra, with 0 only as the fallback.
        assertEquals(7001, order.getIntExtra(ProductOrderInfoActivity.INTENT_ORDER_NUM, 0));
        BackendStandIn.Call made = backend.request(PayApiConstants.genOrder);
        assertEquals("31", made.form.get("product_id"));
        assertEquals("8", made.form.get("product_type"));
        // The mock id 9 from the intent travels in the form field named extra.
        assertEquals("9", made.form.get("extra"));

        ProductOrderInfoActivity pay = Measure.open(ProductOrderInfoActivity.class, order);
        // The product name appears once the pay screen has loaded the order-status reply.
        Measure.until(() -> "模考名师点评".equals(((TextView) pay.findViewById(com.mitevan.lib_pay.R.id.product_name)).getText().toString()));
        // A payment option is chosen before the pay button; the test then expects the failure
        // toast and neither screen finishing.
        pay.findViewById(com.mitevan.lib_pay.R.id.alipay_view).performClick();
        pay.findViewById(com.mitevan.lib_pay.R.id.pay_btn).performClick();
        Measure.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        assertFalse(remark.isFinishing());
    }

    /**
     * Two PDFs in the exam folder are listed newest first. One is deleted after being picked in
     * delete mode, and then select-all deletes the rest and leaves the empty view.
     */
    @Test
    public void downloadedPapersAreListedAndDeleted() throws Exception {
        Measure.signIn();
        File folder = new File(PathUtil.getExamFilePath());
        // mkdirs returns false when the folder already exists, so isDirectory accepts that case.
        assertTrue(folder.mkdirs() || folder.isDirectory());
        File older = new File(folder, "2023省考行测-45.pdf");
        File newer = new File(folder, "2024国考申论-123.pdf");
        // Empty files are enough, since only their names and times are listed.
        new FileOutputStream(older).close();
        new FileOutputStream(newer).close();
        // Sets the older file one minute back so the two modification times differ, and the list
        // is expected to put the newer file first.
        assertTrue(older.setLastModified(System.currentTimeMillis() - 60_000));

        // The My tab also fetches history papers; an empty list keeps that request from failing.
        backend.answer(QApi.getHistoryPapers, "{\"response_code\":1,\"list\":[]}");

        MainActivity main = Measure.main();
        main.findViewById(R.id.main_tab_my).performClick();
        View my = main.findViewById(R.id.main_container);
        // The entry must be both found and shown before its row is tapped.
        Measure.until(() -> Measure.find(my, "试卷下载") != null && Measure.find(my, "试卷下载").isShown());
        ((View) Measure.find(my, "试卷下载").getParent()).performClick();
        PaperListDownloadActivity papers = Measure.open(PaperListDownloadActivity.class, Measure.next(PaperListDownloadActivity.class));
        RecyclerView list = papers.findViewById(R.id.rl_bid_cache);
        Measure.until(() -> list.getChildCount() == 2);
        assertNotNull(Measure.find(list.getChildAt(0), "2024国考申论"));
        assertNotNull(Measure.find(list.getChildAt(1), "2023省考行测"));

        // Delete mode is switched on; confirm stays disabled while nothing is picked.
        papers.findViewById(R.id.bid_paper_cache_actionbar_delete).performClick();
        View confirm = papers.findViewById(R.id.tv_confirm_delete);
        assertFalse(confirm.isEnabled());
        // The checkboxes show only in delete mode, so the test waits for them before picking a
        // row.
        Measure.until(() -> list.getChildAt(1).findViewById(R.id.cb_delete).isShown());
        // Row 1 is the older file, by the order checked above.
        list.getChildAt(1).performClick();
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        // One row is left after the delete, and on disk only the picked file is gone.
        Measure.until(() -> list.getChildCount() == 1);
        assertFalse(older.exists());
        assertTrue(newer.exists());

        // Select-all picks the one remaining file, and the same confirm view deletes it. The empty
        // view then replaces the hidden list.
        papers.findViewById(R.id.bid_paper_cache_actionbar_select_all).performClick();
        confirm.performClick();
        assertFalse(newer.exists());
        assertTrue(papers.findViewById(R.id.ll_no_data).isShown());
        assertFalse(list.isShown());
    }
}
