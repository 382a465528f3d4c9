/*
 * Covers the 事业单位 study record tab, the wrong-question folder its header opens, and the evaluation
 * screen, each against canned replies. papers builds history pages whose status and type follow
 * the paper id, so the tests can click a done mock and an undone paper at fixed list positions.
 * The record test follows offset and count through the first page, a load-more and a reload on
 * returning to the tab. The other tests check the empty placeholder, the folder's practice and
 * review intents, and the evaluation's formatted figures, chart labels and level icons.
 */
package com.mitevan.quizbank.sydw;

import static com.mitevan.quizbank.sydw.Screens.find;
import static com.mitevan.quizbank.sydw.Screens.next;
import static com.mitevan.quizbank.sydw.Screens.tap;
import static com.mitevan.quizbank.sydw.Screens.text;
import static com.mitevan.quizbank.sydw.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.activity.CommonFragmentActivity;
import com.mitevan.quizbank.activity.MainActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureAnalysisActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureDescriptionActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureMockReportActivity;
import com.mitevan.quizbank.common.shiyedanwei.activity.SYDWEvaluationActivity;
import com.mitevan.quizbank.common.shiyedanwei.fragment.SYDWStudyRecordFragment;
import com.mitevan.quizbank.network.QApi;
import com.mitevan.quizbank.testutil.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 事业单位 study record on MainActivity's fourth tab, and the evaluation the home opens. */
@RunWith(RobolectricTestRunner.class)
public class SydwRecordEvaluationTest {

    /**
     * History and evaluation URLs, answered before the screen that requests them is opened.
     */
    static final String HISTORY = "https://api.studyhub.example/institution/get_history_papers";
    static final String EVALUATION = "https://api.studyhub.example/institution/get_evaluation";

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Builds a history reply of count papers with ids from to from+count-1: even ids are done,
     * only id 0 is a mock, and the day digit cycles 1 to 9 so it stays a single digit. E.g.
     * papers(0, 10) gives ids 0 to 9, where paper 0 is a done mock and paper 1 an undone note.
     */
    private static String papers(int from, int count) {
        StringBuilder list = new StringBuilder();
        // The comma goes before every object except the first, keeping the JSON array well formed.
        for (int i = from; i < from + count; i++)
            list.append(i == from ? "" : ",").append("{\"paper_id\":").append(i).append(",\"name\":\"试卷").append(i)
                    .append("\",\"status\":\"").append(i % 2 == 0 ? "done" : "undone").append("\",\"paper_type\":\"")
                    .append(i == 0 ? "mock" : "note").append("\",\"date\":\"2024-05-0").append(i % 9 + 1).append("\"}");
        return "{\"response_code\":1,\"list\":[" + list + "]}";
    }

