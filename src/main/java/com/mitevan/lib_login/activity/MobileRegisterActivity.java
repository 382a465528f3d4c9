/*
 * Phone registration page. onCreate wires the form, shows the agreement bar, tracks a page view
 * with the "from" extra, and runs a CheckAccountModel check that closes the page if it logs in
 * with an account from another app. "Next" validates the phone, the password length and the
 * agreement, encrypts the password and calls isUserExists. The "is_user_exists" response then
 * either sends a registered number to LoginActivity or requests a registration SMS code and opens
 * VerificationCodeActivity. Responses named "weixin_login" or "weibo_login" are handled as social
 * registrations through LoginModel.setLoginSuccess.
 */
package com.mitevan.lib_login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.KeybordS;
import com.mitevan.lib_basic.StatisticsManager;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_login.LoginConstants;
import com.mitevan.lib_login.R;
import com.mitevan.lib_login.model.business.CheckAccountModel;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.lib_login.model.netdata.IsUserExistsResp;
import com.mitevan.lib_login.model.netdata.LoginResponseModel;
import com.mitevan.lib_login.volley.LoginParamBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号注册页面
 */
public class MobileRegisterActivity extends LoginBaseActivity implements View.OnClickListener {

    private EditText mEtPhone;
    private EditText mEtPwd;
    private String mFrom;
    private String mZgFrom;
    /**
     * mPhone and mPwdEncrypt are set when "next" passes validation and are read later in the
     * is_user_exists response, so they always reflect the latest submit.
     */
    private String mPhone;
    private String mPwdEncrypt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_register);
        setTitle(R.string.login_register_title);

        mEtPhone = (EditText) findViewById(R.id.mobile_register_phone);
        mEtPwd = (EditText) findViewById(R.id.mobile_register_pwd);
        findViewById(R.id.mobile_register_next).setOnClickListener(this);
        findViewById(R.id.mobile_register_login).setOnClickListener(this);
        findViewById(R.id.mobile_register_weixin).setOnClickListener(this);
        findViewById(R.id.mobile_register_weibo).setOnClickListener(this);

        // "from" is only used as the tracking property; "zg_from" is passed on to the verification
        // page unchanged.
        mFrom = getIntent().getStringExtra("from");
        mZgFrom = getIntent().getStringExtra("zg_from");
        showAgreement();

        JSONObject properties = new JSONObject();
        try {
            // A missing source is tracked as an empty string rather than a JSON null.
            properties.put("来源", mFrom == null ? "" : mFrom);
            StatisticsManager.track(this, "2.5-注册页", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 其他应用已登录的账号可直接登录
        new CheckAccountModel(this).check(new CheckAccountModel.LoginListener() {
            @Override
            public void isExist(boolean exist) {
            }

            @Override
            public void complete(boolean isSuccess) {
                // Only a successful login acts. isExist is ignored, and a failed check leaves the
                // page open for normal registration.
                if (isSuccess) {
                    ToastManager.showToast(MobileRegisterActivity.this, "登录成功");
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mobile_register_next) {
            // The phone is trimmed but the password is not, so spaces count toward its 6-16
            // length; for example, "abc12 " is 6 characters and passes.
            mPhone = mEtPhone.getText().toString().trim();
            String pwd = mEtPwd.getText().toString();
            if (!Utils.isMobile(mPhone)) {
                ToastManager.showToast(this, "手机号格式不正确");
                return;
            }
            if (pwd.length() < 6 || pwd.length() > 16) {
                ToastManager.showToast(this, "密码长度为6-16位");
                return;
            }
            // The agreement is checked after the format checks, so format errors are shown first;
            // agree() shows its own reminder.
            if (!agree()) {
                return;
            }

            mPwdEncrypt = LoginModel.encrypt(pwd, "ENCRYPT_KEY_PLACEHOLDER");
            // An empty encrypted result is treated as an invalid password and stops before any
            // request is sent.
            if (mPwdEncrypt.isEmpty()) {
                ToastManager.showToast(this, "密码格式不正确");
                return;
            }
            KeybordS.closeKeybord(this);
            showLoading();
            mLoginRequest.isUserExists(mPhone);
        } else if (id == R.id.mobile_register_login) {
            startActivity(new Intent(this, LoginActivity.class));
            // Closing this page after starting login keeps register and login from stacking in the
            // back stack.
            finish();
        } else if (id == R.id.mobile_register_weixin) {
            if (agree()) {
                mLoginModel.dealWeixinOnClick();
            }
        } else if (id == R.id.mobile_register_weibo) {
            if (agree()) {
                mLoginModel.dealWeiboOnClick();
            }
        }
    }

    @Override
    public void requestCompleted(JSONObject response, String requestName) {
        // A null body only hides loading and shows no message.
        if (response == null) {
            hideLoading();
            return;
        }

        if ("is_user_exists".equals(requestName)) {
            IsUserExistsResp model = GsonManager.getModel(response.toString(),
                    IsUserExistsResp.class);
            // An unparsable body or a response code other than 1 is reported as a network problem,
            // not as a registration error.
            if (model == null || model.getResponse_code() != 1) {
                ToastManager.showToast(this, "你的网络不给力");
            } else if (model.isUser_exists()) {
                // 已注册的手机号去登录
                ToastManager.showToast(this, "该手机号已注册，请直接登录");
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("username", mPhone);
                startActivity(intent);
                finish();
            } else {
                // The SMS request is fired and the page is left at once, without waiting for its
                // result; the next page receives the encrypted password, not the typed one.
                mLoginRequest.getSmsCode(LoginParamBuilder.phoneNumParams(mPhone,
                        LoginConstants.SMS_CODE_ACTION_REG));
                Intent intent = new Intent(this, VerificationCodeActivity.class);
                intent.putExtra("user_phone", mPhone);
                intent.putExtra("user_pwd", mPwdEncrypt);
                intent.putExtra("sms_code_action", LoginConstants.SMS_CODE_ACTION_REG);
                intent.putExtra("zg_from", mZgFrom);
                startActivity(intent);
                finish();
            }
        } else if ("weixin_login".equals(requestName) || "weibo_login".equals(requestName)) {
            LoginResponseModel model = GsonManager.getModel(response.toString(),
                    LoginResponseModel.class);
            if (model != null && model.getResponse_code() == 1) {
                // The tag tells weixin ("register_wx") and weibo ("register_wb") registrations
                // apart.
                LoginModel.setLoginSuccess(model, this,
                        "weixin_login".equals(requestName) ? "register_wx" : "register_wb");
            } else {
                ToastManager.showToast(this, model == null ? "登录失败" : model.getResponse_msg());
            }
        }
        // Reached for every non-null response, including request names not handled above.
        hideLoading();
    }

    @Override
    public void requestCompleted(JSONArray response, String requestName) {
        hideLoading();
    }

    @Override
    public void requestEndedWithError(VolleyError error, String requestName) {
        hideLoading();
        ToastManager.showToast(this, "你的网络不给力");
    }
}
