/*
 * Drives the SMS-code step for phone registration, social-account phone binding, account merging,
 * password reset and phone-number change. onCreate reads the phone, password and source extras
 * from the launching Intent, then sets the title, agreement and analytics by source and starts a
 * countdown. A Timer thread lowers mTimeLimit once a second and posts TIME_ON and TIME_OUT
 * messages to MsgHandler, which updates the re-get label on the main thread. Clicks send requests
 * through LoginRequest, and each reply comes back to requestCompleted, which dispatches on the
 * action string either to the next request (register, authHandle) or to the next screen. The
 * source strings mZgFrom and mFrom are set in onCreate and read throughout.
 */
package com.mitevan.lib_login.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.StatisticsManager;
import com.mitevan.lib_basic.TDManager;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.UmengManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.ZhugeManager;
import com.mitevan.lib_basic.bean.LibBasicConfig;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.view.VerificationAction;
import com.mitevan.lib_basic.view.VerificationCodeEditText;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_login.R;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.lib_login.model.db.User;
import com.mitevan.lib_login.model.db.UserDAO;
import com.mitevan.lib_login.model.netdata.CommonResponseModel;
import com.mitevan.lib_login.model.netdata.LoginResponseModel;
import com.mitevan.lib_login.model.netdata.UserInfoModel;
import com.mitevan.lib_login.volley.LoginParamBuilder;
import com.mitevan.lib_login.volley.LoginRequest;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own LoginRequest callback, click listener and code-input listener, so network
 * replies and UI events all arrive in this one instance.
 */
