/*
 * Holds the widgets behind BaseActivity and BaseFragment: one ProgressDialog reused across calls,
 * plus the progress-bar layout and network-error layout last shown. The progress bar and error
 * view are kept apart: showing either one hides the other. The hideLoading override only dismisses
 * the dialog, so the request callbacks inherited from BaseModel leave the progress bar visible.
 */
package com.mitevan.lib_basic.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mitevan.lib_basic.view.NetworkErrorViewListener;

/**
 * 把关于BaseActvity和BaseFragment的逻辑处理都共用放在这个类中, 统一处理
 */
public class BaseViewModel extends BaseModel {

    /**
     * Remembered from the last showProgressBarLoading so hideProgressBarLoading knows what to
     * hide; null until then.
     */
    private RelativeLayout mRlProgressBar;

    /**
     * Created on the first successful showLoading and bound to that activity; later calls show the
     * same instance again, even if they pass another activity.
     */
    private ProgressDialog mProgressDialog;

    private LinearLayout mNetworkErrorView;

    public BaseViewModel(Context context) {

        super(context);
    }

    public BaseViewModel(Context context, IBaseView baseView) {

        super(context, baseView);
    }

    private void hideNetworkErrorView() {

        if (null == mNetworkErrorView)
            return;

        mNetworkErrorView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {

        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void hideProgressBarLoading() {

        if (null == mRlProgressBar)
            return;

        mRlProgressBar.setVisibility(View.GONE);
    }

    public void showLoading(Activity activity) {

        // No dialog is shown for a null or finishing activity, so the dialog may still be null
        // after this call.
        if (null != activity && !activity.isFinishing()) {
            if (null == mProgressDialog) {
                mProgressDialog = ProgressDialog.show(activity, null, "加载中，请稍候......");
            } else {
                mProgressDialog.show();
            }
        }
    }

    public void showNetworkError(LinearLayout networkErrorViewLayout, final NetworkErrorViewListener networkErrorViewListener) {

        if (null == networkErrorViewLayout)
            return;

        // Kept so that showProgressBarLoading and the click handler can hide this error layout
        // later.
        mNetworkErrorView = networkErrorViewLayout;

        // The progress bar is hidden so that only the error view is visible.
        hideProgressBarLoading();

        networkErrorViewLayout.setVisibility(View.VISIBLE);
        networkErrorViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A tap hides the error layout before the listener reloads, so the refresh can
                // show the progress bar again.
                hideNetworkErrorView();

                networkErrorViewListener.onRefresh();
            }
        });
    }

    public void showProgressBarLoading(RelativeLayout progressBar) {

        if (null == progressBar) {
            return;
        }

        hideNetworkErrorView();

        mRlProgressBar = progressBar;
        mRlProgressBar.setVisibility(View.VISIBLE);
        // The overlay is shown and disabled.
        mRlProgressBar.setEnabled(false);
    }

    public void showLoading(Activity activity, boolean isCancelable) {

        showLoading(activity);

        if (isCancelable) {
            // If the first call had a null or finishing activity, no dialog exists and nothing
            // more is set.
            if (null == mProgressDialog) {
                return;
            }

            // Nothing resets these settings, so the reused dialog stays cancelable on later calls
            // too.
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(true);
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {

                    mProgressDialog.dismiss();
                }
            });
        }
    }
}
