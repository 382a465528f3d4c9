/*
 * Signs in a user of one written-exam category, opens MainActivity through Home and checks the
 * first tab's home against canned replies: what it shows, the query it sent and the extras of the
 * screen a tap opens. Home.tap clicks the nearest clickable ancestor of a text, and Home.next
 * yields the intent of the started screen, so each opened screen is checked by its intent and is
 * not run.
 */
package com.mitevan.quizbank.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.activity.BidPaperListActivity;
import com.mitevan.quizbank.activity.MainActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureDescriptionActivity;
import com.mitevan.quizbank.common.mock.activity.MockPreActivity;
import com.mitevan.quizbank.network.QApi;
import com.mitevan.quizbank.testutil.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The homes of the written-exam categories, on MainActivity's first tab. */
@RunWith(RobolectricTestRunner.class)
public class HomesTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theGwyHomeShowsTheUsersScoreCountdownAndTodaysMockAndOpensIt() throws Exception {
        Home.signIn(LoginModel.GWY_STUDY);
        // the server fails first: the error view shows, and tapping it loads the home
        MainActivity main = Home.main();
        // No getEntryData reply is registered yet; the replies below are set only after the error
        // view is up, so the reload the tap starts is the first load that gets them.
        Home.waitFor(main, "网络不给力，点击重新加载");
        backend.answer(QApi.getEntryData, "{\"response_code\":1,\"assessment\":{\"score\":128,\"rank\":0.5},"
                + "\"paper\":{\"today\":{\"id\":77,\"name\":\"每日迷你模考\"},\"note\":{\"name\":\"言语理解\"}},"
                + "\"mock_gufen\":{\"gufen\":{\"name\":\"估分#入口\"}}}");
        backend.answer(QApi.getExamList, "{\"response_code\":1,\"exams\":[{\"exam_id\":3,\"name\":\"省考\",\"date\":\"2099-12-01\"}]}");
        Home.tap(main, "网络不给力，点击重新加载");
        Home.waitFor(main, "每日迷你模考");

        assertNotNull(Home.find(main.getWindow().getDecorView(), "128"));
        assertNotNull(Home.find(main.getWindow().getDecorView(), "言语理解"));
        // The "#" in the entry name 估分#入口 is shown as a line break.
        assertNotNull(Home.find(main.getWindow().getDecorView(), "估分\n入口"));
        // getExamList returns 省考 for the same exam_id 3 as the saved 国考, and the stored exam takes
        // the new name; the countdown text then follows it.
        Home.until(() -> LoginModel.getExamInfo().getName().equals("省考"));
        Home.until(() -> ((android.widget.TextView) main.findViewById(R.id.exam_count_down)).getText().toString().startsWith("距离省考"));
        assertNotNull(backend.request(QApi.getExamList));

        Home.tap(main, "每日迷你模考");
        Intent measure = Home.next(MeasureDescriptionActivity.class);
        // Today's mock opens with paper type mokao and the id 77 from paper.today.
        assertEquals("mokao", measure.getStringExtra("paper_type"));
        assertEquals(77, measure.getIntExtra("paper_id", 0));
    }

    @Test
    public void theShenlunHomeShowsTheStoredCarouselAndItsAreasAndOpensAnArea() throws Exception {
        Home.signIn(LoginModel.GWY_STUDY_BID);
        // the global settings that the login stores
        RuntimeEnvironment.getApplication().getSharedPreferences("global_setting", 0).edit().putString("global_setting",
                "{\"response_code\":1,\"carousel\":{\"written\":[{\"img_url\":\"http://img.example/1.png\"},"
                        + "{\"img_url\":\"http://img.example/2.png\"}]}}").commit();
        // Each area's count shows with 套, so count 12 of 北京 appears as 12套.
        backend.answer(QApi.getShenlunPaperList, "{\"response_code\":1,\"papers\":[{\"area_id\":11,\"name\":\"北京\",\"count\":12},"
                + "{\"area_id\":0,\"name\":\"模拟实战\",\"count\":3}],\"entry\":{\"mock_gufen\":{\"shenlun_mock\":{\"name\":\"申论#模考\"}}}}");
        MainActivity main = Home.main();
        Home.waitFor(main, "北京");

        // The shenlun list is asked for page 1, counted from one, whereas the new-study papers
        // list starts at offset 0.
        assertEquals("1", backend.request(QApi.getShenlunPaperList).query.get("page"));
        assertNotNull(Home.find(main.getWindow().getDecorView(), "12套"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.carousel_view_rl).getVisibility());
        // One dot for each stored carousel image: two images, two dots.
        assertEquals(2, ((LinearLayout) main.findViewById(R.id.carousel_dot_ll)).getChildCount());
        // the header with the carousel and the entries spans the three columns of areas
        View header = main.findViewById(R.id.carousel_view_rl);
        // Climbs from the carousel to the child of lv_bid that holds it; equal widths show the
        // header is not held to one column.
        while (header.getParent() != main.findViewById(R.id.lv_bid))
            header = (View) header.getParent();
        assertEquals(main.findViewById(R.id.lv_bid).getWidth(), header.getWidth());

        Home.tap(main, "北京");
        Intent area = Home.next(BidPaperListActivity.class);
        assertEquals(11, area.getIntExtra("area_id", 0));
        assertEquals("北京", area.getStringExtra("name"));
        // 申论#模考 follows the same rule of "#" shown as a line break.
        Home.tap(main, "申论\n模考");
        assertEquals("mock", Home.next(MockPreActivity.class).getStringExtra("mock_type"));
    }

    @Test
    public void theNewStudyHomeListsPapersAndOpensOne() throws Exception {
        Home.signIn(LoginModel.NEW_STUDY);
        // One paper with id 5; the openclass name shows as its own entry.
        backend.answer(QApi.getPapersList, "{\"response_code\":1,\"list\":[{\"id\":5,\"name\":\"2024 综合知识\"}],"
                + "\"openclass\":{\"name\":\"公开课：结构化面试\"}}");
        MainActivity main = Home.main();
        Home.waitFor(main, "2024 综合知识");

        // The first page is requested with offset 0.
        assertEquals("0", backend.request(QApi.getPapersList).query.get("offset"));
        assertNotNull(Home.find(main.getWindow().getDecorView(), "公开课：结构化面试"));
        Home.tap(main, "2024 综合知识");
        Intent measure = Home.next(MeasureDescriptionActivity.class);
        // A paper from this list opens as paper type entire with its own id.
        assertEquals("entire", measure.getStringExtra("paper_type"));
        assertEquals(5, measure.getIntExtra("paper_id", 0));
    }
}
