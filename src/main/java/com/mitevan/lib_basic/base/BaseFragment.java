/*
 * Fragment counterpart of BaseActivity: the same loading, progress-bar and network-error calls go
 * through a BaseViewModel created in onCreate. View lookups search only the view a subclass passes
 * to setRootView. Until then findViewById and getRlProgressBar return null, and showNetworkError
 * does nothing. Dialogs are shown on the host activity from getActivity.
 */
package com.mitevan.lib_basic.base;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mitevan.lib_basic.R;
import com.mitevan.lib_basic.view.NetworkErrorViewListener;

/**
 * BaseFragment
 */
public class BaseFragment extends Fragment implements IBaseView {

    private RelativeLayout mRlProgressBar;

    /**
     * Set by subclasses through setRootView; it is the only tree searched for views.
     */
    private View mRootView;

    private BaseViewModel mBaseViewModel;

    protected <T extends View> T findViewById(int viewId) {

        return mRootView == null ? null : (T) mRootView.findViewById(viewId);
    }

    @Override
    public RelativeLayout getRlProgressBar() {
        // The result is cached once found. While the root view is unset it returns null, so
        // BaseModel.getData shows the dialog instead of the progress bar.
        if (null == mRlProgressBar && null != mRootView) {
            mRlProgressBar = (RelativeLayout) mRootView.findViewById(R.id.progressbar);
        }

        return mRlProgressBar;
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
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The context comes from the host, so the model's context-based fallback in
        // BaseModel.hideLoading applies only when the host is a BaseActivity.
        mBaseViewModel = new BaseViewModel(getContext(), BaseFragment.this);
    }

    @Override
    public void onDestroy() {

        // The loading dialog is dismissed so that its window goes with the activity.
        hideLoading();

        super.onDestroy();
    }

    public void setRootView(View view) {

        this.mRootView = view;
    }

    @Override
    public void showLoading() {

        // getActivity is null once detached; the model shows no dialog for a null or finishing
        // activity.
        mBaseViewModel.showLoading(getActivity());
    }

    @Override
    public void showNetworkError(final NetworkErrorViewListener networkErrorViewListener) {

        if (null == mRootView)
            return;

        // The stub exists only until its first inflate; later calls reuse the inflated layout
        // already in the tree.
        ViewStub viewStub = (ViewStub) mRootView.findViewById(R.id.network_error_vs);
        if (null != viewStub) {
            viewStub.inflate();
        }

        LinearLayout networkErrorView = (LinearLayout) mRootView.findViewById(R.id.network_error_bg);
        TextView textView = (TextView) mRootView.findViewById(R.id.network_error_tv);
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

        mBaseViewModel.showLoading(getActivity(), isCancelable);
    }

    @Override
    public void resetListView() {

        // ... please override in its' child classes!
    }

    @Override
    public void setNoMore(boolean isNoMore) {

        // ... please override in its' child classes!
    }
}
