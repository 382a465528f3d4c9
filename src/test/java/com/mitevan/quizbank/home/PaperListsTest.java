package com.mitevan.quizbank.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.activity.BidPaperListActivity;
import com.mitevan.quizbank.network.QApi;
import com.mitevan.quizbank.testutil.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The paper lists page by page: a later page adds to the list, an empty page ends it, an empty first page shows nothing. */
@RunWith(RobolectricTestRunner.class)
public class PaperListsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private static final String NO_MORE = "没有更多了";

    private void papers(String... names) throws Exception {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < names.length; i++)
            list.append(i == 0 ? "" : ",").append("{\"id\":").append(100 + i).append(",\"name\":\"").append(names[i]).append("\"}");
        backend.answer(QApi.getBidPaperList, "{\"response_code\":1,\"papers\":[" + list + "]}");
    }

    @Test
    public void anAreasPapersLoadPageByPageUntilAnEmptyPage() throws Exception {
        Home.signIn(LoginModel.GWY_STUDY_BID);
        papers("2023 北京申论", "2022 北京申论");
        BidPaperListActivity area = Home.open(BidPaperListActivity.class, new Intent().putExtra("area_id", 11).putExtra("name", "北京"));
        Home.waitFor(area, "2022 北京申论");
        assertEquals("北京", area.getTitle().toString());
        assertEquals("11", backend.request(QApi.getBidPaperList).query.get("area_id"));

        papers("2021 北京申论");
        area.onLoadMore();
        Home.waitFor(area, "2021 北京申论");
        assertEquals("2", backend.request(QApi.getBidPaperList).query.get("page"));
        assertNotNull(Home.find(area.getWindow().getDecorView(), "2023 北京申论"));
        assertNull(Home.find(area.getWindow().getDecorView(), NO_MORE));

        papers();
        area.onLoadMore();
        Home.waitFor(area, NO_MORE);
        assertEquals("3", backend.request(QApi.getBidPaperList).query.get("page"));
        assertNotNull(Home.find(area.getWindow().getDecorView(), "2021 北京申论"));
    }

    @Test
    public void anAreaWithNoPapersShowsTheEmptyPage() throws Exception {
        papers();
        BidPaperListActivity area = Home.open(BidPaperListActivity.class, new Intent().putExtra("area_id", 12).putExtra("name", "上海"));
        Home.until(() -> area.findViewById(R.id.ll_no_data) != null && area.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, area.findViewById(R.id.lv).getVisibility());
    }
}
