/*
 * Shared base for activities: onCreate builds a BaseViewModel and every loading, progress-bar and
 * network-error call is handed to it, so none of them may run before onCreate. Views are found by
 * fixed ids in the activity's own layout: toolbar, progressbar, and the network error stub with
 * its background and text. Each onResume installs the default toolbar, sets the status bar colour
 * and reports resume to the two analytics agents, and onPause reports pause. onDestroy dismisses
 * the dialogs and then detaches this view from the model.
 */
package com.mitevan.lib_basic.base;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mitevan.lib_basic.ProgressDialogManager;
import com.mitevan.lib_basic.R;
import com.mitevan.lib_basic.StatusBarUtil;
import com.mitevan.lib_basic.toolbar.CustomToolbar;
import com.mitevan.lib_basic.toolbar.ICustomToolbarOnClick;
import com.mitevan.lib_basic.view.NetworkErrorViewListener;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

/**
 * BaseActivity
 */
public class BaseActivity extends AppCompatActivity implements IBaseView {

    /**
     * Filled lazily by getRlProgressBar; it stays null when the layout has no progressbar id, and
     * BaseModel.getData then falls back to the dialog.
     */
    private RelativeLayout mRlProgressBar;
    /**
     * Non-null only once a toolbar has been adopted; setToolbar() uses it as a guard so the
     * toolbar is installed once however often onResume runs.
     */
    public CustomToolbar mCustomToolbar;

    /**
     * Assigned in onCreate; every loading method dereferences it, so calling one earlier throws
     * NullPointerException.
     */
    private BaseViewModel mBaseViewModel;

    /**
     * 设置状态栏颜色色值
     */
    private void changeStateColor() {
        int statusColor = Color.parseColor("#3AAD7f");
        StatusBarUtil.setColor(BaseActivity.this, statusColor, 0);
    }

    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException where the caller
     * assigns the result.
     */
    protected <T extends View> T findViewByid(int id) {

        return (T) findViewById(id);
    }

    @Override
    public RelativeLayout getRlProgressBar() {

        // The lookup is repeated on each call while nothing is found, so a progress bar that
        // appears later in the layout is still picked up.
        if (null == mRlProgressBar) {
            mRlProgressBar = (RelativeLayout) findViewById(R.id.progressbar);
        }

        return mRlProgressBar;
    }

    public ActionBar getSupportActionbar() {

        // Installs the toolbar first so the returned bar is backed by the layout's toolbar when
        // one exists.
        if (null == mCustomToolbar) {
            setToolbar();
        }

        return this.getSupportActionBar();
    }

    @Override
    public void hideAllLoading() {

        mBaseViewModel.hideLoading();
        mBaseViewModel.hideProgressBarLoading();
    }

    @Override
    public void hideLoading() {

        mBaseViewModel.hideLoading();
    }

    @Override
    public void hideProgressBarLoading() {

        mBaseViewModel.hideProgressBarLoading();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mBaseViewModel = new BaseViewModel(BaseActivity.this,
                BaseActivity.this);
    }

