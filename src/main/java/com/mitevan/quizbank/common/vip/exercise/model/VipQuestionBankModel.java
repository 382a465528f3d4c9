/*
 * Loads the list of question-bank self-test types and hands it to the screen's view.
 * getDataWithProgressBar runs the base step, then asks mVipRequest for the types. Replies arrive
 * through requestCompleted or requestEndedWithError under the tag "get_self_test_types". A JSON
 * object reply is parsed with GsonManager and passed to showViewPager only when its response_code
 * is 1. An error shows a network-error view whose refresh runs the same load again, and each
 * callback lets the base class handle the reply before this class does.
 */
package com.mitevan.quizbank.common.vip.exercise.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.view.NetworkErrorViewListener;
import com.mitevan.quizbank.common.vip.exercise.netdata.VipQuestionBankResp;
import com.mitevan.quizbank.common.vip.exercise.view.IVipQuestionBankView;
import com.mitevan.quizbank.common.vip.model.VipBaseModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipQuestionBankModel extends VipBaseModel {

    /**
     * Kept with its question-bank type so showViewPager can be called without a cast; the base
     * class receives the same object.
     */
    private IVipQuestionBankView mView;

    public VipQuestionBankModel(Context context, IVipQuestionBankView view) {

        super(context, view);
        mView = view;

    }

    @Override
    public void getDataWithProgressBar() {

        super.getDataWithProgressBar();
        // The base step runs before the request is sent.
        mVipRequest.getSelfTestTypes();

    }

    @Override
    public void requestCompleted(JSONObject response, String tag) {

        super.requestCompleted(response, tag);

        // Only the self-test-types reply is handled here; replies under any other tag get only the
        // base handling.
        if ("get_self_test_types".equals(tag)) {

            if (response == null) {
                return;
            }

            VipQuestionBankResp vipQuestionBankResp = GsonManager.getModel(response, VipQuestionBankResp.class);

            // A failed parse, or any code other than 1, leaves the view untouched and shows no
            // error.
            if (vipQuestionBankResp == null || vipQuestionBankResp.getResponse_code() != 1) {
                return;
            }

            mView.showViewPager(vipQuestionBankResp);

        }

    }

    @Override
    public void requestCompleted(JSONArray response, String tag) {
        super.requestCompleted(response, tag);
    }

    @Override
    public void requestEndedWithError(VolleyError error, String tag) {

        super.requestEndedWithError(error, tag);

        if ("get_self_test_types".equals(tag)) {

            if (mView == null) {
                return;
            }

            // The refresh listener calls getDataWithProgressBar, so a retry repeats both the base
            // step and the request.
            mView.showNetworkError(new NetworkErrorViewListener() {
                @Override
                public void onRefresh() {
                    getDataWithProgressBar();
                }
            });

        }

    }

}
