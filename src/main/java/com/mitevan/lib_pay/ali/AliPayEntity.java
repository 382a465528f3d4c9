/*
 * Plain data holder filled from the server reply; callers read the result code and the order
 * string through its two getters.
 */
package com.mitevan.lib_pay.ali;

/**
 * get_alipay_params 的返回，param_str 是交给支付宝的订单串
 */
public class AliPayEntity {
    int response_code;
    String param_str;

    public int getResponse_code() {
        return response_code;
    }

    public String getParam_str() {
        return param_str;
    }
}
