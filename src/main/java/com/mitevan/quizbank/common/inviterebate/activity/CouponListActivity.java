/*
 * Lists the user's coupons and can show a usage note in a dialog. onCreate wires the list and then
 * builds a CouponModel with this activity as its view. The model calls back fullList,
 * showEmptyView, setNoMore, resetListView and showCouponDesc. Pull-to-refresh goes back to the
 * model, and load-more is switched off. The empty-state layout is inflated from a ViewStub the
 * first time it is needed.
 */
package com.mitevan.quizbank.common.inviterebate.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.MenuItemCompat;

import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_basic.customui.YGListView;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.inviterebate.adapter.CouponListAdapter;
import com.mitevan.quizbank.common.inviterebate.dialog.CommonDialog;
import com.mitevan.quizbank.common.inviterebate.iview.ICouponView;
import com.mitevan.quizbank.common.inviterebate.model.CouponModel;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class CouponListActivity extends BaseActivity implements ICouponView,
        XRecyclerView.LoadingListener {

    private LinearLayout llNoData;
    private View vNoData;
    private YGListView lv;
    private CouponModel mModel;
    /**
     * Starts empty, so opening the note before showCouponDesc has run shows a dialog with no text.
     */
    private String mCouponDesc = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        initView();
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        // The "刷新" title is replaced at once by setTitle, so the item's real title is "使用说明".
        // onOptionsItemSelected matches on that exact string, so both places must change together.
        MenuItem item = menu.add("刷新").setTitle("使用说明");
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if ("使用说明".equals(item.getTitle())) {
            showCouponInstruction();
        }

        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        lv = (YGListView) findViewByid(R.id.lv_coupon);
        lv.setLoadingListener(this);
        // Load-more is disabled, which is why onLoadMore below is empty. Only pull-to-refresh
        // reaches the model.
        lv.setLoadingMoreEnabled(false);
    }

    private void initData() {
        mModel = new CouponModel(this, this);
        mModel.getData();
    }

    @Override
    public void resetListView() {
        lv.reset();
    }

    @Override
    public void fullList(CouponListAdapter adapter) {
        // llNoData stays null until showEmptyView has inflated the stub, so it is hidden only if
        // it exists.
        if (llNoData != null) {
            llNoData.setVisibility(View.GONE);
        }
        lv.setVisibility(View.VISIBLE);
        lv.setAdapter(adapter);
    }

    @Override
    public void showCouponDesc(String desc) {
        mCouponDesc = desc;
    }

    @Override
    public void showEmptyView() {
        // Must come first: it assigns llNoData, which is dereferenced two lines below.
        inflateNoDataView();
        lv.setVisibility(View.GONE);
        llNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void setNoMore(boolean noMore) {
        lv.setNoMore(noMore);
    }

    private void inflateNoDataView() {
        // vNoData marks that the stub is already inflated. A ViewStub leaves its parent on first
        // inflate, so inflating again would fail.
        if (vNoData != null)
            return;

        ViewStub vs = (ViewStub) findViewByid(R.id.vs_coupon_no_data);
        vNoData = vs.inflate();
        // ll_no_data lives in the inflated stub layout, so it can only be found after inflate().
        llNoData = (LinearLayout) findViewByid(R.id.ll_no_data);
    }

    @Override
    public void onRefresh() {
        mModel.pullRefresh();
    }

    @Override
    public void onLoadMore() {

    }

    private void showCouponInstruction() {
        // Shows whatever description the model last delivered, or an empty one if none has arrived
        // yet.
        CommonDialog dialog = new CommonDialog(this, mCouponDesc);
        dialog.show();
    }
}
