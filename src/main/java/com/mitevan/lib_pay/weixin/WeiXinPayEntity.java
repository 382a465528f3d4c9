/*
 * Gson-mapped reply whose fields WeiXinPay copies one by one into a PayReq; only the response code
 * has a public getter.
 */
package com.mitevan.lib_pay.weixin;

import com.google.gson.annotations.SerializedName;

/**
 * get_wxpay_params 的返回，即微信支付请求的参数
 */
public class WeiXinPayEntity {
    int response_code;
    String appid;
    String partnerid;
    String prepayid;
    /**
     * The JSON key is package, a Java keyword, so it is mapped onto packageValue.
     */
    @SerializedName("package")
    String packageValue;
    String noncestr;
    String timestamp;
    String sign;

    public int getResponse_code() {
        return response_code;
    }
}
