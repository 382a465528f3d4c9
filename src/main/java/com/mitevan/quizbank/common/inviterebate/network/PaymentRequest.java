/*
 * Sends the invite-rebate payment requests. Each method passes a PaymentApi URL through
 * LoginParamBuilder.finalUrl and appends any extra query parameters. It then calls asyncRequest
 * with a request id, and the callback given to the constructor gets the result under that id.
 * Callers such as WithdrawRecordModel must match these id strings exactly. The three option calls
 * share one URL and differ only in option_name and id, so their replies can be told apart.
 */
package com.mitevan.quizbank.common.inviterebate.network;

import android.content.Context;

import com.mitevan.lib_basic.volley.Request;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_login.volley.LoginParamBuilder;
import com.mitevan.quizbank.common.shenlunmock.network.CorrectApi;

public class PaymentRequest extends Request implements CorrectApi{
    /**
     * 获取最终请求Url
     *
     * @param url 要请求的原始Url
     * @return 最终请求Url
     */
    private static String getFinalUrl(String url) {
        return LoginParamBuilder.finalUrl(url);
    }

    public PaymentRequest(Context context, RequestCallback callback) {
        super(context,callback);
    }

    public void getUserInvites() {
        String url = getFinalUrl(PaymentApi.get_user_invites);
        // WithdrawRecordModel matches this id in both its success and error handlers.
        asyncRequest(url,"get_user_invites","object");
    }

    // 提现说明
    public void getWithdrawDesc() {
            // The option is appended with "&", so this relies on the URL from getFinalUrl already
            // having a query string.
            String url = getFinalUrl(PaymentApi.get_option_value) + "&option_name=withdraw_explain";
            asyncRequest(url,"get_option_value_withdraw_explain","object");
    }
    // 优惠券说明
    public void getCouponDesc() {
        String url = getFinalUrl(PaymentApi.get_option_value) + "&option_name=coupon_explain";
        asyncRequest(url,"get_option_value_coupon_explain","object");
    }

    // 申请提现
    public void applyWithdraw(int price) {
        // The amount is sent as a plain integer; for example, applyWithdraw(50) appends
        // "&withdraw_fee=50".
        String url = getFinalUrl(PaymentApi.apply_withdraw) + "&withdraw_fee="+price;
        asyncRequest(url,"apply_withdraw","object");
    }

    // 邀请说明
    public void getInviteDesc() {
        String url = getFinalUrl(PaymentApi.get_option_value) + "&option_name=invite_explain";
        asyncRequest(url,"get_option_value_invite_explain","object");
    }

    // 是否能修改支付宝信息
    public void canEditAlipay() {
        String url = getFinalUrl(PaymentApi.can_edit_alipay);
        asyncRequest(url,"can_edit_alipay","object");
    }

    public void getUserCoups() {
        String url = getFinalUrl(PaymentApi.get_user_coupons);
        asyncRequest(url,"get_user_coupons","object");
    }

}
