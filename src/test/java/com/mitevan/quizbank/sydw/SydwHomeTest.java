/*
 * Checks the 事业单位 home pages that MainActivity shows in its container, driven by an entry-data
 * reply set before sign-in. Each test sets the reply and signs in with a sub-category. It builds
 * MainActivity, takes the shown fragment and waits until the reply's data appears. It then taps
 * through to the next screen and checks the intent that screen is started with. 职测 gets
 * SYDWStudyIndexFragment with score, estimate, note tree and mock tip, and 综合应用 gets
 * SYDWCompetenceIndexFragment with a list of paper areas.
 */
package com.mitevan.quizbank.sydw;

import static com.mitevan.quizbank.sydw.Screens.find;
import static com.mitevan.quizbank.sydw.Screens.next;
import static com.mitevan.quizbank.sydw.Screens.tap;
import static com.mitevan.quizbank.sydw.Screens.text;
import static com.mitevan.quizbank.sydw.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.activity.CommonFragmentActivity;
import com.mitevan.quizbank.activity.MainActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureDescriptionActivity;
import com.mitevan.quizbank.common.mock.activity.MockPreActivity;
import com.mitevan.quizbank.common.shiyedanwei.fragment.SYDWCompetenceIndexFragment;
import com.mitevan.quizbank.common.shiyedanwei.fragment.SYDWStudyIndexFragment;
import com.mitevan.quizbank.testutil.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

/** The 事业单位 homes on MainActivity's first tab. */
@RunWith(RobolectricTestRunner.class)
public class SydwHomeTest {

