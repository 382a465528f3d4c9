/*
 * Builds the teacher-remark request. getMockPostil runs the endpoint constant through
 * LoginParamBuilder.finalUrl, then passes the result, the GET_MOCK_POSTIL tag and the string
 * object to the inherited asyncRequest. The context and callback are passed unchanged to the
 * Request constructor.
 */
package com.mitevan.quizbank.common.measure.network;

import android.content.Context;

import com.mitevan.lib_basic.volley.Request;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_login.volley.LoginParamBuilder;

public class MeasureMockReportTeacherRemarkRequest extends Request implements MeasureMockReportTeacherRemarkApi {

    public MeasureMockReportTeacherRemarkRequest(Context context, RequestCallback callback) {
        super(context, callback);
    }

    private static String getFinalUrl(String url) {
        return LoginParamBuilder.finalUrl(url);
    }

    public void getMockPostil() {
        final String url = getFinalUrl(get_mock_postil);
        asyncRequest(url, GET_MOCK_POSTIL, "object");
    }

}
