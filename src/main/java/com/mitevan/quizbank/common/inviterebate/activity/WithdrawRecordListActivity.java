/*
 * Shows the withdrawal history in a pull-to-refresh list that has load-more turned off. onCreate
 * configures the list, then creates WithdrawRecordModel with this activity as its
 * IWithdrawRecordView and asks it for data. The view methods either install the model's adapter or
 * swap the list for an empty-state layout. Pulling down calls the model's pullRefresh, and
 * resetListView and setNoMore pass list state on to YGListView.
 */
package com.mitevan.quizbank.common.inviterebate.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_basic.customui.YGListView;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.inviterebate.adapter.WithdrawRecordListAdapter;
import com.mitevan.quizbank.common.inviterebate.iview.IWithdrawRecordView;
import com.mitevan.quizbank.common.inviterebate.model.WithdrawRecordModel;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class WithdrawRecordListActivity extends BaseActivity implements IWithdrawRecordView,
        XRecyclerView.LoadingListener {

    // View
    private YGListView lv;
    private LinearLayout llNoData;
    private View vNoData;

    // Data
    private WithdrawRecordModel mModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_record_list);
        initView();
        initData();
    }

    @Override
    public void fullList(WithdrawRecordListAdapter adapter) {
        // llNoData stays null until the empty stub has been inflated, so when a list arrives
        // before any empty state, this step is skipped.
        if (llNoData != null)
            llNoData.setVisibility(View.GONE);
        lv.setVisibility(View.VISIBLE);
        lv.setAdapter(adapter);
    }

    @Override
    public void resetListView() {
        lv.reset();
    }

    @Override
    public void setNoMore(boolean noMore) {
        lv.setNoMore(noMore);
    }

    @Override
    public void showEmptyView() {
        // The empty layout is inflated on first need, and llNoData is only assigned there, so this
        // must run before the visibility change below.
        inflateNoDataView();

        lv.setVisibility(View.GONE);
        llNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        mModel.pullRefresh();
    }

    /**
     * Left empty because initView disables loading more, so this has no work to do.
     */
    @Override
    public void onLoadMore() {

    }


    /**
     * 初始化
     */

    private void initView() {
        lv = (YGListView) findViewByid(R.id.lv_withdraw_record_list);
        lv.setLoadingListener(this);
        lv.setLoadingMoreEnabled(false);
    }

    private void initData() {
        mModel = new WithdrawRecordModel(this, this);
        mModel.getData();
    }

    private void inflateNoDataView() {
        // A ViewStub can be inflated only once, so later calls return early and keep the views
        // found the first time.
        if (vNoData != null) {
            return;
        }

        vNoData = ((ViewStub) findViewByid(R.id.vs_withdraw_record_no_data)).inflate();
        llNoData = (LinearLayout) findViewByid(R.id.ll_no_data);
    }
}
