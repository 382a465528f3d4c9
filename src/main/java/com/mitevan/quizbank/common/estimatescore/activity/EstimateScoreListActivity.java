/*
 * Shows the estimate-score paper list, leaving loading and adapter building to
 * EstimateScoreListModel, which answers through fullList, showEmptyView and resetListView. The
 * sydw and teacher intent flags are read in onCreate and passed to every load. Loads run on each
 * onResume and on pull-to-refresh. Between onCreate and onDestroy it listens on EventBus for
 * download results, refreshing the rows and showing a tip.
 */
package com.mitevan.quizbank.common.estimatescore.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitevan.lib_basic.ContextUtil;
import com.mitevan.lib_basic.EventMsg;
import com.mitevan.lib_basic.PaperDownloadFinishDialog;
import com.mitevan.lib_basic.SharedUtil;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_basic.customui.YGListView;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.estimatescore.adapter.EstimateScoreListAdapter;
import com.mitevan.quizbank.common.estimatescore.model.EstimateScoreListModel;
import com.mitevan.quizbank.iview.IEstimateScoreListView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EstimateScoreListActivity extends BaseActivity implements XRecyclerView.LoadingListener, IEstimateScoreListView {

    private YGListView lv;
    private EstimateScoreListModel mModel;
    private View vNoData; // 暂无数据
    private LinearLayout llNoData;
    private boolean isSYDW = false; // 事业单位二级列表
    private boolean isTeacherCategory = false; //教师招聘

    /**
     * 暂无数据页面
     */
    private void inflateNoDataView() {

        // A ViewStub can be inflated only once and is removed from the layout afterwards, so this
        // guard keeps later calls from looking it up again.
        if (vNoData != null) {
            return;
        }
        vNoData = ((ViewStub) findViewById(R.id.vs_no_data)).inflate();
        llNoData = (LinearLayout) findViewById(R.id.ll_yg_root);
        TextView tv = (TextView) findViewById(R.id.tv_yg_empty_des);
        tv.setText("暂无进行中的估分,先看看其他吧");
        tv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estimate_score_list);
        // Both flags must be read before any load, since getData receives them each time.
        isSYDW = getIntent().getBooleanExtra("sydw", false);
        isTeacherCategory = getIntent().getBooleanExtra("teacher", false);
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * 初始化数据
     */
    private void initData() {

        // No load is started here; onResume, which follows onCreate, makes the first request.
        mModel = new EstimateScoreListModel(this, this);
    }

    /**
     * 初始化View
     */
    private void initView() {

        lv = (YGListView) findViewById(R.id.lv_paper);
        if (lv == null) return;
        lv.setLoadingListener(this);
        // Only pull-to-refresh is used, which is why onLoadMore is empty.
        lv.setLoadingMoreEnabled(false); // 禁止上划
    }

    @Override
    public void onRefresh() {
        if (null != mModel){
            mModel.getData(isSYDW, isTeacherCategory);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns to the foreground, including the first time after
        // onCreate.
        if (null != mModel){
            mModel.getData(isSYDW, isTeacherCategory);
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void showEmptyView() {

        inflateNoDataView();

        if (lv != null) {
            lv.setVisibility(View.GONE);
        }

        if (llNoData != null) {
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void fullList(EstimateScoreListAdapter adapter) {
        // llNoData stays null until the empty view has been inflated once.
        if (null != llNoData){
            llNoData.setVisibility(View.GONE);
        }

        lv.setVisibility(View.VISIBLE);
        lv.setAdapter(adapter);
    }

    @Override
    public void resetListView() {
        lv.reset();
    }

    private void showPaperSavedTip() {
        // While the stored flag is false the dialog is shown and the flag is set, so later
        // downloads get only the toast.
        if (SharedUtil.getBoolean("first_time_show_paper_download_dialog") == false) {
            new PaperDownloadFinishDialog.Builder(this).show();
            SharedUtil.putData("first_time_show_paper_download_dialog", true);
        } else {
            ToastManager.showToast(ContextUtil.getContext(), "已下载，请在我的-练习记录-试卷缓存中查看");
        }

    }

    /**
     * Delivery on the main thread lets the handler touch the list and show dialogs directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventMsg(EventMsg event) {

        // Code 26246 refreshes the rows and shows the tip, but the isFinishing return also skips
        // the tip. Code 26224 shows a failure toast, and any other code is ignored.
        if (26246 == event.getCode()) {
            if (lv != null && lv.getAdapter() != null) {
                if (isFinishing()) return;
                lv.getAdapter().notifyDataSetChanged();
            }
            showPaperSavedTip();
        }else if (event.getCode() == 26224){
            ToastManager.showToast(ContextUtil.getContext(), "下载失败，请联系客服");
        }
    }

}
