/*
 * Shows a paged list of papers for one area, loaded by BidPaperModel. onCreate sets the layout,
 * initView titles the page from the "name" extra and wires the list, and initData passes the
 * "area_id" extra to the model and starts the request. The model answers through IBidPaperListView
 * with fullList or showEmptyView, and with setNoMore and resetListView for paging. The list's
 * refresh and load-more gestures go to pullRefresh and onLoadMore.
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
import com.mitevan.quizbank.adapter.BidAdapter;
import com.mitevan.quizbank.iview.IBidPaperListView;
import com.mitevan.quizbank.model.business.BidPaperModel;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * 真题列表 Activity
 */
public class BidPaperListActivity extends BaseActivity implements IBidPaperListView,
        XRecyclerView.LoadingListener {

    // Model 层
    private BidPaperModel mModel;

    // 无数据View
    private LinearLayout mLlNoData;
    private View vNoData;

    // 列表
    private YGListView mLv;

    // 设置标题栏、页面UI和内容
    private void initView() {
        String title = getIntent().getStringExtra("name");
        setTitle(null == title ? "" : title);

        mLv = (YGListView) findViewByid(R.id.lv);
        mLv.setLoadingListener(this);
        mLv.setDivider(R.drawable.custom_divider_height);
    }

    // 请求数据
    private void initData() {
        mModel = new BidPaperModel(this, this);
        // The area id is set before getData so the request uses it; without the extra it is 0.
        mModel.mAreaId = getIntent().getIntExtra("area_id", 0);
        mModel.getData();
    }

    // 显示没有数据的空白页面
    @Override
    public void showEmptyView() {
        inflateNoDataView();

        mLv.setVisibility(View.GONE);
        mLlNoData.setVisibility(View.VISIBLE);
    }

    // 填充无数据内容
    private void inflateNoDataView() {
        // The stub inflates only once; a non-null vNoData means mLlNoData is already found and is
        // reused.
        if (null != vNoData) {
            return;
        }

        vNoData = ((ViewStub) findViewByid(R.id.vs_no_data)).inflate();
        mLlNoData = (LinearLayout) findViewByid(R.id.ll_no_data);
    }

    // 填充列表适配器，隐藏空白页面
    @Override
    public void fullList(BidAdapter adapter) {
        // mLlNoData is null until the empty view has been shown once.
        if (null != mLlNoData) {
            mLlNoData.setVisibility(View.GONE);
        }

        mLv.setVisibility(View.VISIBLE);
        mLv.setAdapter(adapter);
    }

    // 当没有更多数据时设置无更多
    @Override
    public void setNoMore(boolean isNoMore) {
        mLv.setNoMore(isNoMore);
    }

    // 重置加载完成
    @Override
    public void resetListView() {
        mLv.reset();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bid_paper_list);

        // initView must come first so mLv exists before the model can call fullList or
        // showEmptyView.
        initView();
        initData();
    }

    // 加载更多
    @Override
    public void onLoadMore() {
        mModel.onLoadMore();
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        mModel.pullRefresh();
    }
}
