/*
 * Lets a page in a WebView start a payment. webToAndroid receives a JSON string such as
 * {"payType":"wxPay","orderID":"7"}. It dispatches to wxPay or aliPay on a new PayModel, using the
 * listener given at construction, and then logs a click analytics event.
 */
package com.mitevan.lib_pay;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.mitevan.lib_basic.UmengManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App与WebView之间的交互
 */
public class PayWebViewHandler {
    private Activity mActivity;
    private PayListener mPayListener;

    public PayWebViewHandler(Activity activity, PayListener listener) {
        this.mActivity = activity;
        this.mPayListener = listener;
    }

    /**
     * Exposed to page JavaScript. JSON that fails to parse is dropped without effect. An unknown
     * payType starts no payment but still logs the event.
     */
    @JavascriptInterface
    public void webToAndroid(String params) {

        try {
            JSONObject jsonObject = new JSONObject(params);

            String payType = jsonObject.optString("payType", "");
            String orderID = jsonObject.optString("orderID", "");
            PayModel.mOrderID = orderID;

            if (payType.equals("wxPay")) {
                new PayModel(mActivity).wxPay(orderID, mPayListener);
            } else if (payType.equals("aliPay")) {
                new PayModel(mActivity).aliPay(orderID, mPayListener);
            }

            // 友盟统计
            HashMap<String, String> map = new HashMap<>();
            map.put("Action", "Click");
            UmengManager.onEvent(mActivity, "EnterCourse", map);
        } catch (JSONException e) {
        }
    }
}
