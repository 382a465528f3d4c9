package com.mitevan.quizbank.common.inviterebate.network;

/**
 *  InviteRebate 网络请求api
 */

public interface PaymentApi {
    // 邀请码反力-获取用户受邀信息
    String get_user_invites = "https://api.rebate.example/payment/get_user_invites";

    // 邀请码反利-申请提现
    String apply_withdraw = "https://api.rebate.example/payment/apply_withdraw";

    // 邀请码反利-获取配置项内容
    String get_option_value = "https://api.rebate.example/weblive/get_option_value";

    // 邀请码反利-是否可以修改支付宝信息
    String can_edit_alipay = "https://api.rebate.example/weblive/can_edit_alipay";

    // 获取用户优惠券
    String get_user_coupons = "https://api.rebate.example/payment/get_user_coupons";
}