    /**
     * The entry-data URL; every test in this class answers it before the home is built, so the
     * first load gets the canned reply.
     */
    static final String ENTRY = "https://api.studyhub.example/institution/get_entry_data";

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theStudyHomeShowsTheEntryDataAndItsNoteTreeOpensAPractice() throws Exception {
        // Expected renderings: rank 0.25 shows as 25%, the gufen name is split at # into two
        // lines, and the node's done and total show as 3/20.
        backend.answer(ENTRY, "{\"response_code\":1,\"has_comments\":true,\"assessment\":{\"score\":88,\"rank\":0.25},"
                + "\"gufen\":{\"name\":\"估分#进行中\"},\"institution_mock\":{\"papers\":\"7\"},"
                + "\"hierarchy\":[{\"id\":11,\"name\":\"言语理解\",\"done\":3,\"total\":20,"
                + "\"childs\":[{\"id\":12,\"name\":\"片段阅读\",\"done\":1,\"total\":9}]}]}");
        Screens.signIn(LoginModel.SYDW_STUDY, LoginModel.SYDW_ZHICE);

        MainActivity main = Screens.main();
        SYDWStudyIndexFragment home = (SYDWStudyIndexFragment) Screens.shown(main);
        View root = home.getView();
        // The score text shows that the entry reply has been applied, so the other views are
        // checked only after it appears.
        until(() -> "88".equals(text(root, R.id.score)));

        // The sub-category saved at sign-in is sent as the category query parameter.
        assertEquals("职测", backend.request(ENTRY).query.get("category"));
        assertEquals("25%", text(root, R.id.rank));
        assertEquals("估分", text(root, R.id.assess_name_line1));
        assertEquals("进行中", text(root, R.id.assess_name_line2));
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_comments).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.openclass_view).getVisibility());
        // The ratio view is searched from the top of the view hierarchy; before expansion the only
        // tree row is 言语理解, so this finds that row's ratio.
        assertEquals("3/20", ((android.widget.TextView) find(root, "言语理解").getRootView()
                .findViewById(R.id.treeview_ratio_tv)).getText().toString());

        // Tapping the parent node expands it. The test then climbs from the child's text up to the
        // row that owns the practice button.
        tap(root, "言语理解");
        until(() -> find(root, "片段阅读") != null);
        View child = find(root, "片段阅读");
        while (child.findViewById(R.id.treeview_do) == null)
            child = (View) child.getParent();
        child.findViewById(R.id.treeview_do).performClick();
        // The child's practice opens MeasureDescriptionActivity with paper type note and the
        // child's id 12, not the parent's 11.
        Intent practice = next(MeasureDescriptionActivity.class);
        assertEquals("note", practice.getStringExtra("paper_type"));
        assertEquals(12, practice.getIntExtra("hierarchy_id", 0));
    }

    @Test
    public void aNewMockShowsItsTipUntilTheMocksAreOpened() throws Exception {
        // Two mock paper ids that have not been seen yet, so the home shows the new-mock tip.
        backend.answer(ENTRY, "{\"response_code\":1,\"institution_mock\":{\"papers\":\"31,32\"}}");
        Screens.signIn(LoginModel.SYDW_STUDY, LoginModel.SYDW_GONGJI);
        MainActivity main = Screens.main();
        View root = Screens.shown(main).getView();
        until(() -> backend.request(ENTRY) != null && root.findViewById(R.id.tv_mock_tip).getVisibility() == View.VISIBLE);

        // Opening the mock list counts these mocks as seen, so the next refresh hides the tip.
        root.findViewById(R.id.mock_view).performClick();
        Intent mocks = next(MockPreActivity.class);
        assertEquals("institution", mocks.getStringExtra("mock_type"));
        // Requests are counted first, so the wait below needs a reply that arrives after the
        // refresh.
        int sent = backend.requests().size();
        ((BGARefreshLayout) root.findViewById(R.id.refresh_layout)).beginRefreshing();
        until(() -> backend.requests().size() > sent && root.findViewById(R.id.tv_mock_tip).getVisibility() == View.GONE);

        // the mock list gives the seen mock its times: while it runs, the tip is back as today's mock
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // Mock 31 started a minute ago and ends in an hour, formatted in the default time zone, so
        // it is running now.
        long now = System.currentTimeMillis();
        backend.answer("http://api.mockexam.example/mock/get_mock_list", "{\"response_code\":1,\"list\":[{\"mock_id\":31,\"paper_id\":5,"
                + "\"name\":\"第31期模考\",\"start_time\":\"" + time.format(new Date(now - 60_000)) + "\",\"end_time\":\""
                + time.format(new Date(now + 3_600_000)) + "\"}]}");
        // Opening the list with this reply gives the seen mock its start and end times.
        MockPreActivity pre = Screens.open(MockPreActivity.class, mocks);
        until(() -> find(pre.getWindow().getDecorView(), "第31期模考") != null);
        int asked = backend.requests().size();
        ((BGARefreshLayout) root.findViewById(R.id.refresh_layout)).beginRefreshing();
        View tip = root.findViewById(R.id.tv_mock_tip);
        // Once the refreshed reply is in, the tip is visible again, this time with the
        // today's-mock drawable as its background.
        until(() -> backend.requests().size() > asked && tip.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.ic_today_mock_tip, shadowOf(tip.getBackground()).getCreatedFromResId());
    }

    @Test
    public void theCompetenceHomeOpensAPaperArea() throws Exception {
        // One paper area holding four papers, which its row shows as 4套.
        backend.answer(ENTRY, "{\"response_code\":1,\"paper_list\":[{\"area_id\":6,\"name\":\"案例分析\",\"count\":4}]}");
        Screens.signIn(LoginModel.SYDW_STUDY, LoginModel.SYDW_ZONGHE);

        MainActivity main = Screens.main();
        View root = ((SYDWCompetenceIndexFragment) Screens.shown(main)).getView();
        RecyclerView list = root.findViewById(R.id.lv);
        until(() -> find(list, "案例分析") != null);

        assertTrue(find(list, "4套") != null);
        // Tapping the area row opens CommonFragmentActivity with the area's id and sydw_wholepage
        // as its source.
        tap(list, "案例分析");
        Intent area = next(CommonFragmentActivity.class);
        assertEquals(6, area.getIntExtra("area_id", 0));
        assertEquals("sydw_wholepage", area.getStringExtra("from"));
    }
}
