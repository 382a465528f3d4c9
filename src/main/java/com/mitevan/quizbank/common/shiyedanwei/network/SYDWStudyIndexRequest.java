/*
 * Requests data for the study home page. getEntryData sends the entry-data endpoint with the
 * current exam category as a query parameter, and getMockGufen sends the estimate-score list
 * endpoint with nothing appended. Both pass the URL to the base class's asyncRequest with their
 * own tag.
 */
package com.mitevan.quizbank.common.shiyedanwei.network;

import android.content.Context;

import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.quizbank.common.shiyedanwei.base.SYDWBaseRequest;

/**
 * 学习首页请求类
 */

public class SYDWStudyIndexRequest extends SYDWBaseRequest {

    public SYDWStudyIndexRequest(Context context) {
        super(context);
    }

    public SYDWStudyIndexRequest(Context context, RequestCallback callBack) {
        super(context, callBack);
    }

    /**
     * 获取学习首页入口数据的接口
     */
    public void getEntryData() {
        String category = LoginModel.getSYDWExamCategory();
        // Encoding keeps spaces or non-ASCII characters in the category from breaking the query
        // string.
        String accessUrl = getFinalUrl(SYDWRequestApi.getEntryData)
                + "&category=" + Utils.getURLEncoderString(category);
        asyncRequest(accessUrl, "entry_data", "object");
    }

    /**
     * mock获取估分列表接口
     */
    public void getMockGufen() {
        asyncRequest(getFinalUrl(SYDWRequestApi.getMockGufen), "mock_gufen", "object");
    }
}
