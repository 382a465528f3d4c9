/*
 * Base model for VIP screens that creates a VipRequest with itself as the callback, so request
 * results come back here. getData and getDataWithProgressBar only show a loader; subclasses add
 * the real request, and each success or error callback here hides all loaders. Loader calls go to
 * the attached view when one was given, else to the context when it is a BaseActivity, else
 * nowhere. Static helpers read and set a one-time version-update reminder flag in the login
 * module's shared preferences.
 */
package com.mitevan.quizbank.common.vip.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.quizbank.common.vip.network.VipRequest;
import com.mitevan.quizbank.common.vip.view.IVipBaseView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 基类 Model 【VIP课】
 */
@SuppressWarnings("WeakerAccess")
public class VipBaseModel implements RequestCallback {

    public Context mContext;
    protected VipRequest mVipRequest;
    protected IVipBaseView mView;

    /**
     * getVersionUpdateReminder checks only whether this key is present; the boolean stored under
     * it is not read in this class.
     */
    private static final String VIP_INDEX_VERSION_UPDATE = "vip_index_version_update";

    public VipBaseModel(Context context, IVipBaseView baseView) {
        mContext = context;
        mView = baseView;
        mVipRequest = new VipRequest(mContext, this);
    }

    /**
     * With no view, showLoading and the other loader methods fall back to the context.
     */
    public VipBaseModel(Context context) {
        mContext = context;
        mVipRequest = new VipRequest(mContext, this);
    }

    /**
     * 是否已保存版本更新提醒标记
     */
    public static boolean getVersionUpdateReminder(Context context) {

        boolean isFirst = false;

        if (context == null) {
            return isFirst;
        }

        // The preferences come from LoginModel rather than from the context, so a missing store
        // and a missing key both give false.
        SharedPreferences sharedPreferences = LoginModel.mSharedPreferences;
        if (sharedPreferences != null && sharedPreferences.contains(VIP_INDEX_VERSION_UPDATE)) {
            isFirst = true;
        }

        return isFirst;
    }

    @SuppressLint("ApplySharedPref")
    public static void saveVersionUpdateReminder(Context context) {

        if (context == null) {
            return;
        }

        SharedPreferences mSharedPreferences = LoginModel.mSharedPreferences;
        if (mSharedPreferences == null) {
            return;
        }

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(VIP_INDEX_VERSION_UPDATE, true);
        // commit writes synchronously on the calling thread; the SuppressLint above silences the
        // lint warning that prefers apply.
        editor.commit();

    }

    public void getData() {
        showLoading();
    }

    public void getDataWithProgressBar() {
        showProgressBarLoading();
    }

    /**
     * 显示 Loading
     */
    private void showLoading() {

        if (mView != null) {
            mView.showLoading();
        } else if (mContext instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) mContext;
            activity.showLoading();
        }
    }

    /**
     * 显示小菊花
     */
    private void showProgressBarLoading() {

        if (mView != null) {
            mView.showProgressBarLoading();
        } else if (mContext instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) mContext;
            activity.showProgressBarLoading();
        }
    }

    /**
     * 隐藏 Loading
     */
    private void hideLoading() {

        if (mView != null) {
            mView.hideAllLoading();
        } else if (mContext instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) mContext;
            activity.hideAllLoading();
        }
    }

    /**
     * An override that skips super, as VipCalendarModel does, must hide its own loaders.
     */
    @Override
    public void requestCompleted(JSONObject response, String request_url) {
        hideLoading();
    }

    @Override
    public void requestEndedWithError(VolleyError error, String request_url) {
        hideLoading();
    }

    @Override
    public void requestCompleted(JSONArray response, String request_url) {
        hideLoading();
    }
}
