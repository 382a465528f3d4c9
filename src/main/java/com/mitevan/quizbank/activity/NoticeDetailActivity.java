/*
 * Shows one notice from the intent extras: the type becomes the title, with a default title when
 * it is missing, and the content fills the body.
 */
package com.mitevan.quizbank.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.quizbank.R;

/**
 * 一条系统通知的内容
 */
public class NoticeDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        String type = getIntent().getStringExtra("type");
        setTitle(type == null ? "通知详情" : type);

        TextView tvContent = (TextView) findViewById(R.id.notice_detail_content);
        String content = getIntent().getStringExtra("content");
        // A missing content extra shows an empty body.
        tvContent.setText(content == null ? "" : content);
    }
}
