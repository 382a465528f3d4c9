/*
 * Opens the My tab of MainActivity for a signed-in user and checks the profile, the records list,
 * and where the wrong-question and collection entries lead, once for a written-exam user and once
 * for an interview user. Each test registers the history reply before myTab, because the tab asks
 * for it when shown. A screen opened from an entry gets its reply just before Home.open builds it.
 */
package com.mitevan.quizbank.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.activity.CommonFragmentActivity;
import com.mitevan.quizbank.activity.MainActivity;
import com.mitevan.quizbank.activity.RecordCollectActivity;
import com.mitevan.quizbank.common.interview.activity.InterviewCommentListActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureReportActivity;
import com.mitevan.quizbank.network.QApi;
import com.mitevan.quizbank.testutil.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The My tab: profile, practice records and the entries to collected and wrong questions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // the records below the profile and its entries
public class MyTabTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Callers set the records reply first; the tab's content then loads asynchronously and is
     * waited for by its text.
     */
    private static MainActivity myTab() {
        MainActivity main = Home.main();
        main.findViewById(R.id.main_tab_my).performClick();
        return main;
    }

    @Test
    public void myWrittenRecordsOpenTheirReportAndCollectedQuestionsShowTheirTree() throws Exception {
        Home.signIn(LoginModel.GWY_STUDY);
        backend.answer(QApi.getHistoryPapers, "{\"response_code\":1,\"list\":[{\"paper_id\":9,\"hierarchy_id\":2,"
                + "\"paper_type\":\"zhenti\",\"name\":\"2023 国考真题\",\"status\":\"done\",\"date\":\"2024-05-01\"}]}");
        MainActivity main = myTab();
        Home.waitFor(main, "2023 国考真题");

        // The profile comes from the user Home.signIn saved: its nickname, and sno 1001 shown as
        // 学号:1001.
        assertNotNull(Home.find(main.getWindow().getDecorView(), "小明"));
        assertNotNull(Home.find(main.getWindow().getDecorView(), "学号:1001"));
        assertEquals("0", backend.request(QApi.getHistoryPapers).query.get("offset"));
        View row = Home.find(main.getWindow().getDecorView(), "2023 国考真题");
        // Climbs from the title to the list row, the view whose parent is the ListView, since
        // performItemClick needs the row and its position.
        while (!(row.getParent() instanceof ListView))
            row = (View) row.getParent();
        ListView records = (ListView) row.getParent();
        records.performItemClick(row, records.getPositionForView(row), 0);
        Intent report = Home.next(MeasureReportActivity.class);
        // The report gets paper_id 9 and paper_type zhenti straight from the record.
        assertEquals(9, report.getIntExtra("paper_id", 0));
        assertEquals("zhenti", report.getStringExtra("paper_type"));

        main.findViewById(R.id.error_ques).performClick();
        // For a written-exam user the wrong-questions entry opens CommonFragmentActivity with
        // from=wrong, and the collection entry opens the same activity.
        assertEquals("wrong", Home.next(CommonFragmentActivity.class).getStringExtra("from"));
        main.findViewById(R.id.collection).performClick();
        Intent collect = Home.next(CommonFragmentActivity.class);
        // Answered after the intent is taken and before the screen is built, so the reply is ready
        // for the hierarchy request checked below.
        backend.answer(QApi.getNoteHierarchy, "{\"response_code\":1,\"hierarchy\":[{\"id\":3,\"name\":\"常识判断\",\"total\":6}]}");
        CommonFragmentActivity collected = Home.open(CommonFragmentActivity.class, collect);
        Home.waitFor(collected, "常识判断");
        assertEquals("collect", backend.request(QApi.getNoteHierarchy).query.get("type"));
    }

    @Test
    public void anInterviewUsersCollectAndCommentEntriesOpenTheirLists() throws Exception {
        // The interview category is passed as its raw string.
        Home.signIn("gwy_interview");
        backend.answer(QApi.getInterviewHistory, "{\"response_code\":1,\"list\":[{\"type\":\"结构化面试\",\"time\":\"2024-05-02\"}]}");
        MainActivity main = myTab();
        Home.waitFor(main, "结构化面试");

        assertNotNull(Home.find(main.getWindow().getDecorView(), "名师点评"));
        // For an interview user the same two entries open InterviewCommentListActivity and
        // RecordCollectActivity instead.
        main.findViewById(R.id.error_ques).performClick();
        Home.next(InterviewCommentListActivity.class);
        main.findViewById(R.id.collection).performClick();
        Intent collect = Home.next(RecordCollectActivity.class);

        backend.answer(QApi.getInterviewCollect, "{\"response_code\":1,\"list\":[{\"type\":\"无领导小组\",\"time\":\"2024-05-03\"}]}");
        RecordCollectActivity list = Home.open(RecordCollectActivity.class, collect);
        Home.waitFor(list, "无领导小组");
        assertEquals("1", backend.request(QApi.getInterviewCollect).query.get("page"));
        // With one collected item, the empty-state image stays GONE; the list is requested from
        // page 1.
        assertEquals(View.GONE, list.findViewById(R.id.iv_null).getVisibility());
    }
}
