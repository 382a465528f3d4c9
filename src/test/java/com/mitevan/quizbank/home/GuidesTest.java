/*
 * Checks that the uncertain-question guide on a mock's first question shows on the first visit and
 * not on the next. mockAtItsFirstQuestion opens MeasureMockActivity with the extras of a mock that
 * starts now, waits for the part page and turns the pager to item 1. The test runs it twice within
 * one signed-in session, against the same paper reply.
 */
package com.mitevan.quizbank.home;

import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.quizbank.common.measure.activity.MeasureMockActivity;
import com.mitevan.quizbank.testutil.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The guides (customui.guidview) as the screens show them: each is shown once. */
@RunWith(RobolectricTestRunner.class)
public class GuidesTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private static final String GUIDE = "没把握的题目可以在这里标记";

    /** A mock as MockPreActivity starts it, turned from its part page to its first question. */
    private MeasureMockActivity mockAtItsFirstQuestion() {
        // The mock time is the current moment in the pattern the extra carries, so the mock counts
        // as already started.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        MeasureMockActivity mock = Home.open(MeasureMockActivity.class, new Intent().putExtra("paper_type", "mock")
                .putExtra("paper_id", 31).putExtra("paper_name", "第9期模考").putExtra("mock_id", 9)
                .putExtra("mock_time", now).putExtra("MOCK_FIRST", true));
        Home.waitFor(mock, "言语");
        mock.mViewPager.setCurrentItem(1, false); // Robolectric draws no frames, so a smooth turn never settles
        return mock;
    }

    @Test
    public void theMocksUncertainGuideShowsTheFirstTimeOnly() throws Exception {
        Home.signIn(LoginModel.GWY_STUDY);
        // The detail has one category, 言语, and one question, so the part page comes first and item
        // 1 is that question.
        backend.answer("http://api.quizbank.example/mock/get_paper_detail", "{\"response_code\":1,\"name\":\"第9期模考\","
                + "\"duration\":3600,\"categorys\":[{\"id\":1,\"name\":\"言语\"}],\"materials\":[],\"questions\":[{\"id\":301,"
                + "\"type\":1,\"question\":\"选出正确的一项\",\"options\":[\"甲\",\"乙\"],\"answer\":\"A\",\"category\":1}]}");
        MeasureMockActivity first = mockAtItsFirstQuestion();
        Home.waitFor(first, GUIDE);
        // The first screen is closed before the second opens, so only one mock screen is live when
        // the guide is looked for again.
        first.finish();

        MeasureMockActivity again = mockAtItsFirstQuestion();
        Home.until(() -> again.mViewPager.getCurrentItem() == 1);
        Home.until(() -> true);
        // Null means no shown view carries the guide text on the second visit.
        assertNull(Home.find(again.getWindow().getDecorView(), GUIDE));
    }
}
