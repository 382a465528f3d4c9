/*
 * Loads the address from the "url" extra into a `WebView` with JavaScript on, showing a progress
 * bar until the first page finishes. A missing address closes the screen at once.
 */
package com.mitevan.lib_basic.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.mitevan.lib_basic.R;
import com.mitevan.lib_basic.base.BaseActivity;

/**
 * 通用网页页面: shows the page of the "url" extra.
 */
public class CommonWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);

        // The extra is checked right after the content view is set. `finish()` plus `return`
        // closes the screen before any view is wired or any load starts.
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        final View progressbar = findViewById(R.id.common_progressbar);
        WebView webView = (WebView) findViewById(R.id.common_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // `onPageFinished` can fire more than once, for example on redirects. Hiding the bar is
        // idempotent, so repeats are harmless.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressbar.setVisibility(View.GONE);
            }
        });
        // The bar is shown just before the load, so it stays up only until the first finished
        // page.
        progressbar.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }
}
