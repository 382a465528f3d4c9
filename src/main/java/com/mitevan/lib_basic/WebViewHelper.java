/*
 * Passes messages from page JavaScript to the app: each webToAndroid call hands its string to the
 * listener given at construction.
 */
package com.mitevan.lib_basic;

import android.webkit.JavascriptInterface;

public class WebViewHelper {
    private WebViewListener mListener;

    public WebViewHelper(WebViewListener listener) {
        mListener = listener;
    }

    @JavascriptInterface
    public void webToAndroid(String msg) {
        mListener.onMsgArrive(msg);
    }

    public interface WebViewListener {
        void onMsgArrive(String msg);
    }
}