    @Test
    public void theRecordTabPagesByTenAndItsItemsOpenTheReportOrTheRedo() throws Exception {
        // The first page holds exactly ten papers, ids 0 to 9.
        backend.answer(HISTORY, papers(0, 10));
        Screens.signIn(LoginModel.SYDW_STUDY, LoginModel.SYDW_GONGJI);
        MainActivity main = Screens.main();
        main.findViewById(R.id.main_tab_my).performClick();
        until(() -> Screens.shown(main) instanceof SYDWStudyRecordFragment);
        SYDWStudyRecordFragment record = (SYDWStudyRecordFragment) Screens.shown(main);
        // The first request asks for offset 0 and count 10.
        until(() -> find(record.mXListView, "试卷0") != null);
        assertEquals("0", backend.request(HISTORY).query.get("offset"));
        assertEquals("10", backend.request(HISTORY).query.get("count"));

        // the next page starts after the ten shown
        int shown = record.mXListView.getAdapter().getCount();
        // The next reply holds one paper, id 10, so the adapter count should grow by exactly one.
        backend.answer(HISTORY, papers(10, 1));
        // onLoadMore is called directly rather than by scrolling; it asks for offset 10, the
        // number of papers already loaded.
        record.onLoadMore();
        until(() -> record.mXListView.getAdapter().getCount() == shown + 1);
        assertEquals("10", backend.request(HISTORY).query.get("offset"));
        assertEquals("10", backend.request(HISTORY).query.get("count"));

        // a done mock opens the mock report, an undone paper is redone
        record.mXListView.performItemClick(null, 1, 0);
        // Position 1 holds paper 0, so some row comes before the papers. Paper 0 is a done mock,
        // so it opens the mock report with its id.
        assertEquals(0, next(MeasureMockReportActivity.class).getIntExtra("paper_id", -1));
        record.mXListView.performItemClick(null, 2, 0);
        // Position 2 holds paper 1, which is undone, so it opens MeasureActivity with redo set.
        Intent redo = next(MeasureActivity.class);
        assertEquals(1, redo.getIntExtra("paper_id", -1));
        assertTrue(redo.getBooleanExtra("redo", false));
        // The 错题 header opens the wrong-question folder, marked by from=wrong.
        record.getView().findViewById(R.id.write_wrong_rl).performClick();
        assertEquals("wrong", next(CommonFragmentActivity.class).getStringExtra("from"));

        // coming back reloads from the start, as far as was asked for
        main.findViewById(R.id.main_tab_course).performClick();
        // Leaving the tab and coming back reloads from offset 0 with count 20: two pages of ten
        // were asked for, although only eleven papers came back.
        main.findViewById(R.id.main_tab_my).performClick();
        until(() -> "20".equals(backend.request(HISTORY).query.get("count")));
        assertEquals("0", backend.request(HISTORY).query.get("offset"));
    }

    @Test
    public void anEmptyRecordShowsThePlaceholder() throws Exception {
        // An empty list hides the list view and shows the placeholder image instead.
        backend.answer(HISTORY, "{\"response_code\":1,\"list\":[]}");
        Screens.signIn(LoginModel.SYDW_STUDY, LoginModel.SYDW_GONGJI);
        MainActivity main = Screens.main();
        main.findViewById(R.id.main_tab_my).performClick();
        until(() -> Screens.shown(main) instanceof SYDWStudyRecordFragment);
        SYDWStudyRecordFragment record = (SYDWStudyRecordFragment) Screens.shown(main);
        until(() -> record.mIvNull.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, record.mXListView.getVisibility());
    }

    @Test
    public void theWrongQuestionsTreeOpensAFolderToPracticeOrReviewAPart() throws Exception {
        // A wrong-question tree with one parent (id 3) and one child (id 4); the folder requests
        // it with type=error.
        backend.answer(QApi.getInstitutionNoteHierarchy, "{\"response_code\":1,\"hierarchy\":[{\"id\":3,\"name\":\"常识判断\","
                + "\"total\":6,\"childs\":[{\"id\":4,\"name\":\"法律常识\",\"total\":2}]}]}");
        Screens.signIn(LoginModel.SYDW_STUDY, LoginModel.SYDW_GONGJI);

        // as the record's 错题 header opens it
        CommonFragmentActivity wrong = Screens.open(CommonFragmentActivity.class, new Intent().putExtra("from", "wrong"));
        // The folder is opened directly with the same from extra the record's header sets.
        View root = wrong.getWindow().getDecorView();
        until(() -> find(root, "常识判断") != null);
        assertEquals("error", backend.request(QApi.getInstitutionNoteHierarchy).query.get("type"));
        // Tapping the parent expands it to show the child.
        tap(root, "常识判断");
        until(() -> find(root, "法律常识") != null);
        View row = find(root, "法律常识");
        while (row.findViewById(R.id.treeview_do) == null)
            row = (View) row.getParent();

        // 做题 on the child row starts a practice of type error on hierarchy 4.
        tap(row, "做题");
        Intent practice = next(MeasureDescriptionActivity.class);
        assertEquals("error", practice.getStringExtra("paper_type"));
        assertEquals(4, practice.getIntExtra("hierarchy_id", 0));
        // 解析 on the same row opens the analysis with the child's name and the folder flag set.
        tap(row, "解析");
        Intent review = next(MeasureAnalysisActivity.class);
        assertEquals("法律常识", review.getStringExtra("paper_name"));
        assertTrue(review.getBooleanExtra("is_from_folder", false));
    }

