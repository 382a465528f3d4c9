package com.mitevan.lib_basic.base;

import android.widget.RelativeLayout;

import com.mitevan.lib_basic.view.NetworkErrorViewListener;

/**
 * Loading, progress bar and network error states shared by BaseActivity and BaseFragment.
 */
public interface IBaseView {

    RelativeLayout getRlProgressBar();

    void hideAllLoading();

    void hideLoading();

    void hideProgressBarLoading();

    void showLoading();

    void showLoading(boolean isCancelable);

    void showNetworkError(NetworkErrorViewListener networkErrorViewListener);

    void showProgressBarLoading();

    void resetListView();

    void setNoMore(boolean isNoMore);
}
