/*
 * Builds the essay mock requests: each method passes an SLMockApi URL through
 * LoginParamBuilder.finalUrl and issues the inherited asyncRequest with its own tag.
 */
package com.mitevan.quizbank.common.shenlunmock.network;

import android.content.Context;

import com.mitevan.lib_basic.volley.Request;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_login.volley.LoginParamBuilder;
import com.mitevan.quizbank.common.shenlunmock.SLMockConstants;

public class SLMockRequest extends Request implements SLMockApi, SLMockConstants {

    public SLMockRequest(Context context) {
        super(context);
    }

    public SLMockRequest(Context context, RequestCallback callback) {
        super(context, callback);
    }

    private static String getFinalUrl(String url) {
        return LoginParamBuilder.finalUrl(url);
    }

    /**
     * 获取整套试卷
     */
    public void getSLMockPaperDetail(int paperId) {
        String url = getFinalUrl(getSLMockPaperDetail);
        // paper_id is appended with '&', so the finalUrl result is expected to already carry a
        // query string; paper 15 adds "&paper_id=15".
        url += "&paper_id=" + paperId;

        String tag = "sl_mock_paper_detail";
        asyncRequest(url, tag, "object");
    }

    /**
     * 获取服务器当前时间
     */
    public void getServerCurrentTime() {
        String url = getFinalUrl(serverCurrentTime);
        String tag = "server_current_time";
        asyncRequest(url, tag, "object");
    }

}
