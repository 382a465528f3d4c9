/*
 * Lists system notices in an XListView, paging by offset rather than by page number. Each load
 * asks QRequest for notifications starting at mOffset. The reply goes to SystemNoticeModel, which
 * receives this activity with its public list, view and offset fields. This class then only stops
 * the spinners, refreshes whatever adapter the list holds, and runs the empty-state check.
 */
package com.mitevan.quizbank.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_basic.customui.XListView;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.model.business.SystemNoticeModel;
import com.mitevan.quizbank.model.netdata.notice.NoticeM;
import com.mitevan.quizbank.network.QRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 系统通知列表，点开一条即标为已读并显示详情
 */
public class SystemNoticeActivity extends BaseActivity implements RequestCallback,
        XListView.IXListViewListener {

    public XListView mXListView;
    public View mIvNull;
    /**
     * Null until the first reply fills it; onLoadMore treats null as offset 0.
     */
    public ArrayList<NoticeM> mNotices;
    public int mOffset;
    private QRequest mRequest;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_notice);
        setTitle("系统通知");

        mXListView = (XListView) findViewById(R.id.lv);
        mXListView.setXListViewListener(this);
        mXListView.setPullLoadEnable(true);
        mIvNull = findViewById(R.id.iv_null);

        mRequest = new QRequest(this, this);
        mRequest.getNotifications(mOffset);
    }

    @Override
    public void onRefresh() {
        mOffset = 0;
        mRequest.getNotifications(mOffset);
    }

    @Override
    public void onLoadMore() {
        // The next offset is the count already held. Example: with 20 notices loaded, the next
        // request starts at 20.
        mOffset = mNotices == null ? 0 : mNotices.size();
        mRequest.getNotifications(mOffset);
    }

    @Override
    public void requestCompleted(JSONObject response, String requestName) {
        if ("notifications".equals(requestName)) {
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
            SystemNoticeModel.dealNotificationsResp(this, response);
            // 后面的页加在 mNotices 上，列表要重新取数
            ListAdapter adapter = mXListView.getAdapter();
            // When the list wraps its adapter for headers or footers, the inner adapter is
            // unwrapped, because only a BaseAdapter can be notified.
            if (adapter instanceof HeaderViewListAdapter)
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            // An adapter that is not a BaseAdapter, or a missing adapter, is left as is.
            if (adapter instanceof BaseAdapter)
                ((BaseAdapter) adapter).notifyDataSetChanged();
            SystemNoticeModel.showNullImg(this);
        }
    }

    @Override
    public void requestCompleted(JSONArray response, String requestName) {
    }

    @Override
    public void requestEndedWithError(VolleyError error, String requestName) {
        if ("notifications".equals(requestName)) {
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
            // The empty-state check runs after a failure too.
            SystemNoticeModel.showNullImg(this);
        }
    }
}
