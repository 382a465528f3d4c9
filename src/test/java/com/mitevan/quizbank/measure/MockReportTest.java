/*
 * Covers the mock report screens with canned replies from the backend rule. The first test goes
 * from a submitted report to its full analysis, checks the paper id and wrong-option styling, and
 * jumps back to the first question from the answer sheet. The second opens the analysis straight
 * from a report passed as an extra, for a one-question paper, with and without the error-only
 * flag. The third opens My Mocks, reads the past and joined lists, and scans the rendered score
 * chart for the colours of its two lines.
 */
package com.mitevan.quizbank.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.db.chart.view.LineChartViewForMock;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.activity.MeasureMockAnalysisActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureMockReportActivity;
import com.mitevan.quizbank.common.measure.fragment.MeasureMockAnalysisItemFragment;
import com.mitevan.quizbank.common.mock.activity.MockPreActivity;
import com.mitevan.quizbank.common.mock.activity.MockReportActivity;
import com.mitevan.quizbank.testutil.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class MockReportTest {

    /**
     * MOCK serves the report and paper detail, while HOST serves the mock list, history, practice
     * and summary endpoints.
     */
    private static final String MOCK = "http://api.quizbank.example/mock/";
    private static final String HOST = "http://api.mockexam.example/mock/";

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aMockReportOpensItsAnalysisToPageThroughAndJumpFromTheSheet() throws Exception {
        Measure.signIn();
        // The report names paper 31, not the 77 passed in the intent; the analysis request must
        // carry 31.
        backend.answer(MOCK + "get_mock_report", "{\"response_code\":1,\"paper_id\":31,\"paper_name\":\"第9期模考\",\"score\":50,"
                + "\"right_num\":1,\"total_num\":2,\"duration\":600,\"answers\":[{\"id\":301,\"answer\":\"A\",\"is_right\":true},"
                + "{\"id\":302,\"answer\":\"A\",\"is_right\":false}]}");
        backend.answer(MOCK + "get_paper_detail", "{\"response_code\":1,\"name\":\"第9期模考\",\"duration\":3600,"
                + "\"categorys\":[{\"id\":1,\"name\":\"言语\"}],\"materials\":[],\"questions\":["
                + "{\"id\":301,\"type\":1,\"question\":\"选出正确的一项\",\"options\":[\"甲\",\"乙\"],\"answer\":\"A\",\"category\":1},"
                + "{\"id\":302,\"type\":1,\"question\":\"再选一项\",\"options\":[\"丙\",\"丁\"],\"answer\":\"B\",\"category\":1}]}");

        // is_from_submit and mock_submit_type describe a report reached right after handing in.
        MeasureMockReportActivity report = Measure.open(MeasureMockReportActivity.class, new Intent().putExtra("paper_id", 77)
                .putExtra("mock_id", 9).putExtra("is_from_submit", true).putExtra("mock_submit_type", "交卷").putExtra("paper_type", "mock"));
        // The right-count text is filled only once the report reply is shown.
        Measure.until(() -> ((TextView) report.findViewById(R.id.measure_report_right)).getText().length() > 0);
        report.findViewById(R.id.measure_report_all_analysis).performClick();
        // Opens the activity that the tap started.
        MeasureMockAnalysisActivity analysis = Measure.follow(MeasureMockAnalysisActivity.class);
        Measure.until(() -> analysis.mAdapter != null);
        // The paper id sent for the analysis comes from the report reply, not from the report's
        // intent extra.
        assertEquals("31", backend.request(MOCK + "get_paper_detail").query.get("paper_id"));
        // The detail request asks for the analysis form of the paper.
        assertEquals("1", backend.request(MOCK + "get_paper_detail").query.get("analysis"));
        assertEquals(3, analysis.mAdapter.getCount()); // the 言语 page, then the two questions

        // 302: A was picked, B is right
        analysis.mViewPager.setCurrentItem(2, false);
        // The question text showing in the pager means its page has been built.
        Measure.until(() -> Measure.find(analysis.mViewPager, "再选一项") != null);
        // The pager keeps neighbouring pages alive, so the page is picked by the answer id 302
        // among all fragments. If none matches, page stays null and the next lookup fails.
        View page = null;
        for (androidx.fragment.app.Fragment fragment : analysis.getSupportFragmentManager().getFragments())
            if (fragment instanceof MeasureMockAnalysisItemFragment && ((MeasureMockAnalysisItemFragment) fragment).mAnswer != null
                    && ((MeasureMockAnalysisItemFragment) fragment).mAnswer.getId() == 302)
                page = fragment.getView();
        // Child 0 of the option container is option A, the one picked for 302.
        TextView a = (TextView) ((ViewGroup) page.findViewById(R.id.measure_option_container)).getChildAt(0)
                .findViewById(R.id.measure_option_item_tv);
        // A was picked and is wrong, so it gets the wrong-option background.
        assertEquals(R.drawable.measure_analysis_option_wrong, shadowOf(a.getBackground()).getCreatedFromResId());

        Thread.sleep(600); // the toolbar's double-tap guard
        // The handler is given a menu item that carries only the 答题卡 title, so it must match by
        // title.
        analysis.onOptionsItemSelected(new RoboMenuItem().setTitle("答题卡"));
        // The sheet is a framework DialogFragment, so it is found through getFragmentManager, not
        // the support manager.
        Measure.until(() -> analysis.getFragmentManager().findFragmentByTag("MeasureMockAnalysisSheet") != null);
        android.app.DialogFragment sheet = (android.app.DialogFragment) analysis.getFragmentManager()
                .findFragmentByTag("MeasureMockAnalysisSheet");
        Measure.until(() -> sheet.getDialog().findViewById(R.id.answer_sheet_item_bg) != null);
        // The first sheet item is question 301; page 0 is the category page, so the jump lands on
        // page 1.
        sheet.getDialog().findViewById(R.id.answer_sheet_item_bg).performClick();
        Measure.until(() -> analysis.mViewPager.getCurrentItem() == 1);
    }

    /**
     * With one question, the pager holds the category page and the question page whether or not
     * only errors are shown. The one answer is wrong, so the error-only filter keeps it.
     */
    @Test
    public void theAnalysisOfAOneQuestionMockShowsItsCategoryAndQuestion() throws Exception {
        Measure.signIn();
        backend.answer(MOCK + "get_paper_detail", "{\"response_code\":1,\"name\":\"第9期模考\",\"duration\":3600,"
                + "\"categorys\":[{\"id\":1,\"name\":\"言语\"}],\"materials\":[],\"questions\":["
                + "{\"id\":301,\"type\":1,\"question\":\"选出正确的一项\",\"options\":[\"甲\",\"乙\"],\"answer\":\"A\",\"category\":1}]}");
        // Both flags reuse the same registered paper reply and the same report extra.
        for (boolean errorOnly : new boolean[]{false, true}) {
            // The report is handed over as a JSON string extra, so the answers come from it and
            // not from a report request.
            MeasureMockAnalysisActivity analysis = Measure.open(MeasureMockAnalysisActivity.class, new Intent()
                    .putExtra("paper_id", 31).putExtra("mock_id", 9).putExtra("paper_type", "mock").putExtra("is_error_only", errorOnly)
                    .putExtra("mock_report", "{\"response_code\":1,\"answers\":[{\"id\":301,\"answer\":\"B\",\"is_right\":false}]}"));
            Measure.until(() -> analysis.mAdapter != null);
            assertEquals(2, analysis.mAdapter.getCount());
        }
    }

    /**
     * Native graphics mode makes the chart draw real pixels, which has then reads back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myMocksListThePastAndJoinedOnesAndChartTheScores() throws Exception {
        Measure.signIn();
        // An empty current-mock list leaves only the history and practice data on the screen.
        backend.answer(HOST + "get_mock_list", "{\"response_code\":1,\"list\":[]}");
        backend.answer(HOST + "history_mock_practice", "{\"response_code\":1,\"list\":[{\"id\":\"31\",\"mock_id\":9,"
                + "\"paper_name\":\"第9期模考\",\"avg_score\":\"61.5\",\"mock_date\":\"2024-05-04\",\"status\":1}]}");
        backend.answer(HOST + "get_mock_practice", "{\"response_code\":1,\"list\":[{\"id\":\"77\",\"mock_id\":9,"
                + "\"paper_id\":\"31\",\"name\":\"第9期模考\",\"score\":\"80\",\"defeat\":\"70\",\"action_time\":\"2024-05-04 09:00:00\"}]}");
        backend.answer(HOST + "get_mock_summary", "{\"response_code\":1,\"summary\":{\"status\":1,\"history_scores\":["
                + "{\"date\":\"2024-05-04\",\"user_score\":80,\"avg_score\":60},{\"date\":\"2024-04-27\",\"user_score\":40,\"avg_score\":50}]}}");

        MockPreActivity pre = Measure.open(MockPreActivity.class, new Intent().putExtra("mock_type", "mock"));
        pre.findViewById(R.id.mock_pre_my_mock_tv).performClick();
        MockReportActivity mine = Measure.follow(MockReportActivity.class);
        RecyclerView past = mine.findViewById(R.id.rv_past_period);
        RecyclerView joined = mine.findViewById(R.id.rv_join);
        // The chart's container turns visible only after the summary reply is shown.
        Measure.until(() -> past.getAdapter() != null && joined.getAdapter() != null
                && mine.findViewById(R.id.mock_report_line_chart_view).getVisibility() == View.VISIBLE);
        // The summary is asked for the 行测 category, which no extra in this test supplies.
        assertEquals("行测", backend.request(HOST + "get_mock_summary").query.get("category"));
        // The past list shows the history reply's avg_score as written, 61.5.
        assertNotNull(Measure.find(past, "全站平均分:61.5"));
        // The joined list is filled from the practice reply once its tab is chosen.
        mine.findViewById(R.id.tv_my_join).performClick();
        // The joined row shows score 80 and defeat 70 with a percent sign.
        Measure.until(() -> Measure.find(joined, "我的分数:80  击败70%") != null);

        // both lines are drawn: the user's in green, the average in blue
        LineChartViewForMock chart = mine.findViewById(R.id.mock_report_linechart);
        // The chart has no size until layout, and a bitmap cannot be made with zero width.
        Measure.until(() -> chart.getWidth() > 0);
        // The bitmap matches the chart's size, so the whole chart is drawn into it.
        Bitmap drawn = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(drawn));
        assertTrue(has(drawn, Color.parseColor("#39AC7E")));
        assertTrue(has(drawn, Color.parseColor("#4E90F5")));
    }

    /**
     * Scans columns left to right and each column top to bottom, returning on the first exact ARGB
     * match. A blended or anti-aliased pixel does not count, and a bitmap without the colour costs
     * width times height reads.
     */
    private static boolean has(Bitmap bitmap, int color) {
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++)
                if (bitmap.getPixel(x, y) == color)
                    return true;
        return false;
    }
}
