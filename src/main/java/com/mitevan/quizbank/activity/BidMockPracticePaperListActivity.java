/*
 * Shows a paged list screen whose rows come from BidMockPracticePaperModel. onCreate sets the
 * layout, initView titles the page from the "name" extra and wires the list, and initData builds
 * the model and asks it for data. The model answers through IBidMockPracticePaperListView:
 * fullList with an adapter or showEmptyView, plus setNoMore and resetListView to steer paging.
 * Pull-to-refresh and load-more gestures from the list go to the model's pullRefresh and
 * onLoadMore.
 */
package com.mitevan.quizbank.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_basic.customui.YGListView;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.mock.adapter.BidMockItemPastPeriodAdapter;
import com.mitevan.quizbank.iview.IBidMockPracticePaperListView;
import com.mitevan.quizbank.model.business.BidMockPracticePaperModel;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * 真题列表
 */
public class BidMockPracticePaperListActivity extends BaseActivity implements IBidMockPracticePaperListView, XRecyclerView.LoadingListener {

    // Model层引用
    private BidMockPracticePaperModel mModel;

    // 无数据View
    private LinearLayout mLlNoData;
    private View vNoData;

    // 列表
    private YGListView mLv;

    // 填充无数据View
    private void inflateNoDataView() {
        // A ViewStub can be inflated only once, so a non-null vNoData marks that inflation already
        // happened, and later empty states reuse the same LinearLayout.
        if (vNoData != null) {
            return;
        }

        vNoData = ((ViewStub) findViewByid(R.id.vs_no_data)).inflate();
        mLlNoData = (LinearLayout) findViewByid(R.id.ll_no_data);
    }


    //设置标题栏、页面UI和内容
    private void initView() {
        String title = getIntent().getStringExtra("name");
        // A missing extra gives an empty title rather than null.
        setTitle(null == title ? "" : title);

        mLv = (YGListView) findViewByid(R.id.lv);
        mLv.setLoadingListener(this);
        mLv.setDivider(R.drawable.custom_divider_height);
    }

    //初始化界面数据
    private void initData() {
        mModel = new BidMockPracticePaperModel(this, this);
        mModel.getData();
    }


    //显示无列表数据时的View
    @Override
    public void showEmptyView() {
        inflateNoDataView();
        mLv.setVisibility(View.GONE);
        mLlNoData.setVisibility(View.VISIBLE);
    }


    //显示数据并设置适配
    @Override
    public void fullList(BidMockItemPastPeriodAdapter adapter) {
        // mLlNoData stays null until the empty view has been shown once, so there is nothing to
        // hide before that.
        if (mLlNoData != null) {
            mLlNoData.setVisibility(View.GONE);
        }

        mLv.setVisibility(View.VISIBLE);
        mLv.setAdapter(adapter);
    }

    //加载完成时设置没有更多
    @Override
    public void setNoMore(boolean isFinish) {
        mLv.setNoMore(isFinish);
    }

    @Override
    public void resetListView() {
        mLv.reset();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bid_mock_practice_paper_list);

        // initView runs before initData because the model may call back into methods that use mLv.
        initView();
        initData();
    }


    @Override
    public void onLoadMore() {
        mModel.onLoadMore();
    }

    @Override
    public void onRefresh() {
        mModel.pullRefresh();
    }
}
