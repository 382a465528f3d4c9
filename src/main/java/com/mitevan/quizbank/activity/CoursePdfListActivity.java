/*
 * Shows a list of PDF files built by PdfPaperModel from the "course" extra, and lets the user
 * select files and delete them. The toolbar switches between a browse state (back and delete
 * icons) and an edit state (cancel, select-all and a bottom delete button), flipping
 * mModel.isShowDelete on each switch and asking the model to redraw. The model answers with
 * fullList, showEmptyView and notifyDeleteEnable, and the bottom button asks it to delete the
 * selected files. EventBus messages, taken on the main thread between onCreate and onDestroy,
 * redraw one row or the whole list, or show a toast.
 */
package com.mitevan.quizbank.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.mitevan.lib_basic.ContextUtil;
import com.mitevan.lib_basic.DownLoadEventMsg;
import com.mitevan.lib_basic.EventMsg;
import com.mitevan.lib_basic.PdfItemTouchHelperCallback;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_basic.customui.YGListView;
import com.mitevan.lib_basic.toolbar.ICustomToolbarOnClick;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.adapter.PdfAdapter;
import com.mitevan.quizbank.iview.IPdfPaperListView;
import com.mitevan.quizbank.model.business.PdfPaperModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * PDF列表
 */
public class CoursePdfListActivity extends BaseActivity implements IPdfPaperListView,
        ICustomToolbarOnClick, View.OnClickListener {

    // Model 层
    private PdfPaperModel mModel;

    // 无数据View
    private LinearLayout mLlNoData;
    private View vNoData;

    // 列表
    private YGListView mLv;

    // 标题栏控件
    private TextView mTvCancel;
    private TextView mTvSelectAll;
    private ImageView mIvDelete;
    private ImageView mIvBack;

    // 底部删除View
    private TextView mTvConfirm;
    private TextView mTvConfirmDelete;

    // Item 拖拽事件 Callback
    private ItemTouchHelper.Callback mCallback;

    //设置控件
    private void initView() {
        initToolbar();

        mLv = (YGListView) findViewByid(R.id.lv);
        // mTvConfirmDelete and mTvConfirm, set below, both look up R.id.tv_conform_delete, so they
        // hold the same view. One is used for visibility, the other for enabled state, colour and
        // clicks.
        mTvConfirmDelete = (TextView) findViewByid(R.id.tv_conform_delete);

        // Paging and pull-to-refresh are off, because dealPdfList builds the whole list in one
        // pass.
        mLv.setLoadingMoreEnabled(false);
        mLv.setPullRefreshEnabled(false);
        ((SimpleItemAnimator) mLv.getItemAnimator()).setSupportsChangeAnimations(false);
        mLv.setDivider(R.drawable.custom_divider_height);

        mTvConfirm = (TextView) findViewByid(R.id.tv_conform_delete);
        mTvConfirm.setOnClickListener(this);
    }

    // 设置标题栏控件
    private void initToolbar() {
        // setToolbar installs the custom layout with this activity as click receiver. Each
        // setItemOnClick below routes that item's taps to customToolbarOnClick.
        setToolbar(R.layout.custom_toolbar_course_cache, this);

        mIvBack = (ImageView) mCustomToolbar.getItem(R.id.bid_paper_cache_actionbar_back);
        mIvDelete = (ImageView) mCustomToolbar.getItem(R.id.bid_paper_cache_actionbar_delete);
        mTvCancel = (TextView) mCustomToolbar.getItem(R.id.bid_paper_cache_actionbar_cancel);
        mTvSelectAll = (TextView) mCustomToolbar.getItem(R.id.bid_paper_cache_actionbar_select_all);

        mCustomToolbar.setItemOnClick(R.id.bid_paper_cache_actionbar_back);
        mCustomToolbar.setItemOnClick(R.id.bid_paper_cache_actionbar_delete);
        mCustomToolbar.setItemOnClick(R.id.bid_paper_cache_actionbar_cancel);
        mCustomToolbar.setItemOnClick(R.id.bid_paper_cache_actionbar_select_all);
    }


    //初始化数据
    private void initData() {
        mModel = new PdfPaperModel(this, this);
        // The model reads mCourseJson when building the list, so it is set before dealPdfList.
        mModel.mCourseJson = getIntent().getStringExtra("course");
        mModel.dealPdfList();
    }

    //显示空白页
    @Override
    public void showEmptyView() {
        inflateNoDataView();
        mLv.setVisibility(View.GONE);
        mLlNoData.setVisibility(View.VISIBLE);
    }

    //填充无数据内容区域
    private void inflateNoDataView() {
        if (vNoData != null) {
            return;
        }

        vNoData = ((ViewStub) findViewByid(R.id.vs_no_data)).inflate();
        mLlNoData = (LinearLayout) findViewByid(R.id.ll_no_data);
    }

    @Override
    public void fullList(PdfAdapter adapter) {
        if (mLlNoData != null) {
            mLlNoData.setVisibility(View.GONE);
        }

        mLv.setVisibility(View.VISIBLE);
        mLv.setAdapter(adapter);

        // The touch helper is built and attached only on the first fullList. Later calls swap the
        // adapter but keep the callback made around the first adapter.
        if (mCallback == null) {
            mCallback = new PdfItemTouchHelperCallback(adapter);
            ItemTouchHelper touchHelper = new ItemTouchHelper(mCallback);
            touchHelper.attachToRecyclerView(mLv);
        }
    }

    @Override
    public void showCoursePdf(String pdfUrl) {

    }

    @Override
    public void notifyDeleteEnable(boolean isEnabled) {
        // The background colour is set together with the enabled flag, one colour for enabled and
        // another for disabled.
        mTvConfirm.setEnabled(isEnabled);
        if (isEnabled) {
            mTvConfirm.setBackgroundColor(Color.parseColor("#3AAB7D"));
        } else {
            mTvConfirm.setBackgroundColor(Color.parseColor("#AAAAAA"));
        }
    }

    @Override
    public void customToolbarOnClick(int itemId) {
        switch (itemId) {
            case R.id.bid_paper_cache_actionbar_back:
                finish();
                break;
            // Cancel leaves edit mode by restoring the back and delete icons and hiding select-all
            // and the bottom button. isShowDelete is toggled rather than assigned, so its value
            // depends on the two toolbar items being pressed in turn.
            case R.id.bid_paper_cache_actionbar_cancel:
                mTvCancel.setVisibility(View.GONE);
                mIvBack.setVisibility(View.VISIBLE);
                mTvSelectAll.setVisibility(View.GONE);
                mIvDelete.setVisibility(View.VISIBLE);
                mTvConfirmDelete.setVisibility(View.GONE);
                mModel.isShowDelete = !mModel.isShowDelete;

                mModel.notifyDataCancel();
                break;
            // Delete enters edit mode, the mirror image of cancel, then asks the model to redraw
            // the rows in delete mode.
            case R.id.bid_paper_cache_actionbar_delete:
                mIvBack.setVisibility(View.GONE);
                mTvCancel.setVisibility(View.VISIBLE);
                mIvDelete.setVisibility(View.GONE);
                mTvSelectAll.setVisibility(View.VISIBLE);
                mTvConfirmDelete.setVisibility(View.VISIBLE);
                mModel.isShowDelete = !mModel.isShowDelete;

                mModel.notifyDataDelete();
                // With no file selected on entry, the bottom button starts disabled in the
                // disabled colour. Otherwise its state is left to notifyDeleteEnable.
                if (mModel.getSelectFile().size() == 0) {
                    mTvConfirm.setEnabled(false);
                    mTvConfirm.setBackgroundColor(Color.parseColor("#AAAAAA"));
                }
                break;
            case R.id.bid_paper_cache_actionbar_select_all:
                mModel.selectAll();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.tv_conform_delete == v.getId()) {
            mModel.deleteSelectFile();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_list);

        initView();
        initData();
        // The activity registers after initData and unregisters in onDestroy, so events reach it
        // only while it exists.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDownloadEventMsg(DownLoadEventMsg msg) {
        RecyclerView.Adapter adapter = mLv.getAdapter();
        if (mLv != null && adapter != null) {
            // Each download event carries one row position, so only that row is redrawn.
            adapter.notifyItemChanged(msg.getPosition());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventMsg(EventMsg eventMsg) {

        // Code 26246 redraws every row, code 26224 shows a download-failure toast, and any other
        // code is ignored.
        if (26246 == eventMsg.getCode()) {
            if (mLv != null && mLv.getAdapter() != null) {
                mLv.getAdapter().notifyDataSetChanged();
            }
        } else if (eventMsg.getCode() == 26224) {
            ToastManager.showToast(ContextUtil.getContext(), "下载失败，请联系客服");
        }

    }


    @Override
    public void resetListView() {
        mLv.reset();
    }
}
