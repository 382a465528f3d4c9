/*
 * Lists rebate detail entries using the same pattern as the coupon list. onCreate sets up the list
 * and then builds a RebateModel with this activity as its view. The model fills the list through
 * fullList, or calls showEmptyView, setNoMore and resetListView. Pull-to-refresh asks the model to
 * reload, and load-more is disabled.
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
import com.mitevan.quizbank.common.inviterebate.adapter.RebateDetailListAdapter;
import com.mitevan.quizbank.common.inviterebate.iview.IRebateView;
import com.mitevan.quizbank.common.inviterebate.model.RebateModel;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class RebateDetailListActivity extends BaseActivity implements IRebateView,
        XRecyclerView.LoadingListener {

    private LinearLayout llNoData;
    private View vNoData;
    private YGListView lv;
    private RebateModel mModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebate_detail_list);
        initView();
        initData();
    }

    private void initView() {
        lv = (YGListView) findViewByid(R.id.lv_rebate);
        lv.setLoadingListener(this);
        // With load-more off, onLoadMore is never relied on and stays empty.
        lv.setLoadingMoreEnabled(false);
    }

    private void initData() {
        mModel = new RebateModel(this, this);
        mModel.getData();
    }

    @Override
    public void resetListView() {
        lv.reset();
    }

    @Override
    public void fullList(RebateDetailListAdapter adapter) {
        // llNoData is null until the empty view has been inflated once.
        if (llNoData != null) {
            llNoData.setVisibility(View.GONE);
        }
        lv.setVisibility(View.VISIBLE);
        lv.setAdapter(adapter);
    }

    @Override
    public void showEmptyView() {
        // Must come first so llNoData is assigned before its use below.
        inflateNoDataView();
        lv.setVisibility(View.GONE);
        llNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void setNoMore(boolean noMore) {
        lv.setNoMore(noMore);
    }

    private void inflateNoDataView() {
        // Guards against a second inflate, since a ViewStub can be inflated only once.
        if (vNoData != null)
            return;

        ViewStub vs = (ViewStub) findViewByid(R.id.vs_rebate_detail_no_data);
        vNoData = vs.inflate();
        // The id is looked up after inflation because it lives in the stub's layout.
        llNoData = (LinearLayout) findViewByid(R.id.ll_no_data);
    }

    @Override
    public void onRefresh() {
        // Refresh goes through the model, which calls back into the view methods above.
        mModel.pullRefresh();
    }

    @Override
    public void onLoadMore() {

    }
}
