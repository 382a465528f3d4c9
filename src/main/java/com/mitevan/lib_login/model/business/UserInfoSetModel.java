/*
 * Binds a social account to the signed-in user from the user info screen, and offers a merge when
 * that account already belongs to another user. A click runs a two-step Umeng flow: doOauthVerify
 * authorises, then getPlatformInfo reads uid, name and iconurl. These are sent through the
 * activity's own LoginRequest as an auth request and kept in the mCur fields.
 * mergeSocialAccountAlert later reads those fields to call socialLogin through this class's
 * LoginRequest. Its social_login reply opens MergeUserAccountActivity with the returned user.
 */
package com.mitevan.lib_login.model.business;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.UmengManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.bean.LibBasicConfig;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_login.R;
import com.mitevan.lib_login.activity.MergeUserAccountActivity;
import com.mitevan.lib_login.activity.UserInfoActivity;
import com.mitevan.lib_login.model.netdata.LoginResponseModel;
import com.mitevan.lib_login.volley.LoginParamBuilder;
import com.mitevan.lib_login.volley.LoginRequest;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfoSetModel implements RequestCallback {

    /**
     * Markers kept in mCurSocial to record which platform the stored account came from; the merge
     * dialog chooses its request code by them.
     */
    private static final String WEIXIN = "weixin";
    private static final String WEIBO = "weibo";
    private UserInfoActivity mActivity;
    private LoginRequest mLoginRequest;
    /**
     * Last account fetched by a bind click. A successful fetch overwrites all four fields
     * together, after the bind request has been sent.
     */
    private String mCurUnionId;
    private String mCurAvatar;
    private String mCurNickname;
    private String mCurSocial;

    public UserInfoSetModel(UserInfoActivity activity) {
        this.mActivity = activity;
        mLoginRequest = new LoginRequest(mActivity, this);
    }

    /**
     * Both loader helpers are guarded for a null activity, unlike the direct mActivity calls in
     * the click handlers.
     */
    private void showLoading() {
        if (mActivity != null) {
            mActivity.showLoading();
        }
    }

    private void hideLoading() {
        if (mActivity != null) {
            mActivity.hideLoading();
        }
    }

    // 处理社交账号登录相关返回
    private void dealLoginResp(JSONObject response) {
        // The reply is parsed from its string form. Anything but response_code 1 does nothing. On
        // success, the returned user, serialised by Gson, goes to MergeUserAccountActivity under
        // user_info.
        final LoginResponseModel model =
                GsonManager.getModel(response.toString(), LoginResponseModel.class);
        if (model == null || model.getResponse_code() != 1) {
            return;
        }

        // 跳转到合并账号页面
        Intent mergeIntent = new Intent(mActivity, MergeUserAccountActivity.class);
        mergeIntent.putExtra(
                "user_info", GsonManager.modelToString(model.getUser())
        );
        mActivity.startActivity(mergeIntent);
    }

    // 微信绑定
    public View.OnClickListener weixinOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stops with a toast when that package is not installed, before any authorisation
            // starts, so nothing is stored.
            if (!Utils.isAppInstalled(mActivity, "com.tencent.mm")) {
                Toast.makeText(mActivity, "请安装微信客户端", Toast.LENGTH_SHORT).show();
                return;
            }

            // Authorisation and the profile fetch are nested: the profile is requested only after
            // doOauthVerify completes, and an error or cancel at either level hides the loader.
            UmengManager.getUMShareAPI(mActivity).doOauthVerify(mActivity, SHARE_MEDIA.WEIXIN,
                    new UMAuthListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onComplete(
                                final SHARE_MEDIA share_media, int status, Map<String, String> map
                        ) {
                            UmengManager.getUMShareAPI(mActivity)
                                    .getPlatformInfo(mActivity, SHARE_MEDIA.WEIXIN,
                                            new UMAuthListener() {
                                                @Override
                                                public void onStart(SHARE_MEDIA share_media) {
                                                    // The loader appears only when the profile fetch
                                                    // starts, whereas the weibo handler shows it on
                                                    // click.
                                                    mActivity.showLoading();
                                                }

                                                @Override
                                                public void onComplete(SHARE_MEDIA share_media, int status, Map<String, String> map) {
                                                    try {
                                                        // Any exception while reading the map or sending
                                                        // hides the loader. The mCur fields then keep their
                                                        // old values, because they are assigned only after
                                                        // the request call returns.
                                                        String unionId = map.get("uid");
                                                        String nickname = map.get("name");
                                                        String avatar = map.get("iconurl");

                                                        // The bind request goes through the activity's
                                                        // LoginRequest, so its reply reaches the activity's
                                                        // callback, not this class. mType tells the activity
                                                        // which platform was used.
                                                        mActivity.mLoginRequest.authHandle(
                                                                LoginParamBuilder.authHandle(
                                                                        "2", "add", unionId, ""
                                                                )
                                                        );
                                                        mActivity.mType = "weixin";
                                                        mCurUnionId = unionId;
                                                        mCurAvatar = avatar;
                                                        mCurNickname = nickname;
                                                        mCurSocial = WEIXIN;
                                                    } catch (Exception e) {
                                                        mActivity.hideLoading();
                                                    }
                                                }

                                                @Override
                                                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                                                    mActivity.hideLoading();
                                                }

                                                @Override
                                                public void onCancel(SHARE_MEDIA share_media, int i) {
                                                    mActivity.hideLoading();
                                                }
                                            }
                                    );
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, int status, Throwable throwable) {
                            mActivity.hideLoading();
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media, int status) {
                            mActivity.hideLoading();
                        }
                    }
            );
        }
    };

    // 微博绑定
    public View.OnClickListener weiboOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The loader is shown on click, so every failure path below must hide it.
            mActivity.showLoading();
            UmengManager.getUMShareAPI(mActivity).doOauthVerify(mActivity, SHARE_MEDIA.SINA, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onComplete(
                        final SHARE_MEDIA share_media, int status, Map<String, String> map) {
                    UmengManager.getUMShareAPI(mActivity).getPlatformInfo(mActivity, SHARE_MEDIA.SINA, new UMAuthListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onComplete(SHARE_MEDIA share_media, int status, Map<String, String> map) {
                            try {
                                String unionId = map.get("uid");
                                String nickname = map.get("name");
                                String avatar = map.get("iconurl");

                                // Same flow as the weixin handler, with the request code 1 and
                                // WEIBO stored as the platform marker.
                                mActivity.mLoginRequest.authHandle(
                                        LoginParamBuilder.authHandle(
                                                "1", "add", unionId, ""
                                        )
                                );
                                mActivity.mType = "weibo";
                                mCurUnionId = unionId;
                                mCurNickname = nickname;
                                mCurAvatar = avatar;
                                mCurSocial = WEIBO;
                            } catch (Exception e) {
                                mActivity.hideLoading();
                            }
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, int status, Throwable throwable) {
                            mActivity.hideLoading();
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media, int status) {
                            mActivity.hideLoading();
                        }
                    });
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int status, Throwable throwable) {
                    mActivity.hideLoading();
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int status) {
                    mActivity.hideLoading();
                }
            });
        }
    };

    /**
     * Does nothing for an absent or finishing activity. The dialog is shown first, and its window
     * then gets the custom layout and a transparent background. A null window leaves an empty
     * dialog.
     */
    public void mergeSocialAccountAlert() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        final AlertDialog alertDialog =
                new AlertDialog.Builder(mActivity).create();
        Window window;
        window = alertDialog.getWindow();
        try {
            if (!alertDialog.isShowing()) {
                alertDialog.show();
            }

            if (window == null) {
                return;
            }

            window.setContentView(R.layout.choice_user_social_account);
            window.setBackgroundDrawableResource(R.color.common_transparency);

            TextView changeUserAccount = (TextView) window.findViewById(R.id.change_user_account);
            TextView mergeUserAccount = (TextView) window.findViewById(R.id.merge_user_account);

            changeUserAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing the other account only dismisses the dialog; no request is sent.
                    alertDialog.dismiss();
                }
            });

            mergeUserAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Merging sends socialLogin with the stored id, nickname and avatar plus the
                    // build channel, using the code for the platform of the last fetch. If no
                    // fetch has completed, mCurSocial is null and nothing is sent.
                    alertDialog.dismiss();
                    if (WEIXIN.equals(mCurSocial)) {
                        showLoading();
                        mLoginRequest.socialLogin(LoginParamBuilder.socialLoginParams(
                                "2", mCurUnionId, mCurNickname, "", mCurAvatar,
                                LibBasicConfig.channel
                        ));
                    } else if (WEIBO.equals(mCurSocial)) {
                        showLoading();
                        mLoginRequest.socialLogin(LoginParamBuilder.socialLoginParams(
                                "1", mCurUnionId, mCurNickname, "", mCurAvatar,
                                LibBasicConfig.channel
                        ));
                    }
                }
            });
        } catch (Exception e) {
            // Any failure while building the dialog is only logged.
            e.printStackTrace();
        }
    }

    @Override
    public void requestCompleted(JSONObject response, String requestName) {
        // Only social_login replies are parsed. Every reply, of either type, ends by hiding the
        // loader shown before the request.
        if ("social_login".equals(requestName)) {
            dealLoginResp(response);
        }
        hideLoading();
    }

    @Override
    public void requestCompleted(JSONArray response, String requestName) {
        hideLoading();
    }

    @Override
    public void requestEndedWithError(VolleyError error, String requestName) {
        // Errors carry no handling beyond hiding the loader, so a failed merge shows no message
        // from this class.
        hideLoading();
    }
}
