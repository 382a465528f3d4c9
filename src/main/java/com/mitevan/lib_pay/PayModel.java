/*
 * Carries a payment from start to handoff. Each entry method stores the listener and order id,
 * shows a progress dialog and fires a PayRequest. The response returns to requestCompleted, and
 * its tag picks the next step. An order-creation reply leads to a parameters request, a passing
 * order_can_pay check leads to wxPay or aliPay, and a parameters reply is handed to WeiXinPay or
 * AliPay with the listener. Failed replies and errors report isPaySuccess(false, mOrderID) and
 * close the dialog; the exception is a failed order_can_pay check, which shows a toast instead.
 */
package com.mitevan.lib_pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.ProgressDialogManager;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.bean.LibBasicConfig;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_pay.ali.AliPay;
import com.mitevan.lib_pay.ali.AliPayEntity;
import com.mitevan.lib_pay.weixin.WeiXinPay;
import com.mitevan.lib_pay.weixin.WeiXinPayEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayModel implements RequestCallback {

    private Context mContext;
    /**
     * These are static and written by every entry method, so overlapping payments on different
     * PayModel instances report to whichever listener and id were set last. PayWebViewHandler also
     * writes mOrderID directly.
     */
    public static PayListener mPayListener;
    public static String mOrderID;
    private PayRequest mPayRequest;
    /**
     * Chooses the channel for the order_can_pay follow-up: 0 means wxPay, and any other value
     * means aliPay.
     */
    private int mPayType;

    public static String getAppWXAppId() {

        return LibBasicConfig.weixinAppId;
    }


    public PayModel(Context context) {
        mContext = context;
        mPayRequest = new PayRequest(mContext, this);
    }


    /**
     * Pays an existing order through the Ali flow. The dialog stays open until the aliPay-tagged
     * reply or an error arrives.
     */
    public void aliPay(String orderID, PayListener listener) {

        mPayListener = listener;
        mOrderID = orderID;

        ProgressDialogManager.showProgressDialog(mContext);

        if (mPayRequest == null) {
            mPayRequest = new PayRequest(mContext, this);
        }

        mPayRequest.getAliPayUrl(orderID);
    }

    /**
     * 判断订单是否可以支付
     *
     * @param payType
     * @param orderID
     * @param listener
     */
    public void isOrderCanPay(int payType, String orderID, PayListener listener) {

        mPayListener = listener;
        mOrderID = orderID;
        mPayType = payType;

        ProgressDialogManager.showProgressDialog(mContext);

        if (mPayRequest == null) {
            mPayRequest = new PayRequest(mContext, this);
        }

        // The server check takes a numeric id. A value such as "A12" throws here, the exception is
        // printed, and no request is sent.
        try {
            int num = Integer.parseInt(orderID);
            mPayRequest.isOrderCanPay(num);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void requestCompleted(JSONObject response, String tag) {
        // A null body or tag cannot be routed, so it is reported as a failed payment.
        if (response == null || tag == null) {
            mPayListener.isPaySuccess(false, mOrderID);
            ProgressDialogManager.closeProgressDialog();
            return;
        }

        // 微信支付
        if ("wxPay".equals(tag)) {
            // Parses the WeiXin entity from the JSON text and checks it for null. A response_code
            // of 1 is the success value throughout this class.
            WeiXinPayEntity weiXinPayEntity = GsonManager.getModel(response.toString(), WeiXinPayEntity.class);
            if (weiXinPayEntity != null && weiXinPayEntity.getResponse_code() == 1)
                WeiXinPay.pay(mContext, weiXinPayEntity, mPayListener);
            else {
                mPayListener.isPaySuccess(false, mOrderID);
            }

            ProgressDialogManager.closeProgressDialog();
        }
        // 支付宝支付
        else if ("aliPay".equals(tag)) {
            AliPayEntity aliPayEntity = GsonManager.getModel(response, AliPayEntity.class);
            // AliPay.pay needs an Activity, so mContext must be one whenever this branch runs.
            if (aliPayEntity.getResponse_code() == 1)
                AliPay.pay(aliPayEntity.getParam_str(), (Activity) mContext, mPayListener);
            else {
                mPayListener.isPaySuccess(false, mOrderID);
            }

            ProgressDialogManager.closeProgressDialog();
        }
        // 支付宝支付-获取order_num
        else if ("gen_order_ali".equals(tag)) {
            OrderResp orderResp = GsonManager.getModel(response, OrderResp.class);
            if (orderResp.getResponse_code() == 1) {
                // Example: the reply {"response_code":1,"order_num":42} sets mOrderID to "42" and
                // requests Ali parameters for order 42. The dialog stays open because that second
                // reply is what closes it.
                mOrderID = String.valueOf(orderResp.getOrder_num());
                PayRequest payRequest = new PayRequest(mContext, this);
                payRequest.getAliPayUrl(mOrderID);
            } else {
                mPayListener.isPaySuccess(false, mOrderID);
                ProgressDialogManager.closeProgressDialog();
            }
        }
        // 微信支付-获取order_num
        else if ("gen_order_wx".equals(tag)) {
            OrderResp orderResp = GsonManager.getModel(response, OrderResp.class);
            if (orderResp.getResponse_code() == 1) {
                mOrderID = String.valueOf(orderResp.getOrder_num());
                PayRequest payRequest = new PayRequest(mContext, this);
                payRequest.getWeiXinPayEntity(mOrderID);
            } else {
                mPayListener.isPaySuccess(false, mOrderID);
                ProgressDialogManager.closeProgressDialog();
            }
        }
        // 检查订单是否可以支付
        else if ("order_can_pay".equals(tag)) {
            // The dialog is closed first because wxPay and aliPay below each open a fresh one for
            // their own request.
            ProgressDialogManager.closeProgressDialog();

            // The check passes only when response_code is 1 and can_pay is true. Otherwise the
            // server's response_msg is shown, or a default failure message if it is empty, and the
            // listener is not called.
            if (response == null || response.optInt("response_code") != 1 || !response.optBoolean("can_pay")) {
                String msg = response.optString("response_msg");
                if (TextUtils.isEmpty(msg))
                    ToastManager.showToast(mContext, "支付失败");
                else
                    ToastManager.showToast(mContext, msg);
                return;
            }

            // 微信支付
            if (mPayType == 0)
                wxPay(mOrderID, mPayListener);
            else {
                aliPay(mOrderID, mPayListener);
            }
        }
    }

    @Override
    public void requestCompleted(JSONArray response, String tag) {
        // An array body has no branch here, so it is treated as a failed payment.
        mPayListener.isPaySuccess(false, mOrderID);
        ProgressDialogManager.closeProgressDialog();
    }

    @Override
    public void requestEndedWithError(VolleyError error, String tag) {
        // Network or server errors also end the payment as failed and close the dialog.
        mPayListener.isPaySuccess(false, mOrderID);
        ProgressDialogManager.closeProgressDialog();
    }

    public void wxPay(String orderID, PayListener listener) {

        mPayListener = listener;
        mOrderID = orderID;

        ProgressDialogManager.showProgressDialog(mContext);

        if (mPayRequest == null) {
            mPayRequest = new PayRequest(mContext, this);
        }

        mPayRequest.getWeiXinPayEntity(orderID);
    }

    /**
     * Creates the order from product details first. The gen_order_ali reply supplies the order
     * number, so mOrderID keeps its previous value until that reply arrives.
     */
    public void aliPay(ProductEntity productEntity, PayListener listener) {

        mPayListener = listener;

        ProgressDialogManager.showProgressDialog(mContext);

        if (mPayRequest == null) {
            mPayRequest = new PayRequest(mContext, this);
        }

        mPayRequest.genOrderByAli(productEntity);
    }

    /**
     * This is the WeiXin counterpart: the gen_order_wx reply sets mOrderID and then requests
     * WeiXin parameters.
     */
    public void wxPay(ProductEntity productEntity, PayListener listener) {

        mPayListener = listener;

        ProgressDialogManager.showProgressDialog(mContext);

        if (mPayRequest == null) {
            mPayRequest = new PayRequest(mContext, this);
        }

        mPayRequest.genOrderByWx(productEntity);
    }
}
