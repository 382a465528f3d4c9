/*
 * Confirmation page shown after a password-reset mail was requested by email. It reads the address
 * from the "user_email" extra and puts it into the tip text, then offers three actions: finish
 * with result code 200, ask the inherited mLoginRequest to send the mail again, or open the help
 * page for mail that never arrives. The resend result comes back through the overridden callbacks,
 * which always hide the loading indicator before anything else.
 */
package com.mitevan.lib_login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_login.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 邮箱找回密码：重置邮件已发送的提示页
 */
public class EmailResetPwdActivity extends LoginBaseActivity implements View.OnClickListener {

    private String mUserEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_reset_pwd);
        setTitle(R.string.login_email_reset_title);

        mUserEmail = getIntent().getStringExtra("user_email");
        // A missing extra becomes an empty string so the tip never shows "null"; a resend then
        // passes that empty address on as it is.
        if (mUserEmail == null) mUserEmail = "";

        TextView tvTip = (TextView) findViewById(R.id.email_resetpwd_tip);
        tvTip.setText("重置密码的邮件已发送至" + mUserEmail + "，请登录邮箱按提示重置密码");

        findViewById(R.id.email_resetpwd_done).setOnClickListener(this);
        findViewById(R.id.email_resetpwd_resend).setOnClickListener(this);
        findViewById(R.id.email_resetpwd_noreply).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.email_resetpwd_done) {
            // 200 通知登录页清空密码
            setResult(200);
            finish();
        } else if (id == R.id.email_resetpwd_resend) {
            showLoading();
            // The outcome arrives asynchronously in the callbacks below, and the loading indicator
            // stays visible until one of them runs.
            mLoginRequest.resetPassword(mUserEmail);
        } else if (id == R.id.email_resetpwd_noreply) {
            startActivity(new Intent(this, CannotGetEmailActivity.class));
        }
    }

    @Override
    public void requestCompleted(JSONObject response, String requestName) {
        hideLoading();
        // Only the "resetPassword" request name gets a success toast; any other name just hides
        // loading.
        if ("resetPassword".equals(requestName)) {
            ToastManager.showToast(this, "邮件已重新发送");
        }
    }

    @Override
    public void requestCompleted(JSONArray response, String requestName) {
        hideLoading();
    }

    @Override
    public void requestEndedWithError(VolleyError error, String requestName) {
        hideLoading();
        // Every failure gets the same retry toast, whatever the request name.
        ToastManager.showToast(this, "邮件发送失败，请稍后重试");
    }
}
