/*
 * Lets a user set a new password for the phone number passed in the "user_phone" extra. Two fields
 * drive the Next button's enabled state through text watchers. A click validates and encrypts the
 * password, then sends a forget-password request through the inherited mLoginRequest. The reply
 * comes back through requestCompleted, which on success returns result 200 to the caller and
 * finishes; result 200 from a child activity is passed up the same way.
 */
package com.mitevan.lib_login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mitevan.lib_basic.StatisticsManager;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.UmengManager;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_login.R;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.lib_login.model.netdata.CommonResponseModel;
import com.mitevan.lib_login.volley.LoginParamBuilder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Leans on LoginBaseActivity for mLoginRequest, the requestCompleted callback and hideLoading.
 */
public class MobileResetPwdActivity extends LoginBaseActivity implements View.OnClickListener {

    private TextView mTvNext;
    private EditText mEtNewPwd;
    private EditText mEtNewPwdConfirm;
    /**
     * Read once in onCreate and sent unchanged in the reset request; it is null if the extra was
     * not supplied.
     */
    private String mUserPhone;
    /**
     * Overwritten on every valid click, so it always holds the password from the most recent
     * attempt.
     */
    private String mNewPwdEncrypt;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mobile_reset_pwd);

        mUserPhone = getIntent().getStringExtra("user_phone");

        mTvNext = (TextView) findViewById(R.id.mobile_resetpwd_next);
        mEtNewPwd = (EditText) findViewById(R.id.mobile_resetpwd_new);
        mEtNewPwdConfirm = (EditText) findViewById(R.id.mobile_resetpwd_new_confirm);
        mTvNext.setOnClickListener(this);

        // Only the exact value "alert" picks the first source label; a missing extra (null) or any
        // other value picks the second, and "alert".equals(...) keeps null from throwing.
        String fromZg = getIntent().getStringExtra("zg_from");
        JSONObject properties = new JSONObject();
        try {
            if ("alert".equals(fromZg)) {
                properties.put("来源", "想不起密码浮层");
            } else {
                properties.put("来源", "主动点击");
            }

            StatisticsManager.track(this, "2.5-找回密码-输入验证码页", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each watcher must read the other field's current text, because either field can change
        // last; the button is enabled only when both trimmed lengths are at least 6, so "12345 "
        // (five characters after trimming) keeps it disabled.
        mEtNewPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 获得前后密码
                String strPwd = s.toString().trim();
                String strPwdConfirm = mEtNewPwdConfirm.getText().toString().trim();

                // 限制输入
                if (strPwd.length() >= 6 && strPwdConfirm.length() >= 6) {
                    mTvNext.setEnabled(true);
                } else {
                    mTvNext.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Mirror of the first watcher so that editing the confirm field re-evaluates the same
        // rule.
        mEtNewPwdConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String strPwdConfirm = s.toString().trim();
                String strPwd = mEtNewPwd.getText().toString().trim();

                if (strPwdConfirm.length() >= 6 && strPwd.length() >= 6) {
                    mTvNext.setEnabled(true);
                } else {
                    mTvNext.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void requestCompleted(final JSONObject response, final String requestName) {
        super.requestCompleted(response, requestName);

        // Only the reset call is handled here; loading is hidden only for this request.
        if ("forget_password".equals(requestName)) {
            // A null model from parsing counts as failure, the same as any response_code other
            // than 1.
            CommonResponseModel model = GsonManager.getModel(response.toString(),
                    CommonResponseModel.class);
            if (model != null && model.getResponse_code() == 1) {
                ToastManager.showToast(this, "密码重置成功 请重新登录");
                // Result 200 tells the caller the reset succeeded; finish() only schedules
                // closing, so the tracking below still runs.
                setResult(200);
                finish();

                // 统计找回密码是否成功
                StatisticsManager.track(this, "2.5-找回密码成功");

                // 统计登录页来源
                JSONObject properties = new JSONObject();
                try {
                    properties.put("来源", "找回密码");
                    StatisticsManager.track(this, "2.5-登录页面",
                            properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                ToastManager.showToast(this, "密码重置失败");
            }
            // Runs on both success and failure, so loading is always dismissed once the reply
            // arrives.
            hideLoading();
        }
    }

    @Override
    public void onClick(final View v) {

        int vId = v.getId();
        if (vId == R.id.mobile_resetpwd_next) {
            // 统计找回密码数据点击量
            StatisticsManager.track(this, "2.5-找回密码页-点击确认检验验证码");
            // These checks use the untrimmed text, so spaces count toward the 6–16 length, unlike
            // in the watchers.
            final String strPwd = mEtNewPwd.getText().toString();
            String strConfirmPwd = mEtNewPwdConfirm.getText().toString();

            // 检测新密码的有效性
            if (strPwd.isEmpty()) {
                ToastManager.showToast(this, "新密码不能为空");
                return;
            }

            // For example, 5 or 17 characters are rejected here, while 6 through 16 pass.
            if (strPwd.length() < 6 || strPwd.length() > 16) {
                ToastManager.showToast(this, "密码长度为6-16位");
                return;
            }

            if (strConfirmPwd.isEmpty()) {
                ToastManager.showToast(this, "确认新密码不能为空");
                return;
            }

            // Exact, case-sensitive comparison of the two untrimmed strings.
            if (!strPwd.equals(strConfirmPwd)) {
                ToastManager.showToast(this, "两次密码不一致");
                return;
            }

            // 加密
            mNewPwdEncrypt = LoginModel.encrypt(strPwd, "ENCRYPT_KEY_PLACEHOLDER");

            // An empty result from encryption is treated as an invalid password, and no request is
            // sent.
            if (mNewPwdEncrypt.length() == 0) {
                ToastManager.showToast(this, "密码格式不正确");
                return;
            }

            // The reply is handled in requestCompleted under the request name "forget_password".
            mLoginRequest.forgetPwd(
                    LoginParamBuilder.forgetPwd(mUserPhone,
                            mNewPwdEncrypt));

            // Logged right after the request is sent, before its outcome is known.
            HashMap<String, String> properties = new HashMap<>();
            properties.put("Type", "Forget");
            UmengManager.onEvent(this, "CodeVerified", properties);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // After finishing on the home button, the item is still passed to the superclass, whose
        // return value is used.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair request code 200 and result code 200 is forwarded; any other result leaves
        // this screen open.
        if (requestCode == 200 && resultCode == 200) {
            setResult(200);
            finish();
        }
    }
}
