/*
 * Builds the progress evaluation request: the endpoint URL from getFinalUrl gets the current exam
 * category added as a URL-encoded query parameter, and asyncRequest sends it under the tag
 * "evaluation".
 */
package com.mitevan.quizbank.common.shiyedanwei.network;

import android.content.Context;

import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.quizbank.common.shiyedanwei.base.SYDWBaseRequest;

/**
 * 进度评估页请求类
 */
public class SYDWEvaluationRequest extends SYDWBaseRequest {

    public SYDWEvaluationRequest(Context context) {
        super(context);
    }

    public SYDWEvaluationRequest(Context context, RequestCallback callBack) {
        super(context, callBack);
    }

    /**
     * 进度评估接口
     */
    public void getEvaluation() {
        String category = LoginModel.getSYDWExamCategory();
        // The "&" separator relies on getFinalUrl returning a URL that already carries a query
        // string.
        String accessUrl = getFinalUrl(SYDWRequestApi.getEvaluation)
                + "&category=" + Utils.getURLEncoderString(category);
        asyncRequest(accessUrl, "evaluation", "object");
    }
}
