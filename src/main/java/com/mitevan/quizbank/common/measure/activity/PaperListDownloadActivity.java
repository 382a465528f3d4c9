/*
 * Lists the cached papers of one category and runs a select-and-delete mode over them. onCreate
 * reads the "category" extra, sets up the toolbar and the list, then hands loading to a
 * PaperCacheModel, which reports back through the IPaperCacheView callbacks fullList, emptyList
 * and notifyDeleteEnable. Toolbar taps arrive in customToolbarOnClick, which swaps back and delete
 * for cancel and select-all and flips the model's isShowDelete flag. The confirm button below the
 * list asks the model to delete the selection, then falls back to the empty view once no paper
 * remains.
 */
package com.mitevan.quizbank.common.measure.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitevan.lib_basic.PdfItemTouchHelperCallback;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_basic.customui.YGDividerItemDecoration;
import com.mitevan.lib_basic.toolbar.ICustomToolbarOnClick;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.adapter.PaperCacheAdapter;
import com.mitevan.quizbank.common.measure.model.PaperCacheModel;
import com.mitevan.quizbank.common.measure.netdata.PaperCacheBean;
import com.mitevan.quizbank.common.measure.view.IPaperCacheView;

import java.util.List;

/**
 * 缓存试卷
 */
public class PaperListDownloadActivity extends BaseActivity implements ICustomToolbarOnClick, IPaperCacheView, View.OnClickListener {

