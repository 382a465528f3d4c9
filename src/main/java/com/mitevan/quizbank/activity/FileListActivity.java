/*
 * Shows a one-page list of handout files. FileListModel, given the "filePath" extra, builds the
 * list in dealPdfList and calls back fullList or showEmptyView. The title is a fixed string, and
 * initView turns off paging and pull-to-refresh on the list. A refresh gesture would still go to
 * the model's pullRefresh.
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
import com.mitevan.quizbank.adapter.FileAdapter;
import com.mitevan.quizbank.iview.IFileListView;
import com.mitevan.quizbank.model.business.FileListModel;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * 讲义列表
 */
public class FileListActivity extends BaseActivity implements IFileListView,
        XRecyclerView.LoadingListener {


    private LinearLayout mLlNoData;
    private View vNoData;

    private YGListView mLv;
    private FileListModel mModel;

    private void initView() {
        mLv = (YGListView) findViewByid(R.id.lv);
        mLv.setLoadingListener(this);
        // Both gestures are disabled, so the list shows only what dealPdfList builds.
        mLv.setLoadingMoreEnabled(false);
        mLv.setPullRefreshEnabled(false);
        mLv.setDivider(R.drawable.custom_divider_height);
    }

    private void initData() {
        mModel = new FileListModel(this, this);
        // The path is set before dealPdfList, which builds the list from the model's fields.
        mModel.mFilePath = getIntent().getStringExtra("filePath");
        mModel.dealPdfList();
    }

    @Override
    public void showEmptyView() {
        inflateNoDataView();
        mLv.setVisibility(View.GONE);
        mLlNoData.setVisibility(View.VISIBLE);
    }

    private void inflateNoDataView() {
        // The ViewStub inflates only once; a non-null vNoData means the empty layout is already in
        // place and mLlNoData is reused.
        if (vNoData != null) {
            return;
        }

        vNoData = ((ViewStub) findViewByid(R.id.vs_no_data)).inflate();
        mLlNoData = (LinearLayout) findViewByid(R.id.ll_no_data);
    }


    @Override
    public void fullList(FileAdapter adapter) {
        // mLlNoData is null until the empty view has been shown once.
        if (mLlNoData != null) {
            mLlNoData.setVisibility(View.GONE);
        }

        mLv.setVisibility(View.VISIBLE);
        mLv.setAdapter(adapter);
    }

    @Override
    public void showCoursePdf(String pdfUrl) {

    }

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
        setContentView(R.layout.pdf_list);

        setTitle("讲义列表");

        // initView runs before initData so mLv exists when the model calls back.
        initView();
        initData();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        mModel.pullRefresh();
    }
}
