package com.mitevan.lib_login.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.mitevan.lib_basic.R;
import com.mitevan.lib_basic.YaoguoViewUtils;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_login.adapter.OneKeyAuthConfig;

/**
 * 通用网页页面
 */
public class CustomWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);

        final View progressbar = findViewById(R.id.common_progressbar);
        WebView webView = (WebView)findViewById(R.id.common_webview);
        YaoguoViewUtils.setWebView(webView);
        // Cleared while this page is open; set back to true in onOptionsItemSelected and
        // onBackPressed before the default handling runs.
        OneKeyAuthConfig.bringToTopActivity = false;

        String name = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        progressbar.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            url = "http://" + url;
        }

        if (!TextUtils.isEmpty(name)) {
            setTitle(name);
        }

        webView.loadUrl(url);
        // The client is attached after loadUrl is called. onPageFinished is the only callback
        // overridden, so the bar stays visible until a load finishes.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressbar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        OneKeyAuthConfig.bringToTopActivity = true;
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onBackPressed() {
        OneKeyAuthConfig.bringToTopActivity = true;
        super.onBackPressed();
    }
}
