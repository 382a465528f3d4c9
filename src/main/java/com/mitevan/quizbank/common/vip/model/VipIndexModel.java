/*
 * Loads the VIP home screen: getDataWithProgressBar shows the base loader, sends the entry-data
 * request, and right away fills the header from locally stored login data. The reply is parsed
 * into VipIndexEntryDataResp, which records VIP membership per user in the app's shared
 * preferences and fills tips and dates in the view. Any request error shows a network-error view
 * whose refresh repeats the whole load.
 */
package com.mitevan.quizbank.common.vip.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.view.NetworkErrorViewListener;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.lib_login.model.netdata.UserExamInfoModel;
import com.mitevan.quizbank.Globals;
import com.mitevan.quizbank.common.vip.netdata.VipIndexEntryDataResp;
import com.mitevan.quizbank.common.vip.view.IVipIndexView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * VIP课 Index 【VIP课】
 */
public class VipIndexModel extends VipBaseModel {

    private IVipIndexView mView;

    public VipIndexModel(Context context, IVipIndexView indexView) {
        super(context, indexView);
        mView = indexView;
    }

    @Override
    public void getDataWithProgressBar() {
        super.getDataWithProgressBar();
        mVipRequest.getVipIndexEntryData();

        // 设置本地可以访问的数据
        String userName = LoginModel.getNickName();
        UserExamInfoModel info = LoginModel.getExamInfo();
        String examination = (info == null) ? "" : info.getName();
        String date = (info == null) ? "" : info.getDate();
        long day = Utils.dateMinusNow(date);
        // A negative day count, such as -3, is clamped to 0, so the header never shows a negative
        // number of days.
        day = day < 0 ? 0 : day;
        String headerContent = "距离" + examination + "还有" + day + "天";

        mView.updateViewByLocalData(userName, headerContent);
    }

    @Override
    public void requestCompleted(JSONObject response, String requestUrl) {
        // super hides the loaders before the entry data is processed.
        super.requestCompleted(response, requestUrl);

        if ("vip_index_entry_data".equals(requestUrl)) {
            dealEntryData(response);
        }
    }

    @SuppressLint("ApplySharedPref")
    private void dealEntryData(JSONObject response) {
        VipIndexEntryDataResp resp = GsonManager.getModel(response, VipIndexEntryDataResp.class);
        if (resp == null || resp.getResponse_code() != 1) {
            return;
        }

        // Only true is ever written, so a non-member reply leaves an earlier true value for this
        // user in place.
        if (resp.isIs_vip_member()) {
            SharedPreferences.Editor editor = Globals.sharedPreferences.edit();
            editor.putBoolean("vip" + LoginModel.getUserId(), true);
            editor.commit();
        }

        mView.showContainerView();
        // A successful reply is read as always carrying exercises, notifications and classroom
        // objects; none of them is null-checked.
        mView.showHomeworkTips(resp.getExercises().getTotal());
        mView.showMessageTips(resp.getNotifications().getUnread_total());
        mView.showClassDate(resp.getClassroom().getStart_time());
        mView.showExerciseDate(resp.getExercises().getEnd_time());
    }

    @Override
    public void requestCompleted(JSONArray response, String requestUrl) {
        super.requestCompleted(response, requestUrl);
    }

    @Override
    public void requestEndedWithError(VolleyError error, String requestUrl) {
        super.requestEndedWithError(error, requestUrl);

        if (mView == null) {
            return;
        }

        // Unlike the calendar model, every failed request here offers a retry, whatever its tag.
        mView.showNetworkError(new NetworkErrorViewListener() {
            @Override
            public void onRefresh() {
                getDataWithProgressBar();
            }
        });
    }
}
