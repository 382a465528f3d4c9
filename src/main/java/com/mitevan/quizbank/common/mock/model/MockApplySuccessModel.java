/*
 * Loads the content shown after a successful mock sign-up. getData sends a request for
 * mActivityId, and the reply tagged "mock_book_success" fills the view's text, its image with a
 * link, and its main view. A failed request shows a network error whose refresh calls getData
 * again.
 */
package com.mitevan.quizbank.common.mock.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.view.NetworkErrorViewListener;
import com.mitevan.quizbank.common.mock.netdata.MockApplySuccessResp;
import com.mitevan.quizbank.common.mock.view.IMockApplySuccessView;

import org.json.JSONObject;

/** 模考报名成功 Model */
public class MockApplySuccessModel extends MockModel {

    private IMockApplySuccessView mIView;

    public MockApplySuccessModel(Context context, IMockApplySuccessView IView) {
        super(context, IView);
        mIView = IView;
    }

    /** 获取报名成功数据 */
    @Override
    public void getData() {
        super.getData();
        // mActivityId is read here, so the caller must set it before calling getData.
        mRequest.getMockBookSuccess(mActivityId);
    }

    /** 处理报名成功数据 */
    private void dealMockBookSuccessResp(JSONObject response) {
        if (response == null)
            return;

        MockApplySuccessResp resp = GsonManager.getModel(response, MockApplySuccessResp.class);
        // Only response_code 1 updates the view; any other code or an unparsable body leaves the
        // view as it was.
        if (resp != null && resp.getResponse_code() == 1) {
            mIView.showDesc(resp.getSuccess_enroll_content());
            mIView.showImageView(resp.getSuccess_enroll_pic(), resp.getSuccess_enroll_url());
            mIView.showMainView();
        }
    }

    /** 请求完成回调 */
    @Override
    public void requestCompleted(JSONObject response, String tag) {
        super.requestCompleted(response, tag);
        if ("mock_book_success".equals(tag))
            dealMockBookSuccessResp(response);
    }

    /** 请求失败回调 */
    @Override
    public void requestEndedWithError(VolleyError error, String tag) {
        super.requestEndedWithError(error, tag);
        if ("mock_book_success".equals(tag)) {
            // The retry listener re-runs getData, which resends the request with whatever
            // mActivityId holds at that moment.
            mIView.showNetworkError(new NetworkErrorViewListener() {
                @Override
                public void onRefresh() {
                    getData();
                }
            });
        }
    }
}
