/*
 * Request callback base holding a context and an optional view. getData shows the view's progress
 * bar if it has one, otherwise the dialog. Successful object responses, array responses and errors
 * all end in hideLoading. Without a view, hideLoading works through the context only when it is a
 * BaseActivity. BaseViewModel overrides hideLoading, so for it the callbacks only dismiss the
 * dialog.
 */
package com.mitevan.lib_basic.base;

import android.content.Context;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.volley.RequestCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 综合BaseActivity和BaseFragment的一些东西
 */
public class BaseModel implements RequestCallback {

    public Context mContext;

    /**
     * Null with the one-argument constructor and after onDetach; getData then shows nothing.
     */
    private IBaseView mIBaseView;

    public BaseModel(Context context) {

        this.mContext = context;
    }

    public void getData() {

        if (null != mIBaseView) {
            // Asking for the progress bar first means layouts with a progressbar id show the
            // inline bar and never the dialog.
            if (null != mIBaseView.getRlProgressBar()) {
                mIBaseView.showProgressBarLoading();
            } else {
                mIBaseView.showLoading();
            }
        }
    }

    public void hideLoading() {

        if (null != mIBaseView) {
            mIBaseView.hideAllLoading();
        } else {
            // With no view, only a BaseActivity context can hide loading; any other context leaves
            // it as is.
            if (null != mContext && mContext instanceof BaseActivity) {
                ((BaseActivity) mContext).hideAllLoading();
            }
        }
    }

    public void onDetach() {

        if (null != mIBaseView) {
            mIBaseView = null;
        }
    }

    @Override
    public void requestCompleted(JSONObject response, String type) {

        hideLoading();
    }

    @Override
    public void requestEndedWithError(VolleyError error, String type) {

        hideLoading();
    }

    public BaseModel(Context context, IBaseView baseView) {

        this.mContext = context;
        this.mIBaseView = baseView;
    }

    @Override
    public void requestCompleted(JSONArray response, String type) {

        hideLoading();
    }
}
