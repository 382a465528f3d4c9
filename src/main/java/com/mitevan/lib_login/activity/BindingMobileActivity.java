/*
 * Asks for the phone number to verify, or in the "Forget" flow a phone number or an email, then
 * routes by whether that account already exists. The "from" extra sets the title and the flow.
 * Values containing "opencourse", plus "mobile_update" and "Forget", can be left with back, while
 * any other value is a mandatory binding step. onClick checks the input, shows the loading view
 * and sends is_user_exists. requestCompleted then picks the SMS-code action, requests the code and
 * opens VerificationCodeActivity, or hands off to the email reset screen or to LoginModel. Result
 * codes 200, 1007 and 1009 from child screens are passed on to this screen's caller.
 */
package com.mitevan.lib_login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.StatisticsManager;
import com.mitevan.lib_basic.TDManager;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.UmengManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_login.LoginConstants;
import com.mitevan.lib_login.R;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.lib_login.model.netdata.IsUserExistsResp;
import com.mitevan.lib_login.volley.LoginParamBuilder;
import com.mitevan.lib_login.volley.LoginRequest;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 手机号输入界面
 */

public class BindingMobileActivity extends LoginBaseActivity implements RequestCallback,
        View.OnClickListener, TextWatcher {

    private EditText mEtMobile;
    private Button mBtnNext;
    /**
     * True only when "from" matches none of the known flows. It blocks the back key and the up
     * button so that the number has to be verified first.
     */
    private boolean mIsBindingStatus;
    public String mFrom;
    private String mZgFrom;
    /**
     * Holds the typed text, which in the Forget flow may be an email address. requestCompleted
     * reads it after the network reply arrives.
     */
    public String mPhoneNum;
    /**
     * Forwarded only when an existing user comes from mock_openopencourse or mobile_update, and it
     * is 0 when the extra is absent.
     */
    public int mock_id;
    public LoginRequest mLoginRequest;

    /**
     * Tags for mType, and the values only need to differ from each other.
     */
    private final static int EMAIL = 10;
    private final static int PHONE = 11;
    private int mType; // 输入的是邮箱还是手机


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode. Whichever child screen finishes with 200, 1007
        // or 1009, this screen finishes with the same code, so the result reaches its own caller.
        // Any other code leaves this screen open.
        switch (resultCode) {
            case 200:
                setResult(200);
                finish();
                break;
            case 1007:
                setResult(1007);
                finish();
                break;
            case 1009:
                setResult(1009);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_binding_mobile);

        mEtMobile = (EditText) findViewById(R.id.bindingmobile_phone);
        mBtnNext = (Button) findViewById(R.id.bindingmobile_next);
        View bindNoticeView = findViewById(R.id.bind_notice_view);
        RoundedImageView avatarView = (RoundedImageView) findViewById(R.id.user_info_avatar);

        mLoginRequest = new LoginRequest(this, this);
        mIsBindingStatus = false;

        mZgFrom = getIntent().getStringExtra("zg_from");
        mFrom = getIntent().getStringExtra("from");
        mock_id = getIntent().getIntExtra("mock_id", 0);
        LoginModel.setAvatar(this, avatarView);

        // "mock_openopencourse" also contains "opencourse", so it takes this first branch.
        if (null != mFrom && mFrom.contains("opencourse")) {
            setTitle("短信验证");
        } else if ("mobile_update".equals(mFrom)) {
            setTitle("更改手机号");
        } else if ("Forget".equals(mFrom)) {
            setTitle("找回密码");
        } else {
            setTitle("验证手机号");
            mIsBindingStatus = true;
            bindNoticeView.setVisibility(View.VISIBLE);
            showRegisterGuide();
        }

        mBtnNext.setOnClickListener(this);
        mEtMobile.addTextChangedListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();

        if (mIsBindingStatus) {
            setDisplayHomeAsUpEnabled(false); // 处于绑定状态，不允许返回
        }
    }

    @Override
    public void onBackPressed() {
        if (mIsBindingStatus) {
            ToastManager.showToast(this, "请先验证手机号哦");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Next is enabled only at exactly 11 characters, or for any non-empty input in "Forget"
        // mode, where an email may be typed. Digits are not checked here.
        if (TextUtils.isEmpty(s) || (s.length() != 11 && !"Forget".equals(mFrom))) {
            mBtnNext.setEnabled(false);
        } else {
            mBtnNext.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bindingmobile_next) {

            mPhoneNum = mEtMobile.getText().toString();
            if ("Forget".equals(mFrom)) {
                if (mPhoneNum.isEmpty()) {
                    Toast.makeText(BindingMobileActivity.this, "手机号不能为空", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                // The email test runs before the length test, so an 11-character email address
                // counts as EMAIL. Any other input that is not 11 characters is rejected.
                if (Utils.isEmail(mPhoneNum)) {
                    mType = EMAIL;
                } else if (mPhoneNum.length() == 11){
                    mType = PHONE;
                } else {
                    Toast.makeText(BindingMobileActivity.this, "手机号/邮箱信息填写有误", Toast
                            .LENGTH_SHORT).show();
                    return;
                }
            } else {
                // Outside the Forget flow the number must be 11 characters long and must differ
                // from the mobile number already on the account.
                String userMobile = LoginModel.getUserMobile();
                if (mPhoneNum.isEmpty()) {
                    Toast.makeText(BindingMobileActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mPhoneNum.length() != 11) {
                    Toast.makeText(BindingMobileActivity.this, "手机号格式不正确", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                if (mPhoneNum.equals(userMobile)) {
                    Toast.makeText(BindingMobileActivity.this, "请输入新手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // The loading view is hidden again in each of the callbacks below.
            showLoading();

            // The reply comes back to requestCompleted, which acts only on the name
            // "is_user_exists".
            mLoginRequest.isUserExists(mPhoneNum);

            // The statistics label depends on zg_from: register_wb or register_wx, login_wb or
            // login_wx, or anything else. It is sent whatever the server answers.
            if ("register_wb".equals(mZgFrom)
                    || "register_wx".equals(mZgFrom)) {
                StatisticsManager.track(this, "2.5-注册页-第三方绑定手机号-点击下一步");
            } else if ("login_wb".equals(mZgFrom) ||
                    "login_wx".equals(mZgFrom)) {
                StatisticsManager.track(this, "2.5-登录页-第三方绑定手机号-点击下一步");
            } else {
                StatisticsManager.track(this, "2.5-无来源-第三方绑定手机号-点击下一步");
            }
        }
    }

    // region Response and Error handle
    // ---------------------------------------------------------------------------------------------

    @Override
    public void requestCompleted(JSONObject response, String requestName) {
        // A null reply only clears the loading view.
        if (null == response) {
            hideLoading();
            return;
        }

        if ("is_user_exists".equals(requestName)) {
            IsUserExistsResp model = GsonManager.getModel(response.toString(), IsUserExistsResp
                    .class);

            // A user counts as existing only when response_code is 1 and user_exists is true. An
            // unparsable reply, which gives a null model, falls into the new-user branch below.
            if (null != model && model.getResponse_code() == 1
                    && model.isUser_exists()) {
                if ("Forget".equals(mFrom)) {
                    switch (mType) {
                        case PHONE:
                            // The reset code is requested before the entry screen opens. This
                            // activity stays open so that onActivityResult can relay the child
                            // screen's result to its caller.
                            mLoginRequest.getSmsCode(LoginParamBuilder.phoneNumParams(mPhoneNum,
                                    LoginConstants.SMS_CODE_ACTION_RESETPSWD));
                            Intent intent = new Intent(this, VerificationCodeActivity.class);
                            intent.putExtra("user_phone", mPhoneNum);
                            intent.putExtra("sms_code_action", LoginConstants
                                    .SMS_CODE_ACTION_RESETPSWD);
                            intent.putExtra("zg_from", LoginConstants.SMS_CODE_ACTION_RESETPSWD);
                            startActivityForResult(intent, 200);
                            break;
                        case EMAIL:
                            // An email reset sends a reset request and moves to
                            // EmailResetPwdActivity, closing this screen without waiting for a
                            // result.
                            mLoginRequest.resetPassword(mPhoneNum);

                            Intent intent2 = new Intent(this, EmailResetPwdActivity.class);
                            intent2.putExtra("user_email", mPhoneNum);
                            startActivity(intent2);
                            finish();
                            break;
                        default:
                            break;
                    }

                } else if ("mock_openopencourse".equals(mFrom) || "mobile_update".equals(mFrom)) {
                    // Existing users coming from these two flows get a token_login code rather
                    // than a bind code.
                    mLoginRequest.getSmsCode(LoginParamBuilder.phoneNumParams(mPhoneNum,
                            LoginConstants.SMS_CODE_ACTION_TOKENLOGIN));

                    Intent intent = new Intent(this, VerificationCodeActivity.class);
                    intent.putExtra("user_phone", mPhoneNum);
                    intent.putExtra("from", mFrom);
                    intent.putExtra("mock_id", mock_id);
                    intent.putExtra("umeng_entry", getIntent().getStringExtra("umeng_entry"));
                    intent.putExtra("opencourse_id", getIntent().getStringExtra("content"));
                    intent.putExtra("sms_code_action", LoginConstants.SMS_CODE_ACTION_TOKENLOGIN);
                    startActivityForResult(intent, 1006);
                    finish();
                } else {
                    LoginModel.changeUserAccountAlert(this, mPhoneNum, mZgFrom);
                }
            } else {
                // In the Forget flow an unknown account stops here, and the screen stays open for
                // another entry.
                if ("Forget".equals(mFrom)) {
                    hideLoading();
                    ToastManager.showToast(this, "该用户不存在");
                    return;
                }

                String smsCodeAction;
                // 公开课登录
                if (null != mFrom && mFrom.contains("opencourse")) {
                    smsCodeAction = LoginConstants.SMS_CODE_ACTION_TOKENLOGIN;
                    mLoginRequest.getSmsCode(LoginParamBuilder.phoneNumParams(mPhoneNum,
                            smsCodeAction));
                } else {// app登录
                    smsCodeAction = "mobile_update".equals(mFrom) ? LoginConstants
                            .SMS_CODE_ACTION_UPDATE : LoginConstants.SMS_CODE_ACTION_BIND;
                    mLoginRequest.getSmsCode(LoginParamBuilder.phoneNumParams(mPhoneNum,
                            smsCodeAction));

                    // 更换手机号时不统计此项
                    if (!"mobile_update".equals(mFrom)) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("Type", "Link");
                        TDManager.onEvent(this, "CodeReq", "", params);
                        UmengManager.onEvent(this, "CodeReq", params);
                    }
                }

                Intent intent = new Intent(this, VerificationCodeActivity.class);
                intent.putExtra("user_phone", mPhoneNum);
                intent.putExtra("from", mFrom);
                intent.putExtra("umeng_entry", getIntent().getStringExtra("umeng_entry"));
                intent.putExtra("opencourse_id", getIntent().getStringExtra("content"));
                intent.putExtra("sms_code_action", smsCodeAction);
                intent.putExtra("zg_from", mZgFrom);

                // Only mock_openopencourse is started for a result, with request 1008. Either way
                // this screen finishes right after.
                if ("mock_openopencourse".equals(mFrom)) {
                    startActivityForResult(intent, 1008);
                } else {
                    startActivity(intent);
                }
                finish();
            }
        }

        // Reached after every branch that does not return, including replies to other request
        // names.
        hideLoading();
    }

    /**
     * Array replies and errors only clear the loading view, and no retry or message is shown.
     */
    @Override
    public void requestCompleted(JSONArray response, String requestName) {
        hideLoading();
    }

    @Override
    public void requestEndedWithError(VolleyError error, String requestName) {
        hideLoading();
    }
    // ---------------------------------------------------------------------------------------------
    // endregion

}
