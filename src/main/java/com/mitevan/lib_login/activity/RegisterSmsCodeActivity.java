/*
 * Runs the SMS-code step of phone registration: it takes the phone number, password, code action
 * and source from the launching Intent, checks the typed code with the server, then registers the
 * account. Pressing the confirm button sends a check request; a successful "check_sms_code"
 * response sends the register request, and a successful "register" response saves the user locally
 * and opens ExamCategoryChangeActivity. A java.util.Timer ticks once a second and decrements
 * mTimeLimit on its own thread, while MsgHandler applies each tick to the resend button on the
 * main thread. mTimer being null means no countdown is running, and the voice-code branch depends
 * on that.
 */
package com.mitevan.lib_login.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.StatisticsManager;
import com.mitevan.lib_basic.TDManager;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.UmengManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.ZhugeManager;
import com.mitevan.lib_basic.bean.LibBasicConfig;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_login.R;
import com.mitevan.lib_login.model.business.LoginModel;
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
 * 注册校验验证码
 */
public class RegisterSmsCodeActivity extends LoginBaseActivity implements View.OnClickListener, RequestCallback {
    /**
     * Defaults to an empty string when the Intent has no "user_phone" extra, so the prompt text
     * and requests never get null.
     */
    private String mUserPhone; // 用户手机号
    private String mUserPwd; // 用户密码
    private EditText mEtSmsCode; // 短信验证码输入框
    public TextView mTvReGet; // 重新获取
    /**
     * Holds the seconds left in the countdown. It is written by the timer thread and read by
     * MsgHandler, and must be 60 whenever startTimer runs, because startTimer does not reset it.
     */
    public int mTimeLimit; // 计时器时间限制