    private RecyclerView rlBidCache;
    private ImageView    tbBack;
    private ImageView    tbDelete;
    private TextView     tbCancel;
    private View         llLv;                   //  如果list为空就隐藏底部，如果不为空就显示
    /**
     * Category read from the launching intent under the key "category". It is null when the extra
     * is absent and is passed to the model unchanged.
     */
    private String       category;
    private PaperCacheModel mModel;
    private TextView     tvConfirmDelete;
    /**
     * Root of the inflated no-data stub. It stays null until the first empty list, which lets
     * inflateNoDataView run the stub only once.
     */
    private View         vNoData;
    private LinearLayout llNoData;
    /**
     * Set on the first fullList call and then acts as a flag, so the swipe and drag helper is
     * attached to the RecyclerView only once.
     */
    private ItemTouchHelper.Callback mCallback;
    private TextView tbSelectAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_download);
        category = getIntent().getStringExtra("category");
        // The toolbar and views are set up before initData because the view callbacks write to
        // tbDelete, rlBidCache, llLv and tvConfirmDelete.
        initToolbar();
        initView();
        initData();
    }

    /**
     * 初始化ToolBar
     */
    private void initToolbar() {
        setToolbar(R.layout.custom_toolbar_paper_cache, this);
        tbBack = (ImageView) mCustomToolbar.getItem(R.id.bid_paper_cache_actionbar_back);
        tbDelete = (ImageView) mCustomToolbar.getItem(R.id.bid_paper_cache_actionbar_delete);
        tbCancel = (TextView) mCustomToolbar.getItem(R.id.bid_paper_cache_actionbar_cancel);
        tbSelectAll = (TextView)mCustomToolbar.getItem(R.id.bid_paper_cache_actionbar_select_all);
        // All four items looked up above are registered for clicks, and their ids are the cases
        // handled in customToolbarOnClick.
        mCustomToolbar.setItemOnClick(R.id.bid_paper_cache_actionbar_back);
        mCustomToolbar.setItemOnClick(R.id.bid_paper_cache_actionbar_delete);
        mCustomToolbar.setItemOnClick(R.id.bid_paper_cache_actionbar_cancel);
        mCustomToolbar.setItemOnClick(R.id.bid_paper_cache_actionbar_select_all);
    }

    private void initView() {
        rlBidCache = (RecyclerView) findViewByid(R.id.rl_bid_cache);
        llLv = findViewByid(R.id.ll_lv);
        tvConfirmDelete = (TextView) findViewByid(R.id.tv_confirm_delete);
        YGDividerItemDecoration itemDecoration = new YGDividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        itemDecoration.setDivider(R.drawable.custom_bid_divider);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rlBidCache.setLayoutManager(manager);
        rlBidCache.addItemDecoration(itemDecoration);
        tvConfirmDelete.setOnClickListener(this);
    }

    private void initData() {
        mModel = new PaperCacheModel(this, this);
        // The category is set on the model before getData, so it is already in place when the load
        // starts.
        mModel.setCategory(category);
        mModel.getData();
    }

    @Override
    public void customToolbarOnClick(int itemId) {
        switch (itemId) {
            case R.id.bid_paper_cache_actionbar_back:
                this.finish();
                break;
            case R.id.bid_paper_cache_actionbar_delete:
                // Entering delete mode hides back and delete and shows cancel, select-all and the
                // confirm button. The model's flag is toggled and the model is told to refresh for
                // deletion.
                tbBack.setVisibility(View.GONE);
                tbCancel.setVisibility(View.VISIBLE);
                tbDelete.setVisibility(View.GONE);
                tbSelectAll.setVisibility(View.VISIBLE);
                tvConfirmDelete.setVisibility(View.VISIBLE);
                mModel.isShowDelete = !mModel.isShowDelete;
                mModel.notifyDataDelete();
                // With no file selected yet, the confirm button starts disabled with the grey
                // background; notifyDeleteEnable is the callback that switches it back.
                if (mModel.getSelectFile()
                          .size() == 0) {
                    tvConfirmDelete.setEnabled(false);
                    tvConfirmDelete.setBackgroundColor(Color.parseColor("#AAAAAA"));
                }
                break;
            case R.id.bid_paper_cache_actionbar_cancel:
                // Cancel restores the normal toolbar, hides the confirm button and toggles
                // isShowDelete back. The delete and cancel cases stay paired because each flips
                // the flag rather than setting it.
                tbCancel.setVisibility(View.GONE);
                tbBack.setVisibility(View.VISIBLE);
                tbSelectAll.setVisibility(View.GONE);
                tbDelete.setVisibility(View.VISIBLE);
                tvConfirmDelete.setVisibility(View.GONE);
                mModel.isShowDelete = !mModel.isShowDelete;
                mModel.notifyDataCancel();
                break;
            case R.id.bid_paper_cache_actionbar_select_all:
                mModel.selectAll();
                break;
        }
    }

    @Override
    public void emptyList() {
        // The empty state shows the no-data layout and hides the list, the bottom bar llLv and the
        // delete item, so delete mode cannot be entered with nothing to delete.
        inflateNoDataView();
        rlBidCache.setVisibility(View.GONE);
        llNoData.setVisibility(View.VISIBLE);
        llLv.setVisibility(View.GONE);
        tbDelete.setVisibility(View.GONE);
    }

    private void inflateNoDataView() {
        // A ViewStub can be inflated only once and then leaves the layout, so this check turns
        // repeat calls into no-ops.
        if (vNoData != null) {
            return;
        }
        vNoData = ((ViewStub) findViewByid(R.id.vs_no_data)).inflate();
        llNoData = (LinearLayout) findViewByid(R.id.ll_no_data);
    }

    @Override
    public void fullList(PaperCacheAdapter adapter) {
        // llNoData is null when the list has never been empty, so the no-data layout is hidden
        // only if it was inflated before.
        if (llNoData != null) {
            llNoData.setVisibility(View.GONE);
        }
        rlBidCache.setVisibility(View.VISIBLE);
        llLv.setVisibility(View.VISIBLE);
        rlBidCache.setAdapter(adapter);
        // Later calls set the new adapter on the list but keep the callback and ItemTouchHelper
        // built around the first adapter.
        if (mCallback == null) {
            mCallback = new PdfItemTouchHelperCallback(adapter);
            ItemTouchHelper helper = new ItemTouchHelper(mCallback);
            helper.attachToRecyclerView(rlBidCache);
        }
    }

    @Override
    public void notifyDeleteEnable(boolean enable) {
        tvConfirmDelete.setEnabled(enable);
        // Enabled gets the green background; disabled gets the same grey used when delete mode
        // opens.
        if (enable){
            tvConfirmDelete.setBackgroundColor(Color.parseColor("#3AAB7D"));
        }else {
            tvConfirmDelete.setBackgroundColor(Color.parseColor("#AAAAAA"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_confirm_delete:
                mModel.deleteSelectFile();
                // After the delete, the model's remaining data is read again. A null or empty list
                // triggers the cancel item's click handling and then shows the empty view.
                List<PaperCacheBean> list = mModel.getAllDatas();
                if (list == null || list.size() == 0){
                    tbCancel.performClick();
                    emptyList();
                }
                break;
        }
    }
}
