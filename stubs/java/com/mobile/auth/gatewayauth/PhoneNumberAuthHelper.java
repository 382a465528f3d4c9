// Stand-in for the Aliyun number-auth SDK: the sign-in service is not there, so every check and token request fails.
package com.mobile.auth.gatewayauth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberAuthHelper {

    private static final String CODE_NOT_AVAILABLE = "600008";
    private static final String MSG_NOT_AVAILABLE = "一键登录服务不可用";

    private static PhoneNumberAuthHelper sInstance;

    private TokenResultListener mListener;
    private AuthUIControlClickListener mUIClickListener;
    private AuthUIConfig mAuthUIConfig;
    private String mAuthSDKInfo;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (sInstance == null) {
            sInstance = new PhoneNumberAuthHelper();
        }
        sInstance.mListener = listener;
        return sInstance;
    }

    public void setAuthListener(TokenResultListener listener) {
        mListener = listener;
    }

    public void setAuthSDKInfo(String info) {
        mAuthSDKInfo = info;
    }

    public void checkEnvAvailable(int type) {
        fail();
    }

    public void getLoginToken(Context context, int timeout) {
        fail();
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        mUIClickListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        mAuthUIConfig = config;
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void hideLoginLoading() {
    }

    /**
     * Does nothing in this stub, because no sign-in page is ever shown here; in the SDK, this call
     * closes the open one-key sign-in page.
     */
    public void quitLoginPage() {
    }

    private void fail() {
        if (mListener == null) {
            return;
        }
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", CODE_NOT_AVAILABLE);
            ret.put("msg", MSG_NOT_AVAILABLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mListener.onTokenFailed(ret.toString());
    }
}
