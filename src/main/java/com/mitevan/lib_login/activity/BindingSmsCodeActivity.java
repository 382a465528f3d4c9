/*
 * Screen where the user enters the SMS code sent to the phone number from the intent, to bind,
 * change or merge an account. A 60-second countdown runs a Timer thread that posts messages to
 * MsgHandler on the main thread. While it runs, the re-get button is locked and voice codes are
 * refused. Submitting either logs in directly (response tag "login") or first checks the code (tag
 * "check_sms_code") and then calls authHandle (tag "auth_handle"). A successful auth_handle writes
 * the phone into the stored user and closes the screen. The zg_from extra only chooses analytics
 * labels and attributes.
 */
package com.mitevan.lib_login.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.StatisticsManager;
import com.mitevan.lib_basic.TDManager;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.UmengManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.ZhugeManager;
import com.mitevan.lib_basic.gson.GsonManager;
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
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BindingSmsCodeActivity extends LoginBaseActivity implements View.OnClickListener, RequestCallback {

    /**
     * Non-null while a countdown is scheduled. setTimeOut and onDestroy set it back to null, and
     * the voice-code click reads null as "no countdown running".
     */
    public Timer mTimer;
    public TextView mTvReGet;
    /**
     * Seconds left in the countdown. It is decremented on the Timer thread and read on the main
     * thread. It is set to 60 in onCreate and by setTimeOut; startTimer leaves it as it is.
     */
    public int mTimeLimit;
    public LoginRequest mLoginRequest;
    public String mOpenCourseId;
    public String mFrom;
    public long mUmengTimestamp;
    public boolean mUmengIsCheckSuccess;
    public String mUmengEntry;
    /**
     * Message codes sent by the timer task: TIME_ON refreshes the button label each tick, and
     * TIME_OUT ends the countdown.
     */
    private static final int TIME_ON = 1;
    private static final int TIME_OUT = 2;
    private EditText mEtSmsCode;
    private String mUserPhone;
    private String mSmsCodeAction;
    private String mZgFrom;
    private Handler mHandler;
    private LoginModel mModel;

    /**
     * Handler created in onCreate, so its messages run on the main thread, where views may be
     * changed. The weak reference lets a closed activity be collected while messages are still
     * queued, and those messages are then ignored.
     */
    private static class MsgHandler extends Handler {
        private WeakReference<BindingSmsCodeActivity> mActivity;

        public MsgHandler(BindingSmsCodeActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BindingSmsCodeActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case TIME_ON:
                        if (activity.mTvReGet != null) {
                            // At 0 the label keeps its previous text, so it reads "(1s)" until the
                            // next tick.
                            if (activity.mTimeLimit != 0) {
                                activity.mTvReGet.setText("重新获取(" + String.valueOf(activity.mTimeLimit) + "s)");
                            }
                        }
                        break;
                    case TIME_OUT:
                        activity.setTimeOut();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Reads the intent extras, replaces a missing phone and a missing SMS action with empty
     * strings, and highlights the phone in the prompt. It starts the countdown at once, so re-get
     * is locked when the screen opens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_sms_code);
        TextView tvPhone = (TextView) findViewById(R.id.binding_smscode_phone);
        TextView tvNext = (TextView) findViewById(R.id.binding_smscode_next);
        TextView tvNoReply = (TextView) findViewById(R.id.binding_smscode_noreply);
        TextView tvVoice = (TextView) findViewById(R.id.binding_smscode_voice);
        mEtSmsCode = (EditText) findViewById(R.id.binding_smscode_code);
        mTvReGet = (TextView) findViewById(R.id.binding_smscode_reget);

        // Countdown length in seconds. Ticks come every 1000 ms starting immediately, so the first
        // label shown is "(59s)".
        mTimeLimit = 60;
        mHandler = new MsgHandler(this);
        mLoginRequest = new LoginRequest(this, this);
        mModel = new LoginModel(this);
        mZgFrom = getIntent().getStringExtra("zg_from");
        // zg_from only selects which analytics event is recorded. A missing or unrecognised value
        // records nothing.
        if ("register_wb".equals(mZgFrom) || "register_wx".equals(mZgFrom)) {
            StatisticsManager.track(BindingSmsCodeActivity.this, "2.5-注册页-绑定手机号-输验证码页");
        } else if ("register_merge".equals(mZgFrom)) {
            StatisticsManager.track(BindingSmsCodeActivity.this, "2.5-注册页-合并账号-输验证码页");
        } else if ("login_wb".equals(mZgFrom) || "login_wx".equals(mZgFrom)) {
            StatisticsManager.track(BindingSmsCodeActivity.this, "2.5-登录页-绑定手机号-输验证码页");
        } else if ("login_merge".equals(mZgFrom)) {
            StatisticsManager.track(BindingSmsCodeActivity.this, "2.5-登录页-合并账号-输验证码页");
        }
        mModel.setVoiceCodeTextView(tvVoice);
        mUserPhone = getIntent().getStringExtra("user_phone");
        mOpenCourseId = getIntent().getStringExtra("opencourse_id");
        mFrom = getIntent().getStringExtra("from");
        mSmsCodeAction = getIntent().getStringExtra("sms_code_action");
        // An empty action, rather than null, is passed to the SMS and voice code requests.
        if (mSmsCodeAction == null)
            mSmsCodeAction = "";

        mUmengTimestamp = System.currentTimeMillis();
        mUmengIsCheckSuccess = false;
        mUmengEntry = getIntent().getStringExtra("umeng_entry");

        Utils.setEditTextHintHideOnFocus(mEtSmsCode, getString(R.string.login_register_smscode_edittext));

        if (mUserPhone == null) {
            mUserPhone = "";
        }
        SpannableString spannable = new SpannableString("请输入手机号" + mUserPhone + "收到的短信校验码");
        // The red span starts at 6, the length of the fixed prefix, and ends at the first "收",
        // which follows the phone. An 11-digit phone gives the range 6 to 17; an empty phone gives
        // an empty span.
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.login_red)), 6,
                spannable.toString().indexOf("收"), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvPhone.setText(spannable);

        mTvReGet.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        tvVoice.setOnClickListener(this);
        Utils.setTextUnderLine(tvNoReply);
        tvNoReply.setOnClickListener(this);

        startTimer();
        dealViewBg(tvNext);

        // The agreement is shown for every from value except "mobile_update" and "merge".
        if (!"mobile_update".equals(mFrom) && !"merge".equals(mFrom))
            showAgreement();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles four buttons: submit the code, re-get the SMS, "can't receive the code", and voice
     * code.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.binding_smscode_next) {
            // When agree() returns false, nothing is tracked or sent.
            if (!agree()) {
                return;
            }

            if ("register_merge".equals(mZgFrom)) {
                StatisticsManager.track(BindingSmsCodeActivity.this, "2.5-注册页-合并账号-点击确认验证验证码");
            } else if ("login_merge".equals(mZgFrom)) {
                StatisticsManager.track(BindingSmsCodeActivity.this, "2.5-登录页-合并账号-点击确认验证验证码");
            } else if ("register_wb".equals(mZgFrom) || "register_wx".equals(mZgFrom)) {
                StatisticsManager.track(BindingSmsCodeActivity.this, "2.5-注册页-第三方注册-点击确认验证验证码");
            } else if ("login_wb".equals(mZgFrom) || "login_wx".equals(mZgFrom)) {
                StatisticsManager.track(BindingSmsCodeActivity.this, "2.5-登录页-第三方注册-点击确认验证验证码");
            }

            String smsCode = mEtSmsCode.getText().toString();
            // An empty phone or an empty code returns before the loading indicator is shown.
            if (mUserPhone == null || mUserPhone.length() == 0 || smsCode.length() == 0) {
                return;
            }

            showLoading();
            // When from contains "opencourse" or "merge", the user logs in with the phone and code
            // as login type 3, and the response comes back under tag "login". A null from, or any
            // other value, checks the code instead under tag "check_sms_code".
            if ((mFrom != null) && (mFrom.contains("opencourse") || mFrom.contains("merge"))) {
                HashMap<String, String> params = new HashMap<>();
                params.put("login_type", "3");
                params.put("login_id", mUserPhone);
                params.put("mobile_token", smsCode);
                mLoginRequest.login(params);
            } else {
                mLoginRequest.checkSmsCode(LoginParamBuilder.checkSmsCodeParams(mUserPhone, smsCode));
            }
        } else if (id == R.id.binding_smscode_reget) {
            // Sends a new SMS and restarts the countdown. startTimer makes the button unclickable,
            // so this branch only runs again after setTimeOut.
            mLoginRequest.getSmsCode(LoginParamBuilder.phoneNumParams(mUserPhone, mSmsCodeAction));
            startTimer();
            JSONObject attribute = new JSONObject();
            try {
                // The source attribute is set only for third-party and merge flows; otherwise an
                // empty attribute object is tracked. The same rule is used in the next two
                // branches.
                if ("register_wb".equals(mZgFrom) || "register_wx".equals(mZgFrom)
                        || "login_wb".equals(mZgFrom) || "login_wx".equals(mZgFrom)) {
                    attribute.put("页面来源", "第三方注册");
                } else if ("register_merge".equals(mZgFrom) || "login_merge".equals(mZgFrom)) {
                    attribute.put("页面来源", "合并账号");
                }
                StatisticsManager.track(BindingSmsCodeActivity.this, "2.5-输入验证码页-点击重新获取", attribute);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.binding_smscode_noreply) {
            showCannotGetSmsCodeAlert();
            JSONObject attribute = new JSONObject();
            try {
                if ("register_wb".equals(mZgFrom) || "register_wx".equals(mZgFrom)
                        || "login_wb".equals(mZgFrom) || "login_wx".equals(mZgFrom)) {
                    attribute.put("页面来源", "第三方注册");
                } else if ("register_merge".equals(mZgFrom) || "login_merge".equals(mZgFrom)) {
                    attribute.put("页面来源", "合并账号");
                }
                StatisticsManager.track(BindingSmsCodeActivity.this, "2.5-输入验证码页-点击收不到验证码", attribute);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.binding_smscode_voice) {
            // A scheduled countdown blocks voice codes, so SMS and voice requests share one
            // countdown.
            if (mTimer == null) {
                mModel.getVoiceCode(mUserPhone, mSmsCodeAction);
                startTimer();
                showVoiceCodeSendToast();
                JSONObject attribute = new JSONObject();
                try {
                    if ("register_wb".equals(mZgFrom) || "register_wx".equals(mZgFrom)
                            || "login_wb".equals(mZgFrom) || "login_wx".equals(mZgFrom)) {
                        attribute.put("页面来源", "第三方注册");
                    } else if ("register_merge".equals(mZgFrom) || "login_merge".equals(mZgFrom)) {
                        attribute.put("页面来源", "合并账号");
                    }
                    StatisticsManager.track(BindingSmsCodeActivity.this, "2.5-输入验证码页-点击语音验证码", attribute);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                showCannotSendVoiceCodeToast();
            }
        }
    }

    /**
     * Picks the next step from the tag of the finished request. A null body only hides the loading
     * indicator.
     */
    @Override
    public void requestCompleted(JSONObject response, String tag) {
        if (response == null) {
            hideLoading();
            return;
        }

        if ("check_sms_code".equals(tag)) {
            CommonResponseModel checkSMSCodeRM = GsonManager.getModel(response.toString(), CommonResponseModel.class);
            if (checkSMSCodeRM != null && checkSMSCodeRM.getResponse_code() == 1) {
                // Social users outside the new-binding flow and plain phone registration both add
                // the binding; "mobile_update" uses the "update" action instead. Each result
                // returns under tag "auth_handle".
                if (LoginModel.checkIsSocialUser()&& !"social_new_binding".equals(mFrom)) {
                    mLoginRequest.authHandle(LoginParamBuilder.authHandle("0", "add", mUserPhone, ""));
                    HashMap<String, String> map = new HashMap<>();
                    map.put("Type", "Link");
                    TDManager.onEvent(this, "CodeVerified", "", map);
                    UmengManager.onEvent(this, "CodeVerified", map);
                } else if ("mobile_update".equals(mFrom)) {
                    // 修改绑定手机号
                    mLoginRequest.authHandle(LoginParamBuilder.authHandle("0", "update", mUserPhone, ""));
                } else {//手机号注册
                    mLoginRequest.authHandle(LoginParamBuilder.authHandle("0", "add", mUserPhone, ""));
                    HashMap<String, String> map = new HashMap<>();
                    map.put("Type", "Link");
                    TDManager.onEvent(this, "CodeVerified", "", map);
                    UmengManager.onEvent(this, "CodeVerified", map);
                }
            } else {
                // A failed check, or a response that cannot be parsed, shows the code-error toast
                // and records the server's reason when one was parsed.
                ToastManager.showToast(BindingSmsCodeActivity.this,
                        getString(R.string.login_smscode_error));

                JSONObject attribute = new JSONObject();
                try {
                    if (checkSMSCodeRM != null) {
                        attribute.put("原因", checkSMSCodeRM.getResponse_msg());
                    }
                    if ("register_wb".equals(mZgFrom) || "login_wb".equals(mZgFrom)) {
                        attribute.put("注册来源", "微博");
                    } else if ("register_wx".equals(mZgFrom) || "login_wx".equals(mZgFrom)) {
                        attribute.put("注册来源", "微信");
                    } else {
                        attribute.put("注册来源", "无来源");
                    }
                    StatisticsManager.track(BindingSmsCodeActivity.this, "2.5-注册失败", attribute);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if ("auth_handle".equals(tag)) {
            CommonResponseModel authHandleRM = GsonManager.getModel(response.toString(), CommonResponseModel.class);
            // On success the new phone is written into the locally stored user JSON, so later
            // reads of the user see the new number.
            if (authHandleRM != null && authHandleRM.getResponse_code() == 1) {
                //更新本地user 表中的手机号
                User user = UserDAO.findById();
                if (user != null) {
                    UserInfoModel userInfoModel = GsonManager.getModel(user.user, UserInfoModel.class);
                    // If the stored user cannot be parsed, the method returns here and the screen
                    // stays open.
                    if (userInfoModel == null){    //先获取原有信息
                        return;
                    }
                    userInfoModel.setMobile_num(mUserPhone);  //更新用户手机号
                    UserDAO.updateUserInfo(GsonManager.modelToString(userInfoModel));  //更新持久化user信息
                    // The social new-binding flow continues to exam category selection marked as a
                    // registration. Phone update only confirms with a toast. Other flows request
                    // the registration gift course and confirm the binding.
                    if("social_new_binding".equals(mFrom)){    //三方登录 绑定手机号
                        mLoginModel.getRegisterGiftCourse();
                        startActivity(new Intent(this, ExamCategoryChangeActivity.class).putExtra("from", "register"));

                        JSONObject attribute = new JSONObject();
                        try {
                            if ("register_wb".equals(mZgFrom) || "login_wb".equals(mZgFrom)) {
                                attribute.put("注册来源", "微博");
                            } else if ("register_wx".equals(mZgFrom) || "login_wx".equals(mZgFrom)) {
                                attribute.put("注册来源", "微信");
                            } else {
                                attribute.put("注册来源", "无来源");
                            }
                            StatisticsManager.track(BindingSmsCodeActivity.this, "2.5-注册成功", attribute);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else if ("mobile_update".equals(mFrom)){    //修改手机号 activity
                        ToastManager.showToast(this, "修改成功");
                    }else {        //直接绑定手机号
                        mLoginModel.getRegisterGiftCourse();
                        ToastManager.showToast(this, "绑定成功");

                        JSONObject attribute = new JSONObject();
                        try {
                            if ("register_wb".equals(mZgFrom) || "login_wb".equals(mZgFrom)) {
                                attribute.put("注册来源", "微博");
                            } else if ("register_wx".equals(mZgFrom) || "login_wx".equals(mZgFrom)) {
                                attribute.put("注册来源", "微信");
                            } else {
                                attribute.put("注册来源", "无来源");
                            }
                            StatisticsManager.track(BindingSmsCodeActivity.this, "2.5-注册成功", attribute);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Re-identifies the user for analytics with the mobile number that LoginModel
                    // now reports.
                    JSONObject userInfoAttribute = new JSONObject();
                    try {
                        userInfoAttribute.put("mobile", LoginModel.getUserMobile());
                        ZhugeManager.identify(this, LoginModel.getUserId(), userInfoAttribute);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Reached on each path where the user record was found and parsed, so those
                    // bindings all close this screen.
                    finish();
                }

            }else {
                JSONObject attribute = new JSONObject();
                try {
                    if (authHandleRM != null) {
                        attribute.put("原因", authHandleRM.getResponse_msg());
                    }
                    if ("register_wb".equals(mZgFrom) || "login_wb".equals(mZgFrom)) {
                        attribute.put("注册来源", "微博");
                    } else if ("register_wx".equals(mZgFrom) || "login_wx".equals(mZgFrom)) {
                        attribute.put("注册来源", "微信");
                    } else {
                        attribute.put("注册来源", "无来源");
                    }
                    StatisticsManager.track(BindingSmsCodeActivity.this, "2.5-注册失败", attribute);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if ("login".equals(tag)) {
            // Only a from value of exactly "merge" opens MergeUserAccountActivity with the
            // logged-in user's JSON. Other from values that contain "merge" or "opencourse" go to
            // LoginModel.dealOpenCourseResp.
            if ("merge".equals(mFrom)) {
                LoginResponseModel model = GsonManager.getModel(response, LoginResponseModel.class);
                if (model != null && model.getResponse_code() == 1) {
                    Intent intent = new Intent(BindingSmsCodeActivity.this, MergeUserAccountActivity.class);
                    intent.putExtra("user_info",
                            GsonManager.modelToString(model.getUser()));
                    intent.putExtra("zg_from", mZgFrom);
                    startActivity(intent);
                    finish();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("Type", "Merge");
                    UmengManager.onEvent(this, "CodeVerified", map);
                } else {
                    Toast.makeText(BindingSmsCodeActivity.this,
                            getString(R.string.login_smscode_error),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                LoginModel.dealOpenCourseResp(this, response);
            }
        } else {
            // A "book_mock" response returns result 1007 to the caller and closes this screen; any
            // other tag only hides the loading indicator.
            if (tag.equals("book_mock")) {
                setResult(1007,
                        new Intent(BindingSmsCodeActivity.this,
                                BindingMobileActivity.class));
                finish();
            }
        }

        hideLoading();
    }

    /**
     * Array responses only clear the loading indicator; the countdown keeps running.
     */
    @Override
    public void requestCompleted(JSONArray response, String tag) {
        hideLoading();
    }

    /**
     * Errors show no message here; they only clear the loading indicator, so the user can submit
     * again.
     */
    @Override
    public void requestEndedWithError(VolleyError error, String tag) {
        hideLoading();
    }

    /**
     * Cancels the countdown so the Timer thread stops posting messages to a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Locks the re-get button and replaces any running Timer with one that ticks every second from
     * now. Each tick decrements mTimeLimit and posts TIME_ON. Once the value drops below zero
     * (after 61 ticks from 60), the task cancels itself and posts TIME_OUT. It also greys the
     * button.
     */
    private void startTimer() {
        mTvReGet.setClickable(false);

        // Cancelling first keeps one countdown at a time. Two Timers would each decrement
        // mTimeLimit, so it would drop twice per second.
        if (mTimer != null)
            mTimer.cancel();

        mTimer = new Timer();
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

        // The cast requires the button's background to be a GradientDrawable and throws
        // ClassCastException otherwise. The colour is changed on that drawable object itself.
        GradientDrawable myGrad = (GradientDrawable) mTvReGet.getBackground();
        myGrad.setColor(getResources().getColor(R.color.login_reget_smscode));
        mTvReGet.setBackgroundDrawable(myGrad);
        mTvReGet.setTextColor(getResources().getColor(R.color.common_text));
    }

    /**
     * Runs on the main thread through TIME_OUT. It clears the timer so voice codes work again,
     * restores 60 seconds for the next startTimer, and re-enables re-get with its normal
     * background and white text.
     */
    public void setTimeOut() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimeLimit = 60;
        mTvReGet.setClickable(true);
        mTvReGet.setText("重新获取");
        dealViewBg(mTvReGet);
        mTvReGet.setTextColor(getResources().getColor(R.color.login_white));
    }
}