    /**
     * Non-null while a countdown is scheduled; setTimeOut and onDestroy cancel it and set it back
     * to null.
     */
    private Timer mTimer;
    private LoginRequest mLoginRequest;
    private LoginModel mModel;
    /**
     * Created in onCreate on the main thread, so its messages are handled on the main looper.
     */
    private Handler mHandler;
    /**
     * Message codes sent from the timer thread to MsgHandler: one per tick, and one once the
     * countdown has run out.
     */
    private static final int TIME_ON = 1;
    private static final int TIME_OUT = 2;
    private String mSmsCodeAction; // 验证码功能
    /**
     * Holds the "zg_from" extra; the value "login" selects which statistics event names are used
     * and whether the agreement is shown.
     */
    private String mZgFrom; // 来源

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_sms_code);
        TextView tvPhoneNum = (TextView) findViewById(R.id.register_smscode_phone);
        TextView tvNext = (TextView) findViewById(R.id.register_smscode_next);
        TextView tvCannotGetSmsCode = (TextView) findViewById(R.id.register_smscode_noreply);
        TextView tvVoiceSmsCode = (TextView) findViewById(R.id.register_smscode_voice);
        mEtSmsCode = (EditText) findViewById(R.id.register_smscode_code);
        mTvReGet = (TextView) findViewById(R.id.register_smscode_reget);

        // Sets the first countdown length; startTimer, called later in this method, begins
        // counting down from here.
        mTimeLimit = 60;
        mHandler = new MsgHandler(this);
        mLoginRequest = new LoginRequest(this, this);
        mModel = new LoginModel(this);
        mZgFrom = getIntent().getStringExtra("zg_from");
        mModel.setVoiceCodeTextView(tvVoiceSmsCode);

        // 跳转过来的数据
        Intent intent = getIntent();
        mUserPhone = intent.getStringExtra("user_phone");
        mUserPwd = intent.getStringExtra("user_pwd");
        mSmsCodeAction = getIntent().getStringExtra("sms_code_action");
        // Replaces a missing "sms_code_action" extra with an empty string so the resend and voice
        // requests always get a non-null action.
        if (mSmsCodeAction == null) {
            mSmsCodeAction = "";
        }

        // 注册验证码提示
        Utils.setEditTextHintHideOnFocus(mEtSmsCode,
                getString(R.string.login_register_smscode_edittext));
        // Without this, string concatenation would print the literal text "null" in the prompt.
        if (mUserPhone == null) {
            mUserPhone = "";
        }
        // 文字提示部分改变颜色
        String strTmp = "请输入手机号" + mUserPhone + "收到的短信校验码";
        Spannable spTmp = new SpannableString(strTmp);
        // The prefix "请输入手机号" is six characters, so the red span runs from index 6 to the first
        // "收", which covers just the phone number; an 11-digit number gives span 6 to 17, and an
        // empty number gives an empty span.
        spTmp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_red)),
                6, spTmp.toString().indexOf("收"), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvPhoneNum.setText(spTmp);

        // 点击按钮
        mTvReGet.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        dealViewBg(tvNext);
        //获取验证码下划线
        Utils.setTextUnderLine(tvCannotGetSmsCode);
        tvCannotGetSmsCode.setOnClickListener(this);
        //点击获取语音验证码
        tvVoiceSmsCode.setOnClickListener(this);

        // 按钮计时
        startTimer();

        // 显示协议
        if ("login".equals(mZgFrom)) {
            // The agreement is shown only when this screen was reached from the login flow.
            showAgreement();
        }

        // 统计
        if ("login".equals(mZgFrom)) {
            StatisticsManager.track(this, "2.5-登录页-手机号注册-输验证码页");
        } else {
            StatisticsManager.track(this, "2.5-手机号注册-输验证码页");
        }
    }

    /**
     * 设置上方左侧为关闭键
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Closes the screen on the toolbar home button, but still passes the item on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 重新获取/下一步/收不到验证码/语音验证码
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        // The resend button is made non-clickable for the whole countdown, so this branch only
        // runs after setTimeOut has enabled it again.
        if (id == R.id.register_smscode_reget) { // 重新获取
            // 获取验证码
            mLoginRequest.getSmsCode(LoginParamBuilder.phoneNumParams(mUserPhone, mSmsCodeAction));
            // 重新计时
            startTimer();

            // 统计
            JSONObject jsonObject = new JSONObject();
            // The JSONException catch only covers building the event properties; the resend
            // request and timer restart above have already happened.
            try {
                jsonObject.put("页面来源", "手机号注册");
                StatisticsManager.track(this, "2.5-输入验证码页-点击重新获取", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.register_smscode_next) { // 确认
            // agree() must pass before anything is tracked or sent.
            if (!agree()) {
                return;
            }

            // 统计
            if ("login".equals(mZgFrom)) {
                StatisticsManager.track(this, "2.5-登录页-手机号注册-点击确认验证验证码");
            } else {
                StatisticsManager.track(this, "2.5-手机号注册-点击确认验证验证码");
            }

            // 本地验证
            String smsCode = mEtSmsCode.getText().toString();
            // Only an empty code is rejected locally; every other value goes to the server for
            // checking.
            if (smsCode.isEmpty()) {
                ToastManager.showToast(this, getString(R.string.login_smscode_error));
                return;
            }

            // 验证
            showLoading();
            // The loading indicator stays visible through both the check and register requests,
            // and requestCompleted hides it.
            mLoginRequest.checkSmsCode(LoginParamBuilder.checkSmsCodeParams(mUserPhone, smsCode));
        } else if (id == R.id.register_smscode_noreply) { // 收不到验证码
            showCannotGetSmsCodeAlert();

            // 统计
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("页面来源", "手机号注册");
                StatisticsManager.track(this, "2.5-输入验证码页-点击收不到验证码", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.register_smscode_voice) { // 获取语音验证码
            // A voice code is sent only when no countdown is running; sending one also starts the
            // countdown, which blocks both the resend button and further voice requests for 60
            // seconds.
            if (mTimer == null) {
                mModel.getVoiceCode(mUserPhone, mSmsCodeAction);
                startTimer();
                showVoiceCodeSendToast();

                // 统计
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("页面来源", "手机号注册");
                    StatisticsManager.track(this, "2.5-输入验证码页-点击语音验证码", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Taken while a countdown from the resend or voice button is still running.
                showCannotSendVoiceCodeToast();
            }
        }
    }

    /**
     * 请求完成
     *
     * @param response 网络请求结果
     * @param TAG      请求的标签
     */
    @Override
    public void requestCompleted(JSONObject response, String TAG) {

        // Responses are told apart by TAG; a null response only hides the loading indicator.
        if (response == null) {
            hideLoading();
        } else if ("check_sms_code".equals(TAG)) { // 校验
            CommonResponseModel responseModel = GsonManager.getModel(response.toString(),
                    CommonResponseModel.class);

            // A response_code of 1 means the code was accepted. The loading indicator is
            // deliberately left on because the register request starts right away.
            if (responseModel != null && responseModel.getResponse_code() == 1) {
                // 注册接口
                mLoginRequest.register(LoginParamBuilder.register(mUserPhone, mUserPwd,
                        LibBasicConfig.channel));

                // umeng
                HashMap<String, String> map = new HashMap<>();
                map.put("Type", "Reg");
                UmengManager.onEvent(this, "CodeVerified", map);
            } else {
                // Covers both an unparseable response and a rejected code; the server message is
                // added to the failure event only when the response parsed.
                ToastManager.showToast(this, getString(R.string.login_smscode_error));
                hideLoading();

                // 统计
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("注册来源", "手机号");

                    if (responseModel != null) {
                        jsonObject.put("原因", responseModel.getResponse_msg());
                    }

                    StatisticsManager.track(this, "2.5-注册失败", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if ("register".equals(TAG)) { // 注册
            LoginResponseModel responseModel = GsonManager.getModel(response.toString(),
                    LoginResponseModel.class);

            // Success needs a parsed response with response_code 1; any other result shows the
            // failure toast and logs the server message when there is one.
            if (responseModel != null && responseModel.getResponse_code() == 1) {
                // 统计
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("注册来源", "手机号");
                    StatisticsManager.track(this, "2.5-注册成功", jsonObject);

                    // 设置诸葛注册信息
                    UserInfoModel user = responseModel.getUser();
                    // Builds profile properties from the returned user and registers them under
                    // its user id; both time fields use the current time.
                    JSONObject prop = new JSONObject();
                    prop.put("mobile", user.getMobile_num()); // 绑定的手机号
                    prop.put("weibo", user.getWeibo()); // 绑定的微博号
                    prop.put("weixin", user.getWeixin()); // 绑定的微信号
                    prop.put("qq", user.getQq()); // 绑定的QQ号
                    prop.put("学号", user.getSno()); // 学号
                    prop.put("name", user.getNickname()); // 昵称
                    prop.put("注册时间", new Date());
                    prop.put("绑定手机号时间", new Date());
                    ZhugeManager.identify(this, user.getUser_id(), prop);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // 统计
                HashMap<String, String> map = new HashMap<>();
                map.put("Action", "Reg");
                TDManager.onEvent(this, "RegLog", "", map);
                UmengManager.onEvent(this, "RegLog", map);

                // 存用户信息
                boolean zhugeRegist = LoginModel.saveToLocal(responseModel, this);
                // Leaving this screen depends on saveToLocal returning true; if it returns false,
                // the user stays here with a failure toast.
                if (zhugeRegist) {
                    // 注册赠送课程
                    mLoginModel.getRegisterGiftCourse();

                    // 跳转到切换考试身份
                    Intent intent = new Intent(this, ExamCategoryChangeActivity.class);
                    // The "register" extra lets the next screen know it was opened after sign-up;
                    // finish() removes this screen from the back stack.
                    intent.putExtra("from", "register");
                    startActivity(intent);
                    finish();
                } else {
                    ToastManager.showToast(this, "注册失败");
                }
            } else {
                ToastManager.showToast(this, "注册失败");

                // 统计
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("注册来源", "手机号");

                    if (responseModel != null) {
                        jsonObject.put("原因", responseModel.getResponse_msg());
                    }

                    StatisticsManager.track(this, "2.5-注册失败", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Hides the indicator that was left showing after a successful code check, whatever
            // the register result was.
            hideLoading();
        } else {
            hideLoading();
        }
    }

    /**
     * Array responses are not parsed here; they only end the loading state.
     */
    @Override
    public void requestCompleted(JSONArray response, String TAG) {

        hideLoading();
    }

    /**
     * Any network error for any tag just hides the loading indicator, with no toast.
     */
    @Override
    public void requestEndedWithError(VolleyError error, String TAG) {

        hideLoading();
    }

    /**
     * Cancels the countdown so no more ticks are queued for this destroyed activity.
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
     * 设置重新计时为可用状态
     */
    public void setTimeOut() {

        // Setting mTimer to null here is what lets the voice-code button work again.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        // Resets the countdown length so the next startTimer starts from 60 again.
        mTimeLimit = 60;
        mTvReGet.setClickable(true);
        mTvReGet.setText("重新获取");
        dealViewBg(mTvReGet);
        mTvReGet.setTextColor(getResources().getColor(R.color.login_white));
    }

    /**
     * 开启计时
     */
    private void startTimer() {

        // Disabling the click here, rather than in the tick handler, takes effect right away on
        // the caller's thread.
        mTvReGet.setClickable(false);
        // Cancels any earlier countdown so two timers never decrement mTimeLimit at once.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // With delay 0 and period 1000, the first tick runs right away, so the label shows 59
        // almost at once.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Counting down from 60, ticks 1 to 60 bring the value to 0, and tick 61 brings it
                // to -1, which ends the countdown.
                mTimeLimit -= 1;
                mHandler.sendEmptyMessage(TIME_ON);
                // The Timer is cancelled from inside its own task, and TIME_OUT is sent after that
                // tick's TIME_ON.
                if (mTimeLimit < 0) {
                    mTimer.cancel();
                    mHandler.sendEmptyMessage(TIME_OUT);
                }
            }
        }, 0, 1000);

        // Assumes the resend button's background is a GradientDrawable; any other drawable throws
        // ClassCastException here.
        GradientDrawable background = (GradientDrawable) mTvReGet.getBackground();
        background.setColor(getResources().getColor(R.color.login_reget_smscode));
        mTvReGet.setBackgroundDrawable(background);
        mTvReGet.setTextColor(getResources().getColor(R.color.common_text));
    }

    /**
     * 计时Handler
     */
    private static class MsgHandler extends Handler {
        /**
         * Queued messages only keep this weak reference, so pending ticks do not keep a finished
         * activity alive.
         */
        private WeakReference<RegisterSmsCodeActivity> mActivity;

        public MsgHandler(RegisterSmsCodeActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            // If the activity has already been collected, the tick is dropped.
            RegisterSmsCodeActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
            case TIME_ON:
                // 设置计时显示
                if (activity.mTvReGet != null && activity.mTimeLimit != 0) {
                    String text = "重新获取(" + String.valueOf(activity.mTimeLimit) + "s)";
                    activity.mTvReGet.setText(text);
                }
                break;
            // setTimeOut runs on the main thread here, so it can change the button and clear
            // mTimer.
            case TIME_OUT:
                activity.setTimeOut();
                break;
            }
        }
    }

}