    @Override
    protected void onDestroy() {

        // 关闭自定义ProgressDialog
        ProgressDialogManager.closeProgressDialog();

        // Dismisses the model's dialog while the window still exists; onDetach then drops the
        // model's reference to this view so later getData calls show nothing here.
        hideLoading();

        super.onDestroy();

        mBaseViewModel.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        // The home id comes from the up arrow that setToolbar enables; the activity finishes and
        // the item still goes on to super.
        if (itemId == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {

        super.onPause();

        MobclickAgent.onPause(this);
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Runs on every resume rather than in onCreate so it finds a toolbar set by a subclass's
        // setContentView; once one is adopted the call returns at once.
        setToolbar();
        changeStateColor();

        MobclickAgent.onResume(this);
        TCAgent.onResume(this);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {

        ActionBar actionBar = getSupportActionBar();
        if (null == actionBar)
            return;

        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setTitleWithSubtitle(String title, String subtitle) {

        // Both strings are required; if either is null the toolbar is left unchanged.
        if (null == title || null == subtitle)
            return;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (null == toolbar)
            return;

        toolbar.setTitle(title);
        toolbar.setSubtitle(subtitle);
    }

    public void setToolBarTitleColor(int color) {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (null == toolbar)
            return;

        // The colour covers the whole current title, e.g. "Home" gets a span over 0..4. A later
        // setTitle replaces the spannable, so the colour must then be applied again.
        Spannable spannable = new SpannableString(toolbar.getTitle());
        spannable.setSpan(
                new ForegroundColorSpan(color),
                0,
                spannable.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );

        toolbar.setTitle(spannable);
    }

    /**
     * 设置默认的Toolbar
     */
    public void setToolbar() {

        // mCustomToolbar is set only after an action bar exists, so if that step fails the next
        // onResume tries again.
        if (null != mCustomToolbar)
            return;

        CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
        if (null == toolbar)
            return;

        // A layout without a CustomToolbar under the toolbar id fails this cast with
        // ClassCastException.
        setSupportActionBar(toolbar);

        ActionBar actionbar = getSupportActionBar();
        if (null == actionbar)
            return;

        // 显示返回键
        actionbar.setDisplayHomeAsUpEnabled(true);

        mCustomToolbar = toolbar;
    }

    @Override
    public void showLoading() {

        mBaseViewModel.showLoading(this);
    }

    @Override
    public void showNetworkError(final NetworkErrorViewListener networkErrorViewListener) {

        // The stub exists only until its first inflate, because inflating replaces it. Later calls
        // find null and reuse the already inflated error layout.
        ViewStub viewStub = (ViewStub) findViewById(R.id.network_error_vs);
        if (null != viewStub) {
            viewStub.inflate();
        }

        LinearLayout networkErrorView = (LinearLayout) findViewById(R.id.network_error_bg);

        TextView textView = (TextView) findViewById(R.id.network_error_tv);
        // Underlines the retry text; this assumes the inflated layout contains network_error_tv.
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);

        mBaseViewModel.showNetworkError(networkErrorView, networkErrorViewListener);
    }

    @Override
    public void showProgressBarLoading() {

        mBaseViewModel.showProgressBarLoading(getRlProgressBar());
    }

    @Override
    public void showLoading(boolean isCancelable) {

        mBaseViewModel.showLoading(this, isCancelable);
    }

    @Override
    public void resetListView() {

        // ... please override in its' child class!
    }

    @Override
    public void setNoMore(boolean isNoMore) {

        // ... please override in its' child class!
    }

    /**
     * @param layoutResId 传入自定义的Toolbar资源文件
     */
    public void setToolbar(int layoutResId) {

        // This sets mCustomToolbar without calling setSupportActionBar, so a later setToolbar()
        // from onResume returns early.
        if (null == mCustomToolbar) {
            mCustomToolbar = (CustomToolbar) findViewById(R.id.toolbar);
            if (null == mCustomToolbar)
                return;
        }
        // Zero insets let the custom layout use the toolbar's full width.
        mCustomToolbar.setContentInsetsAbsolute(0, 0);
        mCustomToolbar.create(layoutResId);
    }

    /**
     * @param layoutResId              传入自定义的Toolbar资源文件
     * @param mICustomToolbarOnClickListener 传入自定义的若干按钮点击事件
     */
    public void setToolbar(int layoutResId, ICustomToolbarOnClick
            mICustomToolbarOnClickListener) {

        // With a null listener nothing happens, not even creating the layout.
        if (null == mICustomToolbarOnClickListener)
            return;

        if (null == mCustomToolbar) {
            mCustomToolbar = (CustomToolbar) findViewById(R.id.toolbar);
            if (null == mCustomToolbar)
                return;
        }
        mCustomToolbar.setContentInsetsAbsolute(0, 0);
        mCustomToolbar.create(layoutResId, mICustomToolbarOnClickListener);
    }
}
