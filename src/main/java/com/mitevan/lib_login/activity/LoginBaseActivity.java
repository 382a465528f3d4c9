/*
 * Base page for the login and register screens. onCreate builds the shared LoginRequest and
 * LoginModel, so subclasses must call super.onCreate before touching mLoginRequest or mLoginModel.
 * It also offers helpers that subclasses call: a green background for enabled buttons, a bottom
 * agreement bar with a checkbox and two web links, the agree() gate that reads that checkbox, and
 * dialogs and toasts for the SMS and voice code flows. Its success callbacks are empty and its
 * error callback only hides loading, so each subclass overrides them to handle its own request
 * names.
 */
package com.mitevan.lib_login.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_login.R;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.lib_login.view.ILoginBaseView;
import com.mitevan.lib_login.volley.LoginRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 登录注册相关页面的基类
 */
public class LoginBaseActivity extends BaseActivity implements ILoginBaseView, RequestCallback {

    private static final String URL_PROVISION = "https://wap.provider.example/#/app/provision";
    private static final String URL_PRIVACY = "https://wap.provider.example/#/app/privacy";

    /**
     * Public so subclasses and their anonymous listeners can start requests; it is null until
     * onCreate runs.
     */
    public LoginRequest mLoginRequest;
    public LoginModel mLoginModel;

    // 用户协议勾选框，未显示协议时为 null
    private CheckBox mAgreementCb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing this twice makes the activity both the context and the RequestCallback that
        // receives every response of this request object.
        mLoginRequest = new LoginRequest(this, this);
        mLoginModel = new LoginModel(this);
    }

    /**
     * 按钮可用时的背景色
     */
    public void dealViewBg(View view) {
        if (view == null)
            return;

        int color = getResources().getColor(R.color.login_green);
        Drawable bg = view.getBackground();
        // A GradientDrawable is mutated before recoloring because drawables loaded from the same
        // resource share state, and changing it in place would recolor every view using that
        // shape. Any other background is replaced by a flat color, which drops its shape.
        if (bg instanceof GradientDrawable) {
            ((GradientDrawable) bg.mutate()).setColor(color);
        } else {
            view.setBackgroundColor(color);
        }
    }

    /**
     * 在页面底部显示用户协议
     */
    public void showAgreement() {
        // The checkbox field doubles as the "already shown" flag, so repeated calls add only one
        // agreement bar.
        if (mAgreementCb != null)
            return;

        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        // Inflated against the content frame without attaching, so the layout's attributes
        // resolve, then added with bottom gravity on top of the page layout.
        View agreementView = getLayoutInflater().inflate(R.layout.login_agreement, content, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        content.addView(agreementView, params);

        mAgreementCb = (CheckBox) agreementView.findViewById(R.id.login_agreement_check);
        agreementView.findViewById(R.id.login_agreement_provision).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openWebPage("服务协议", URL_PROVISION);
                    }
                });
        agreementView.findViewById(R.id.login_agreement_privacy).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openWebPage("隐私政策", URL_PRIVACY);
                    }
                });
    }

    /**
     * Opens the in-app web page, passing the title and address as the "title" and "url" extras.
     */
    private void openWebPage(String title, String url) {
        Intent intent = new Intent(this, CustomWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * 用户是否同意了协议，未显示协议时视为同意
     */
    public boolean agree() {
        // Pages that never called showAgreement pass this check. When the box is shown and
        // unchecked, a reminder toast appears and false is returned, so callers simply return.
        if (mAgreementCb == null || mAgreementCb.isChecked())
            return true;

        ToastManager.showToast(this, getString(R.string.terms_of_services_remind));
        return false;
    }

    /**
     * 提示需要验证手机号
     */
    public void showRegisterGuide() {
        // Skips the dialog while the activity is finishing, so no dialog is attached to a window
        // that is going away.
        if (isFinishing())
            return;

        new AlertDialog.Builder(this)
                .setTitle(R.string.alert_title)
                .setMessage(R.string.login_register_guide_msg)
                .setPositiveButton(R.string.login_register_guide_p, null)
                .create().show();
    }

    @Override
    public void showCannotGetSmsCodeAlert() {
        if (isFinishing())
            return;

        new AlertDialog.Builder(this)
                .setTitle(R.string.login_cannot_get_sms_title)
                .setMessage(R.string.login_cannot_get_sms_msg)
                .setPositiveButton(R.string.login_cannot_get_sms_p,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                startActivity(new Intent(LoginBaseActivity.this,
                                        CannotGetSmsActivity.class));
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(R.string.login_register_guide_p, null)
                .create().show();
    }

    @Override
    public void showCannotSendVoiceCodeToast() {
        ToastManager.showToast(this, "请在倒计时结束后再获取语音验证码");
    }

    @Override
    public void showVoiceCodeSendToast() {
        ToastManager.showToast(this, "语音验证码已发送，请注意接听来电");
    }

    @Override
    public void requestCompleted(JSONObject response, String requestName) {
    }

    @Override
    public void requestCompleted(JSONArray response, String requestName) {
    }

    @Override
    public void requestEndedWithError(VolleyError error, String requestName) {
        // Only errors hide loading here, so a subclass that shows loading must hide it in its own
        // success overrides.
        hideLoading();
    }
}
