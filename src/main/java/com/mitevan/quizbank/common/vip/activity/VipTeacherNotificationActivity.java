/*
 * Shows one teacher notification by reading avatar, sender name, send time and HTML content from
 * the launching intent's string extras and binding them to an image, two text views and a web
 * view. The view fields are looked up first and then filled from the extras.
 */
package com.mitevan.quizbank.common.vip.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mitevan.lib_basic.ImageManager;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.quizbank.R;

public class VipTeacherNotificationActivity extends BaseActivity {

  private ImageView mIvTeacherHead;
  private TextView mTvTeacherName;
  private TextView mTvSenderTime;
  private WebView mWvTeacherMessage;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_vip_teacher_notification);

    // The lookup must come first because initData writes into the view fields, which stay null
    // until initView assigns them.
    initView();
    initData();
  }

  private void initData() {
    String avatar = getIntent().getStringExtra("avatar");
    String senderName = getIntent().getStringExtra("sender_name");
    String sendTime = getIntent().getStringExtra("send_time");
    String content = getIntent().getStringExtra("content");
    // Each extra is optional, and a missing one leaves its view as the layout defines it. Only
    // present values make their view visible.
    if (avatar != null) {
      ImageManager.displayImage(this, avatar, mIvTeacherHead);
    }
    if (senderName != null) {
      mTvTeacherName.setVisibility(View.VISIBLE);
      mTvTeacherName.setText(senderName);
    }
    if (sendTime != null) {
      mTvSenderTime.setVisibility(View.VISIBLE);
      mTvSenderTime.setText(sendTime);
    }
    if (content != null) {
      mWvTeacherMessage.setVisibility(View.VISIBLE);
      // The content string is rendered as HTML in UTF-8, with no base URL and no history URL.
      mWvTeacherMessage.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }
  }

  private void initView() {
    mIvTeacherHead = (ImageView) findViewById(R.id.vip_teacher_notification_iv);
    mTvTeacherName = (TextView) findViewById(R.id.vip_teacher_notification_name_tv);
    mTvSenderTime = (TextView) findViewById(R.id.vip_teacher_notification_time_tv);
    mWvTeacherMessage = (WebView) findViewById(R.id.vip_teacher_notification_wv);
  }
}
