/*
 * Applies common `WebView` settings and moves keyboard focus: one call shows the soft keyboard on
 * an `EditText`, another hides it for any view.
 */
package com.mitevan.lib_basic;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;

public class YaoguoViewUtils {

    /**
     * WebView通用设置：开启js与本地存储，页面按宽度适配
     */
    public static void setWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        // Scripts and DOM storage are enabled together so pages that keep state in local storage
        // keep working.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport plus overview mode honors the page's viewport tag and zooms out to fit
        // the content width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // This encoding is used only when the page does not declare its own.
        settings.setDefaultTextEncodingName("utf-8");
    }

    /**
     * 输入框获取焦点并弹出键盘
     */
    public static void getFocusAndShowSoftKeyboard(Context context, EditText editText) {
        // Both focusable flags are set because `requestFocus` fails for a view that is not
        // focusable in touch mode. The keyboard request after it targets the now-focused field.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // `SHOW_IMPLICIT` marks the request as not directly made by the user.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden for the window the view belongs to. A view that is not attached
        // has no window token.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
