/*
 * Payment server endpoints for the order check, order creation, per-channel payment parameters and
 * order status. PayRequest implements this interface so it can use them unqualified.
 */
package com.mitevan.lib_pay;

import com.mitevan.lib_basic.volley.ApiConstants;

public interface PayApiConstants extends ApiConstants {

    // 检查订单是否可以支付
    public static final String orderCanPay = "https://pay.example/payment/order_can_pay";

    // 生成订单
    public static final String genOrder = "https://pay.example/payment/gen_order";

    // 微信支付URL
    public static final String getWXPayUrl = "https://pay.example/payment/get_wxpay_params";

    // 支付宝支付URL
    public static final String getAliPayUrl = "https://pay.example/payment/get_alipay_params";

    // 获取指定订单
    public static final String orderStatus = "https://pay.example/payment/get_order_status";
}