    @Test
    public void theEvaluationShowsTheForecastTheHistoryChartAndTheStarredTree() throws Exception {
        // Expected text for these figures: rank 0.3 with summary_source 1000 gives
        // 排名前30%，参与测评人数1000; total_time 5400 seconds divided by 60 gives 90分钟; accuracy 0.64 gives
        // 64%; avarage_accuracy 0.5 gives the suffix " / 50%".
        backend.answer(EVALUATION, "{\"response_code\":1,\"score\":72,\"rank\":0.3,\"learning_days\":12,\"total_time\":5400,"
                + "\"total_questions\":150,\"avarage_questions\":80,\"accuracy\":0.64,\"avarage_accuracy\":0.5,"
                + "\"summary_source\":\"1000\",\"calculation_basis\":\"做题\",\"summary_date\":\"2024-05-01\","
                + "\"history_score\":[{\"date\":\"2024-04-30\",\"score\":60},{\"date\":\"2024-05-01\",\"score\":72}],"
                + "\"note_hierarchy\":[{\"id\":3,\"name\":\"常识判断\",\"level\":3,\"done\":5,\"total\":40}]}");
        Screens.signIn(LoginModel.SYDW_STUDY, LoginModel.SYDW_ZHICE);

        // as the home's score area opens it
        SYDWEvaluationActivity screen = Screens.open(SYDWEvaluationActivity.class, new Intent());
        View root = screen.getWindow().getDecorView();
        // The score text signals that the evaluation reply has been applied.
        until(() -> "72".equals(text(root, R.id.evaluation_score_tv)));

        assertNotNull(backend.request(EVALUATION));
        assertEquals("排名前30%，参与测评人数1000", text(root, R.id.evaluation_rank_total_num_tv));
        assertEquals("12天", text(root, R.id.evaluation_learningdays_tv));
        assertEquals("90分钟", text(root, R.id.evaluation_totaltime_tv));
        assertEquals("64%", text(root, R.id.evaluation_accuracy_tv));
        assertEquals(" / 50%", text(root, R.id.evaluation_avarageaccuracy_tv));
        // With history scores in the reply, the history section is visible.
        assertEquals(View.VISIBLE, root.findViewById(R.id.evaluation_history_ll).getVisibility());
        // the chart's x labels are the scores' month and day
        Canvas chart = new Canvas(Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888));
        // The chart is drawn onto an offscreen 480x360 bitmap, so Robolectric's shadow canvas
        // records every text it draws, in order.
        root.findViewById(R.id.linechart).draw(chart);
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < shadowOf(chart).getTextHistoryCount(); i++)
            labels.append(shadowOf(chart).getDrawnTextEvent(i).text).append(' ');
        // The x labels are each score's month and day, in the order of the history.
        assertTrue(labels.toString(), labels.toString().contains("04-30 05-01 "));
        View node = find(root.findViewById(R.id.category_container), "常识判断");
        // Climbs from the node's name to the row that holds its level icons.
        while (node.findViewById(R.id.level_3) == null)
            node = (View) node.getParent();
        // For a node at level 3, the third icon slot shows the level_7 drawable and the fourth
        // slot does not show level_8.
        assertEquals(R.drawable.level_7, shadowOf(((ImageView) node.findViewById(R.id.level_3)).getDrawable()).getCreatedFromResId());
        assertTrue(shadowOf(((ImageView) node.findViewById(R.id.level_4)).getDrawable()).getCreatedFromResId() != R.drawable.level_8);
    }
}
