/*
 * Starts a WeChat payment: it registers the app id from PayModel, checks that the WeChat client is
 * installed, copies the server-issued fields of a WeiXinPayEntity into a PayReq and sends it.
 * Failures before the hand-off are reported at once to the given listener with PayModel.mOrderID,
 * while success is never reported from this class.
 */
package com.mitevan.lib_pay.weixin;

import android.content.Context;

import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_pay.PayListener;
import com.mitevan.lib_pay.PayModel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：把服务器给的参数交给微信客户端，支付结果由微信回调给 PayModel.mPayListener
 */
public class WeiXinPay {

    public static void pay(Context context, WeiXinPayEntity entity, PayListener listener) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, PayModel.getAppWXAppId());
        api.registerApp(PayModel.getAppWXAppId());

        // 未安装微信客户端时无法支付
        if (!api.isWXAppInstalled()) {
            ToastManager.showToast(context, "请安装微信客户端");
            // The listener gets the current order id from PayModel, so that field must be set
            // before pay is called.
            listener.isPaySuccess(false, PayModel.mOrderID);
            return;
        }

        PayReq req = new PayReq();
        req.appId = entity.appid;
        req.partnerId = entity.partnerid;
        req.prepayId = entity.prepayid;
        req.packageValue = entity.packageValue;
        req.nonceStr = entity.noncestr;
        req.timeStamp = entity.timestamp;
        req.sign = entity.sign;
        // A false return from sendReq is reported to the listener as a failed payment for the
        // current order.
        if (!api.sendReq(req)) {
            listener.isPaySuccess(false, PayModel.mOrderID);
        }
    }
}