public class VerificationCodeActivity extends LoginBaseActivity implements
        RequestCallback, View.OnClickListener, VerificationAction.OnVerificationCodeChangedListener {

    /**
     * Built in onCreate with this activity as both context and callback; replies return through
     * requestCompleted or requestEndedWithError together with an action name.
     */
    private LoginRequest mLoginRequest;
    private VerificationCodeEditText mEtSmsCode;
    /**
     * mSmsCodeAction becomes an empty string when its extra is absent; the value "reg" makes a
     * successful code check go on to register.
     */
    private String mUserPhone, mUserPwd, mZgFrom, mSmsCodeAction;
    /**
     * Source tag from the "from" extra. It may stay null, so it is compared with TextUtils.equals
     * or checked for null before contains.
     */
    public String mFrom;
    /**
     * Seconds left in the countdown. The Timer thread writes it, MsgHandler reads it on the main
     * thread, and setTimeOut puts it back to 60.
     */
    public int mTimeLimit; // 重新获取按钮有效时间
    private LoginModel mModel;

    /**
     * Non-null while a countdown is scheduled. setTimeOut and onDestroy set it back to null, and
     * the voice-code click reads null as "countdown over".
     */
    private Timer mTimer;
    public TextView mTvReGet;
    private TextView mTvNext;
    /**
     * MsgHandler instance that carries the Timer thread's ticks back to the main thread.
     */
    private Handler mHandler;  // 消息处理器

    /**
     * Message codes: TIME_ON refreshes the countdown label and TIME_OUT resets the re-get button.
     */
    private static final int TIME_ON = 1;
    private static final int TIME_OUT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_code);

        // 设置页面内容
        TextView tvUserPhone = (TextView)findViewById(R.id.register_smscode_phone);
        TextView tvNoReply = (TextView)findViewById(R.id.register_smscode_noreply);
        TextView tvVoiceCode = (TextView)findViewById(R.id.register_smscode_voice);

        mTvNext = (TextView)findViewById(R.id.register_smscode_next);
        mEtSmsCode = (VerificationCodeEditText)findViewById(R.id.register_smscode_code);
        mTvReGet = (TextView)findViewById(R.id.register_smscode_reget);
        // The countdown starts at 60 seconds; startTimer below counts it down.
        mTimeLimit = 60;
        // Created here on the main thread, so the no-argument Handler constructor binds it to the
        // main looper, and its messages run where views may be changed.
        mHandler = new MsgHandler(this);
        mLoginRequest = new LoginRequest(this, this);
        mModel = new LoginModel(this);
        mZgFrom = getIntent().getStringExtra("zg_from");
        mModel.setVoiceCodeTextView(tvVoiceCode);

        mUserPhone = getIntent().getStringExtra("user_phone");
        mUserPwd = getIntent().getStringExtra("user_pwd");
        mFrom = getIntent().getStringExtra("from");
        mSmsCodeAction = getIntent().getStringExtra("sms_code_action");
        if (mSmsCodeAction == null) mSmsCodeAction = "";

        // A missing phone extra becomes empty, so neither the prompt text nor the request
        // parameters carry null.
        if (mUserPhone == null) mUserPhone = "";
        // The prefix before the phone is nine characters long, so start index 9 colours exactly
        // the number. For an 11-digit phone, phoneMsg has length 20 and the span covers indices 9
        // to 20.
        String phoneMsg = "已发送" + 6 + "位验证码至" + mUserPhone;
        Spannable phoneSpan = new SpannableString(phoneMsg);
        phoneSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#37B4FE")),
                9, phoneMsg.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvUserPhone.setText(phoneSpan);

        // 设置点击监听器
        mTvReGet.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        Utils.setTextUnderLine(tvNoReply);
        tvNoReply.setOnClickListener(this);
        tvVoiceCode.setOnClickListener(this);

        // 验证码输入框监听
        mEtSmsCode.setOnVerificationCodeChangedListener(this);
        // No code is requested here. The countdown starts at once, so the re-get button stays
        // disabled for the first minute.
        startTimer();  // 开始计时
        // && binds tighter than ||. The agreement therefore shows when mZgFrom is "login", or when
        // mFrom is neither "mobile_update" nor "merge" and mZgFrom is not "resetPswd". For
        // example, mFrom "merge" with mZgFrom "login" still shows it, while mFrom "mobile_update"
        // with a null mZgFrom does not.
        if (TextUtils.equals("login", mZgFrom)
                || !TextUtils.equals("mobile_update", mFrom)
                && !TextUtils.equals("merge", mFrom)
                && !TextUtils.equals("resetPswd", mZgFrom)) {
            showAgreement();
        }

            // 设置页面标题
        if (!TextUtils.isEmpty(mZgFrom)) {
            switch (mZgFrom) {
                case "register_merge":
                case "login_merge":
                    setTitle("合并账号");
                    break;
                case "register_wb":
                case "register_wx":
                case "login_wb":
                case "login_wx":
                    setTitle("绑定手机号");
                    break;
                case "resetPswd":
                    setTitle("找回密码");
                    break;
                default:
                    setTitle("手机号注册");
                    break;
            }
        }
        // This check runs after the switch, so a phone-number change overrides whatever title
        // mZgFrom chose.
        if (TextUtils.equals("mobile_update", mFrom)) {
            setTitle("更改手机号");
        }

        // The page-view event depends on mZgFrom; a null or unlisted value records the plain
        // phone-registration event.
        if ("login".equals(mZgFrom)) {
            StatisticsManager.track(this, "2.5-登录页-手机号注册-输验证码页");
        } else if ("register_wb".equals(mZgFrom) || "register_wx".equals(mZgFrom)) {
            StatisticsManager.track(this, "2.5-注册页-绑定手机号-输验证码页");
        } else if ("register_merge".equals(mZgFrom)) {
            StatisticsManager.track(this, "2.5-注册页-合并账号-输验证码页");
        } else if ("login_wb".equals(mZgFrom) || "login_wx".equals(mZgFrom)) {
            StatisticsManager.track(this, "2.5-登录页-绑定手机号-输验证码页");
        }  else if ("login_merge".equals(mZgFrom)) {
            StatisticsManager.track(this, "2.5-登录页-合并账号-输验证码页");
        }
        else {
            StatisticsManager.track(this, "2.5-手机号注册-输验证码页");
        }
    }

    /**
     * 计时器，定时发送消息
     */
    private void startTimer() {
        // The re-get button stays unclickable for the whole countdown; only setTimeOut makes it
        // clickable again.
        mTvReGet.setClickable(false);
        // Any earlier countdown is cancelled before it is replaced, so repeated re-get or voice
        // clicks do not leave two timers lowering mTimeLimit.
        if ( mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        // Runs on the Timer's own thread, once straight away and then every 1000 ms. Starting from
        // 60, the first run gives 59 and the 61st run gives -1. That run cancels the timer and
        // queues TIME_OUT after its TIME_ON, so setTimeOut's label is the last one shown.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mTimeLimit--;
                mHandler.sendEmptyMessage(TIME_ON);

                if (mTimeLimit < 0) {
                    mTimer.cancel();
                    mHandler.sendEmptyMessage(TIME_OUT);
                }
            }
        }, 0, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 is the MobileResetPwdActivity launch made after a successful code check
        // with mZgFrom "resetPswd". Result 200 is passed up and this page closes; any other result
        // only clears the loading state left by the code check.
        if (requestCode == 200 && resultCode == 200) { // 重置密码成功
            setResult(200);
            finish();
        } else if (requestCode == 200) {
            hideLoading();
        }

    }

    @Override
    protected void onDestroy() {
        // The countdown task holds this activity, so it is stopped with the page.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_smscode_reget:
                // Asks for a fresh SMS for the same phone and action, then restarts the 60-second
                // countdown.
                mLoginRequest.getSmsCode(LoginParamBuilder.phoneNumParams(mUserPhone,mSmsCodeAction));
                startTimer();

                // Source label: the wb and wx tags count as third-party, the merge tags as merge,
                // and anything else as phone registration.
                JSONObject regetProperties = new JSONObject();
                try {
                    if (TextUtils.equals("register_wb", mZgFrom)
                            || TextUtils.equals("register_wx", mZgFrom)
                            || TextUtils.equals("login_wb", mZgFrom)
                            || TextUtils.equals("login_wx", mZgFrom)) {
                        regetProperties.put("页面来源", "第三方注册");
                    } else if (TextUtils.equals("register_merge", mZgFrom)
                            || TextUtils.equals("login_merge", mZgFrom)) {
                        regetProperties.put("页面来源", "合并账号");
                    } else {
                        regetProperties.put("页面来源", "手机号注册");
                    }
                    StatisticsManager.track(this, "2.5-输入验证码页-点击重新获取", regetProperties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.register_smscode_next:
                /**
                 * 检查用户是否同意使用条款
                 */
                if (!agree()) {
                    return;
                }
                if ("login".equals(mZgFrom)) {
                    StatisticsManager.track(this, "2.5-登录页-手机号注册-点击确认验证验证码");
                } else if ("register_merge".equals(mZgFrom)) {
                    StatisticsManager.track(this, "2.5-注册页-合并账号-点击确认验证验证码");
                } else if ("login_merge".equals(mZgFrom)) {
                    StatisticsManager.track(this, "2.5-登录页-合并账号-点击确认验证验证码");
                } else if ("register_wb".equals(mZgFrom) || "register_wx".equals(mZgFrom)) {
                    StatisticsManager.track(this, "2.5-注册页-第三方注册-点击确认验证验证码");
                } else if ("login_wb".equals(mZgFrom) || "login_wx".equals(mZgFrom)) {
                    StatisticsManager.track(this, "2.5-登录页-第三方注册-点击确认验证验证码");
                }  else {
                    StatisticsManager.track(this, "2.5-手机号注册-点击确认验证验证码");
                }
                String smsCode = mEtSmsCode.getText().toString();
                // Empty input only shows the error toast. Any non-empty text is sent, whatever its
                // length.
                if (smsCode.isEmpty()) {
                    ToastManager.showToast(VerificationCodeActivity.this, getString(R.string.login_smscode_error));
                } else {
                    // Loading stays visible until a reply path calls hideLoading or the page
                    // finishes.
                    showLoading();
                    // When mFrom contains "opencourse" or "merge", the code is sent directly as
                    // mobile_token with login_type 3, and requestCompleted's "login" branch takes
                    // the reply. Every other source first checks the code through check_sms_code.
                    if (mFrom != null && (mFrom.contains("opencourse") || mFrom.contains("merge"))) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("login_type", "3");
                        params.put("login_id", mUserPhone);
                        params.put("mobile_token", smsCode);
                        mLoginRequest.login(params);
                    } else {
                        mLoginRequest.checkSmsCode(LoginParamBuilder.checkSmsCodeParams(mUserPhone, smsCode));
                    }
                }
                break;
            case R.id.register_smscode_noreply:
                showCannotGetSmsCodeAlert();
                JSONObject noreplyProperties = new JSONObject();
                try {
                    if (TextUtils.equals("register_wb", mZgFrom)
                            || TextUtils.equals("register_wx", mZgFrom)
                            || TextUtils.equals("login_wb", mZgFrom)
                            || TextUtils.equals("login_wx", mZgFrom)) {
                        noreplyProperties.put("页面来源", "第三方注册");
                    } else if ("register_merge".equals(mZgFrom) || "login_merge".equals(mZgFrom)){
                        noreplyProperties.put("页面来源", "合并账号");
                    }
                    else {
                        noreplyProperties.put("页面来源", "手机号注册");
                    }
                    StatisticsManager.track(this, "2.5-输入验证码页-点击收不到验证码", noreplyProperties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.register_smscode_voice:
                // A null mTimer means the countdown has run out, so a voice code can be requested
                // only when re-get is available too. During a countdown a toast is shown instead.
                if (mTimer == null) {
                    // Uses the same phone and action as the SMS request, then restarts the
                    // countdown, which blocks both kinds of request for another minute.
                    mModel.getVoiceCode(mUserPhone, mSmsCodeAction);
                    startTimer();
                    showVoiceCodeSendToast();

                    JSONObject voiceCodeProperties = new JSONObject();
                    try {
                        if (TextUtils.equals("register_wb", mZgFrom)
                                || TextUtils.equals("register_wx", mZgFrom)
                                || TextUtils.equals("login_wb", mZgFrom)
                                || TextUtils.equals("login_wx", mZgFrom)) {
                            voiceCodeProperties.put("页面来源", "第三方注册");
                        } else if (TextUtils.equals("register_merge", mZgFrom)
                                || TextUtils.equals("login_merge", mZgFrom)) {
                            voiceCodeProperties.put("页面来源", "合并账号");
                        }
                        else {
                            voiceCodeProperties.put("页面来源", "手机号注册");
                        }
                        StatisticsManager.track(this, "2.5-输入验证码页-点击语音验证码", voiceCodeProperties);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showCannotSendVoiceCodeToast();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
        // Next is enabled only when the reported count equals 6 and is disabled for any other
        // change, such as deleting a digit. onInputCompleted enables it as well.
        if (count == 6) {
            mTvNext.setEnabled(true);
        } else {
            mTvNext.setEnabled(false);
        }
    }

    @Override
    public void onInputCompleted(CharSequence text) {
        mTvNext.setEnabled(true);
    }

    @Override
    public void requestCompleted(JSONObject response, String action) {
        // A null reply only clears the loading state.
        if (response == null) {
            hideLoading();
            return;
        }
        // On a successful check, the next step is chosen here: register for action "reg", the
        // reset-password page for mZgFrom "resetPswd", otherwise an authHandle call that adds the
        // phone or, for mobile_update, updates it. These paths leave loading on for the next
        // reply.
        if ("check_sms_code".equals(action)){ // 检验验证码
            final CommonResponseModel commonResponse = GsonManager.getModel(response.toString(),
                    CommonResponseModel.class);
            if (commonResponse != null && commonResponse.getResponse_code() == 1) {
                // mSmsCodeAction is tested before mZgFrom, so "reg" registers even when mZgFrom is
                // "resetPswd".
                if ("reg".equals(mSmsCodeAction)) {
                    mLoginRequest.register(LoginParamBuilder.register(
                            mUserPhone,
                            mUserPwd,
                            LibBasicConfig.channel));
                    HashMap<String, String> map = new HashMap<>();
                    map.put("Type", "Reg");
                    UmengManager.onEvent(this, "CodeVerified", map);
                } else if ("resetPswd".equals(mZgFrom)) {
                    Intent intent = new Intent(this, MobileResetPwdActivity.class);
                    intent.putExtra("user_phone", mUserPhone);
                    // Request code 200 is matched in onActivityResult.
                    startActivityForResult(intent, 200);
                } else if (LoginModel.checkIsSocialUser() && !"social_new_binding".equals(mFrom)) {
                    // 第三方账户登录，绑定手机号存在账号.
                    mLoginRequest.authHandle(LoginParamBuilder.authHandle("0", "add", mUserPhone, ""));
                    HashMap<String, String> map = new HashMap<>();
                    map.put("Type", "Link");
                    TDManager.onEvent(this, "CodeVerified", "", map);
                    UmengManager.onEvent(this, "CodeVerified", map);
                } else if (TextUtils.equals("mobile_update", mFrom)) {
                    mLoginRequest.authHandle(LoginParamBuilder.authHandle("0", "update", mUserPhone,""));
                } else { // 第三方账号绑定手机号
                    mLoginRequest.authHandle(LoginParamBuilder.authHandle("0", "add", mUserPhone,""));
                    HashMap<String, String> map = new HashMap<>();
                    map.put("Type", "Link");
                    TDManager.onEvent(this, "CodeVerified", "", map);
                    UmengManager.onEvent(this, "CodeVerified", map);
                }

            } else {
                // A failed check or an unparsable body hides loading and logs a failure event; the
                // reason is attached only when the body parsed.
                ToastManager.showToast(this, getString(R.string.login_smscode_error));
                hideLoading();

                JSONObject checkCodeFailedProperties = new JSONObject();
                try {
                    // Source label from mZgFrom: the wb tags, the wx tags, or phone for every
                    // other value.
                    if (TextUtils.equals("register_wb", mZgFrom)
                            || TextUtils.equals("login_wb", mZgFrom)) {
                        checkCodeFailedProperties.put("注册来源",
                                "微博");
                    } else if (TextUtils.equals("register_wx", mZgFrom)
                            || TextUtils.equals("login_wx", mZgFrom)) {
                        checkCodeFailedProperties.put("注册来源",
                                "微信");
                    } else {
                        checkCodeFailedProperties.put("注册来源",
                                "手机号");
                    }
                    if (commonResponse != null) {
                        checkCodeFailedProperties.put("原因",
                                commonResponse.getResponse_msg());
                    }
                    StatisticsManager.track(this, "2.5-注册失败", checkCodeFailedProperties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if ("register".equals(action)) {
            // Registration reply. On success it logs the event, identifies the user with the
            // returned profile, stores the login locally and opens SelectExamActivity with
            // from="register".
            final LoginResponseModel registerResponse = GsonManager.getModel(response.toString(),
                    LoginResponseModel.class);
            if (registerResponse != null
                    && registerResponse.getResponse_code() == 1) {
                /** 埋点 */
                JSONObject registerSuccessProperties = new JSONObject();
                try {
                    registerSuccessProperties.put("注册来源", "手机号");
                    StatisticsManager.track(this, "2.5-注册成功", registerSuccessProperties);
                    UserInfoModel user = registerResponse.getUser();
                    JSONObject property = new JSONObject();
                    if (user != null) {
                        property.put("mobile", user.getMobile_num());
                        property.put("weibo", user.getWeibo());
                        property.put("weixin", user.getWeixin());
                        property.put("qq", user.getQq());
                        property.put("学号", user.getSno());
                        property.put("name", user.getNickname());
                        property.put("注册时间", new Date());
                        property.put("绑定手机号时间", new Date());
                        ZhugeManager.identify(this, user.getUser_id(), property);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                HashMap<String, String> map = new HashMap<>();
                map.put("Action", "Reg");
                TDManager.onEvent(this, "RegLog", "", map);
                UmengManager.onEvent(this, "RegLog", map);
                // When saveToLocal returns false, the user stays on this page and sees a failure
                // toast.
                if (LoginModel.saveToLocal(registerResponse, this)) {
                    mLoginModel.getRegisterGiftCourse();
                    Intent intent = new Intent (VerificationCodeActivity.this, SelectExamActivity.class);
                    intent.putExtra("from", "register");  // 注册进入，表示注册成功
                    startActivity(intent);
                    finish();
                } else {
                    ToastManager.showToast(VerificationCodeActivity.this, "注册失败");
                }
            } else {
                ToastManager.showToast(VerificationCodeActivity.this, "注册失败");
                JSONObject registerFailedProperties = new JSONObject();
                try {
                    registerFailedProperties.put("注册来源",
                            "手机号");
                    if (registerResponse != null) {
                        registerFailedProperties.put("原因",
                                registerResponse.getResponse_msg());
                    }
                    StatisticsManager.track(this, "2.5-注册失败",
                            registerFailedProperties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Runs after every register outcome, including after finish() has been called.
            hideLoading();
        } else if ("auth_handle".equals(action)) {
            final CommonResponseModel responseModel = GsonManager.getModel(response.toString(),
                    CommonResponseModel.class);
            // On success, the stored user JSON is rewritten with the new phone number. If no
            // stored user row exists nothing further happens, and a row whose JSON does not parse
            // returns early.
            if (responseModel != null && responseModel.getResponse_code() == 1) {
                // DB 记录用户的手机号
                User userDB = UserDAO.findById();
                if (userDB != null) {
                    UserInfoModel userInfoModel = GsonManager.getModel(userDB.user, UserInfoModel.class);
                    if (userInfoModel == null) return;
                    userInfoModel.setMobile_num(mUserPhone);
                    UserDAO.updateUserInfo(GsonManager.modelToString(userInfoModel));
                    // social_new_binding goes on to exam selection as a fresh registration, and
                    // mobile_update only confirms. Any other source counts as a finished binding
                    // and also requests the register gift course.
                    if ("social_new_binding".equals(mFrom)) { // 第三方账户注册成功，传入 from="register"，注册成功
                        mLoginModel.getRegisterGiftCourse();
                        startActivity(new Intent(this, SelectExamActivity.class).putExtra("from", "register"));
                        JSONObject registerSuccessProperties = new JSONObject();
                        try {
                            if (TextUtils.equals("register_wb", mZgFrom)
                                    || TextUtils.equals("login_wb", mZgFrom)) {
                                registerSuccessProperties.put("注册来源",
                                        "微博");
                            } else if (TextUtils.equals("register_wx", mZgFrom)
                                    || TextUtils.equals("login_wx", mZgFrom)) {
                                registerSuccessProperties.put("注册来源",
                                        "微信");
                            } else {
                                registerSuccessProperties.put("注册来源",
                                        "无来源");
                            }
                            StatisticsManager.track(this, "2.5-注册成功",
                                    registerSuccessProperties);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (TextUtils.equals("mobile_update", mFrom)) {  // 修改手机号
                        ToastManager.showToast(this, "修改成功");
                    } else {
                        mLoginModel.getRegisterGiftCourse();
                        ToastManager.showToast(this, "绑定成功");
                        JSONObject registerSuccessProperties = new JSONObject();
                        try {
                            if (TextUtils.equals("register_wb", mZgFrom)
                                    || TextUtils.equals("login_wb", mZgFrom)) {
                                registerSuccessProperties.put("注册来源",
                                        "微博");
                            } else if (TextUtils.equals("register_wx", mZgFrom)
                                    || TextUtils.equals("login_wx", mZgFrom)) {
                                registerSuccessProperties.put("注册来源",
                                        "微信");
                            } else {
                                registerSuccessProperties.put("注册来源",
                                        "无来源");
                            }
                            StatisticsManager.track(this, "2.5-注册成功",
                                    registerSuccessProperties);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    /** 埋点 */
                    JSONObject property = new JSONObject();
                    try {
                        property.put("mobile", LoginModel.getUserMobile());
                        ZhugeManager.identify(this, LoginModel.getUserId(), property);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // 跳出成功的页面
                    this.finish();
                }
            } else {
                // The failure event carries the server message when the body parsed; the toast
                // text depends on whether this was a phone-number change.
                JSONObject registerFailedProperties = new JSONObject();
                try {
                    if (responseModel != null) {
                        registerFailedProperties.put("原因",
                                responseModel.getResponse_msg());
                    }
                    if (TextUtils.equals("register_wb", mZgFrom)
                            || TextUtils.equals("login_wb", mZgFrom)) {
                        registerFailedProperties.put("注册来源",
                                "微博");
                    } else if (TextUtils.equals("register_wx", mZgFrom)
                            || TextUtils.equals("login_wx", mZgFrom)) {
                        registerFailedProperties.put("注册来源",
                                "微信");
                    } else {
                        registerFailedProperties.put("注册来源",
                                "无来源");
                    }
                    StatisticsManager.track(this, "2.5-注册失败", registerFailedProperties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ToastManager.showToast(this, TextUtils.equals("mobile_update", mFrom) ? "修改失败" : "绑定失败");
                hideLoading();
            }
        } else if ("login".equals(action)) {
            // Only an mFrom of exactly "merge" opens the merge page. Other sources that reached
            // login through the substring check in onClick are passed to
            // LoginModel.dealOpenCourseResp.
            if ("merge".equals(mFrom)) {
                LoginResponseModel responseModel = GsonManager.getModel(response, LoginResponseModel.class);
                if (responseModel != null && responseModel.getResponse_code() == 1) {
                    Intent intent = new Intent(VerificationCodeActivity.this,
                            MergeUserAccountActivity.class);
                    // The logged-in profile is passed on as a JSON string, along with the
                    // unchanged mZgFrom.
                    intent.putExtra("user_info", GsonManager.modelToString(responseModel.getUser()));
                    intent.putExtra("zg_from", mZgFrom);
                    startActivity(intent);
                    finish();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("Type", "Merge");
                    UmengManager.onEvent(this, "CodeVerified", map);
                } else {
                    Toast.makeText(this, getString(R.string.login_smscode_error), Toast.LENGTH_SHORT).show();
                    hideLoading();
                }
            } else {
                LoginModel.dealOpenCourseResp(VerificationCodeActivity.this, response);
            }
        } else if (action.equals("book_mock")){  // 绑定手机号
            // book_mock sends result 1007 back to the caller and closes the page.
            setResult(1007, new Intent(VerificationCodeActivity.this, BindingMobileActivity.class));
            finish();
        } else {
            // Any other action only clears the loading state.
            hideLoading();
        }
    }

    @Override
    public void requestCompleted(JSONArray response, String action) {
        // Array replies only clear loading; no message is shown.
        hideLoading();
    }

    @Override
    public void requestEndedWithError(VolleyError error, String action) {
        // Errors only clear loading; the user gets no toast from here.
        hideLoading();
    }

    /**
     * Called from MsgHandler on TIME_OUT. Setting mTimer to null lets the voice-code click through
     * again, and mTimeLimit returns to 60 for the next startTimer.
     */
    public void setTimeOut() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimeLimit = 60;
        mTvReGet.setClickable(true);
        mTvReGet.setText("重新获取");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home button closes the page; the call still goes on to the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 避免内存溢出泄漏
     */
    private static class MsgHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a finished activity reachable; when
         * get() returns null the message is dropped.
         */
        private WeakReference<VerificationCodeActivity> mActivity;

        public MsgHandler(VerificationCodeActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final VerificationCodeActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case TIME_ON:
                        // At 0 the label is left as it was. Otherwise, for example, mTimeLimit 42
                        // shows "重新获取(42s)".
                        if (activity.mTvReGet != null && activity.mTimeLimit != 0) {
                            String message =
                                    "重新获取(" + String.valueOf(activity.mTimeLimit) + "s)";
                            activity.mTvReGet.setText(message);
                        }
                        break;
                    case TIME_OUT:
                        // Resets the timer state and turns the re-get button back on.
                        activity.setTimeOut();
                        break;
                    default:
                        break;
                }
            }

        }
    }


}
