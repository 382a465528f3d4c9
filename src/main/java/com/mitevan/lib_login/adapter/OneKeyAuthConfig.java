/*
 * Keeps one shared configuration object for the gateway auth SDK's one-key login page. getInstance
 * creates it or swaps in the latest context and helper, and authPage then registers a control
 * click listener and replaces the page's UI config on that helper. The listener reads mContext and
 * mAuthHelper when a click arrives, so it uses whatever the latest getInstance stored. It answers
 * SDK control codes by setting the static switchLogin flag, closing the page, showing a toast or
 * starting activities, and the static flags are shared with other code through the class.
 */
package com.mitevan.lib_login.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.Toast;

import com.mitevan.lib_login.R;
import com.mitevan.lib_login.activity.CustomWebViewActivity;
import com.mitevan.lib_login.activity.MobileRegisterActivity;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键登录配置界面
 * <p> <br/>
 * Class: OneKeyAuthConfig
 */
public class OneKeyAuthConfig {

    /**
     * Used to start activities and show toasts from the click listener; replaced on each
     * getInstance call.
     */
    public Context mContext;
    public PhoneNumberAuthHelper mAuthHelper;
    /**
     * Single shared instance. Each call replaces the kept context and helper with its
     * arguments.
     */
    private static OneKeyAuthConfig INSTANCE = null;
    public static boolean authAvailable = false;
    public static boolean bringToTopActivity = true;
    /**
     * Cleared on every control click and set to true only for code "700000".
     */
    public static boolean switchLogin = false;

    private OneKeyAuthConfig(Context context, PhoneNumberAuthHelper authHelper) {
        mContext = context;
        mAuthHelper = authHelper;
    }

    /**
     * Example: a second call from another activity keeps the same object but replaces both fields,
     * so a listener registered earlier starts activities from the new context.
     */
    public static OneKeyAuthConfig getInstance(Context context, PhoneNumberAuthHelper authHelper) {
        if (INSTANCE == null) {
            INSTANCE = new OneKeyAuthConfig(context, authHelper);
        } else {
            INSTANCE.mContext = context;
            INSTANCE.mAuthHelper = authHelper;
        }
        return INSTANCE;
    }

    public void authPage() {
        /**
         * 设置界面点击监听
         */
        mAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                switchLogin = false;
                try {
                    // When the SDK passes no payload, isChecked defaults to false, so code
                    // "700002" then shows the terms reminder toast.
                    JSONObject object = new JSONObject().put("isChecked", false);
                    if (null != jsonObj) {
                        object = new JSONObject(jsonObj);
                    }

                    switch (code) {

                        case "700000":
                            switchLogin = true;
                            // Closes the login page, then hides its loading state.
                            mAuthHelper.quitLoginPage();
                            mAuthHelper.hideLoginLoading();
                            break;
                        case "700001":
                            Intent intent = new Intent(mContext, MobileRegisterActivity.class);
                            // The "from" extra marks that registration was opened from the one-key
                            // page.
                            intent.putExtra("from", "onekeyActivity");
                            mContext.startActivity(intent);
                            break;
                        case "700002":
                            // A payload without "isChecked" throws JSONException, which the catch
                            // below swallows, so no toast is shown.
                            boolean isChecked = object.getBoolean("isChecked");
                            if (!isChecked) {
                                Toast.makeText(mContext, mContext.getString(R.string.terms_of_services_remind), Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case "700003":
                            /*** 运营商协议点击 **/
                            break;
                        case "700004":
                            /** 第三方自己的协议点击**/
                            Intent webIntent = new Intent(mContext, CustomWebViewActivity.class);
                            // Title and url come from the click payload; if either key is missing
                            // the exception is swallowed and no page opens.
                            webIntent.putExtra("title", object.getString("name"));
                            webIntent.putExtra("url", object.getString("url"));
                            mContext.startActivity(webIntent);
                            break;
                    }
                } catch (JSONException e) {
                }
            }
        });

        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();
        // Vertical offsets stack the logo at 80, the number at 300, the login button at 350 and
        // the switch-account text at 420, and setPrivacyState(false) starts the terms checkbox
        // unchecked.
        mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                /*** 导航栏****/
                .setNavColor(Color.parseColor("#3AAD7F"))
                .setWebNavColor(Color.parseColor("#3AAD7F"))
                .setNavReturnHidden(true)
                /***** 隐私协议 *******/
                .setAppPrivacyOne("《服务协议》", "https://wap.provider.example/#/app/provision")
                .setAppPrivacyTwo("《隐私政策》", "https://wap.provider.example/#/app/privacy")
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#002E00"))
                /***** 窗口icon设置 *****/
                .setLogoImgPath("login_logo")
                .setLogoWidth(250)
                .setLogoHeight(85)
                .setLogoOffsetY(80)
                .setSloganHidden(true)
                /****** 一键登录窗口 *******/
                .setNumFieldOffsetY(300)
                .setLogBtnToastHidden(true)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnBackgroundPath("login_btn_bg")
                .setLogBtnOffsetY(350)
                .setCheckBoxWidth(15)
                .setCheckBoxHeight(15)
                .setUncheckedImgPath("login_term_uncheck")
                .setCheckedImgPath("login_term_checked")
                .setPrivacyState(false)
                /********* 切换账号 ******/
                .setSwitchAccText("其它号码登录")
                .setSwitchOffsetY(420)
                .create());
    }
}
