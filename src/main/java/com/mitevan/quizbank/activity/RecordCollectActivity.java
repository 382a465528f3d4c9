/*
 * Shows interview favourites in a paged XListView. getRecords asks for page mPage: pull to refresh
 * resets it to 1 and load-more advances it. requestCompleted clears the list on page 1, appends
 * type and time rows, and steps mPage back when a later page comes back empty. The protected hooks
 * for title, empty text, request and request name let a subclass reuse this paging for another
 * list.
 */
package com.mitevan.quizbank.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_basic.customui.XListView;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.interview.netdata.InterviewRecordListItemBean;
import com.mitevan.quizbank.model.netdata.history.InterviewHistoryPapersResp;
import com.mitevan.quizbank.network.QRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 面试收藏，按页加载
 */
public class RecordCollectActivity extends BaseActivity implements RequestCallback,
        XListView.IXListViewListener {

    protected QRequest mRequest;
    /**
     * The page last asked for, counted from 1.
     */
    protected int mPage = 1;
    private XListView mXListView;
    private TextView mTvNull;
    private List<Map<String, String>> mRecords = new ArrayList<>();
    private SimpleAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_record_list);
        setTitle(getPageTitle());

        mTvNull = (TextView) findViewById(R.id.iv_null);
        mTvNull.setText(getNullText());
        mXListView = (XListView) findViewById(R.id.lv);
        mXListView.setXListViewListener(this);
        mXListView.setPullLoadEnable(true);
        mAdapter = new SimpleAdapter(this, mRecords, android.R.layout.simple_list_item_2,
                new String[]{"type", "time"}, new int[]{android.R.id.text1, android.R.id.text2});
        mXListView.setAdapter(mAdapter);

        mRequest = new QRequest(this, this);
        getRecords();
    }

    protected String getPageTitle() {
        return "面试收藏";
    }

    protected String getNullText() {
        return "暂无收藏";
    }

    protected void getRecords() {
        mRequest.getInterviewCollect(mPage);
    }

    /**
     * Must name the reply of the request sent in getRecords; replies under any other name are
     * ignored.
     */
    protected String getRequestName() {
        return "interview_collect";
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        getRecords();
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request. Example: at page 2 a load-more asks for page 3, and an
        // empty or failed reply sets mPage back to 2, so the next attempt asks for 3 again.
        mPage++;
        getRecords();
    }

    @Override
    public void requestCompleted(JSONObject response, String requestName) {
        // Replies under other request names return before the list spinners are stopped.
        if (!getRequestName().equals(requestName))
            return;
        mXListView.stopRefresh();
        mXListView.stopLoadMore();
        InterviewHistoryPapersResp resp = GsonManager.getModel(response, InterviewHistoryPapersResp.class);
        // A null parse or a code other than 1 is treated as an empty page.
        ArrayList<InterviewRecordListItemBean> list = resp == null || resp.getResponse_code() != 1
                ? null : resp.getList();
        // Page 1 replaces the list, so a refresh never duplicates rows; a failed page-1 reply
        // leaves the list empty.
        if (mPage == 1)
            mRecords.clear();
        if (list != null) {
            for (InterviewRecordListItemBean bean : list) {
                Map<String, String> row = new HashMap<>();
                row.put("type", bean.getType());
                row.put("time", bean.getTime());
                mRecords.add(row);
            }
        }
        // 没有更多时停在最后一页
        if ((list == null || list.isEmpty()) && mPage > 1)
            mPage--;
        mAdapter.notifyDataSetChanged();
        mTvNull.setVisibility(mRecords.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void requestCompleted(JSONArray response, String requestName) {
    }

    @Override
    public void requestEndedWithError(VolleyError error, String requestName) {
        if (!getRequestName().equals(requestName))
            return;
        mXListView.stopRefresh();
        mXListView.stopLoadMore();
        // A failed request for a later page undoes the increment; page 1 stays as is and keeps the
        // rows already shown.
        if (mPage > 1)
            mPage--;
        mTvNull.setVisibility(mRecords.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
