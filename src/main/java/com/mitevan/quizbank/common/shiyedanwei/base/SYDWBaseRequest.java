/*
 * Network request base that adds the module's SYDWRequestApi to the shared Request class. It turns
 * a base URL into the final request URL through LoginParamBuilder.finalUrl.
 */
package com.mitevan.quizbank.common.shiyedanwei.base;

import android.content.Context;

import com.mitevan.lib_basic.volley.Request;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_login.volley.LoginParamBuilder;
import com.mitevan.quizbank.common.shiyedanwei.network.SYDWRequestApi;

/**
 * 事业单位网络请求类
 */
public class SYDWBaseRequest extends Request implements SYDWRequestApi {

    public SYDWBaseRequest(Context context) {
        super(context);
    }

    public SYDWBaseRequest(Context context, RequestCallback callback) {
        super(context, callback);
    }

    public String getFinalUrl(String baseUrl) {
        return LoginParamBuilder.finalUrl(baseUrl);
    }

}
