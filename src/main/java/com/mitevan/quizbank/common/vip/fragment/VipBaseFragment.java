/*
 * Loads HTML into a WebView on a white background, with the style markup placed before the text; a
 * null WebView is ignored.
 */
package com.mitevan.quizbank.common.vip.fragment;

import android.graphics.Color;
import android.webkit.WebView;

import com.mitevan.lib_basic.base.BaseFragment;

/**
 * 所有的 Fragment 基类 【VIP课】
 */
public class VipBaseFragment extends BaseFragment {

    public void showWebViewText(WebView webView, String style, String text) {

        if (null == webView) {
            return;
        }

        webView.setBackgroundColor(Color.WHITE);
        text = style + text;
        webView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
    }
}
