/*
 * Profile page. onResume redraws the page from LoginModel's cached user, so coming back from pages
 * such as BindingMobileActivity shows the current local data. The nickname and password dialogs
 * send change_userinfo or change_password through mLoginRequest, and the weixin and weibo rows use
 * listeners from UserInfoSetModel. requestCompleted parses every JSON response as
 * CommonResponseModel and branches on the request name. A successful bind or profile change calls
 * refreshUserInfo, which fetches the user from the server and redraws only if the page is still
 * alive.
 */
package com.mitevan.lib_login.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_login.R;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.lib_login.model.business.UserInfoSetModel;
import com.mitevan.lib_login.model.netdata.CommonResponseModel;
import com.mitevan.lib_login.model.netdata.UserInfoModel;
import com.mitevan.lib_login.volley.LoginParamBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人信息页面：资料、绑定微信微博、更换手机号、修改密码、退出登录
 */
public class UserInfoActivity extends LoginBaseActivity implements View.OnClickListener {

    // 正在绑定的社交账号类型：weixin 或 weibo
    public String mType;
    /**
     * Built in onCreate with this activity; it supplies the weixin and weibo row listeners, so it
     * must exist before those rows are wired.
     */
    private UserInfoSetModel mModel;

    private ImageView mIvAvatar;
    private TextView mTvNickname;
    private TextView mTvSno;
    private TextView mTvMobile;
    private TextView mTvWeixin;
    private TextView mTvWeibo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        setTitle(R.string.login_userinfo_title);

        mModel = new UserInfoSetModel(this);
        mIvAvatar = (ImageView) findViewById(R.id.userinfo_avatar);
        mTvNickname = (TextView) findViewById(R.id.userinfo_nickname);
        mTvSno = (TextView) findViewById(R.id.userinfo_sno);
        mTvMobile = (TextView) findViewById(R.id.userinfo_mobile);
        mTvWeixin = (TextView) findViewById(R.id.userinfo_weixin);
        mTvWeibo = (TextView) findViewById(R.id.userinfo_weibo);

        findViewById(R.id.userinfo_nickname_view).setOnClickListener(this);
        findViewById(R.id.userinfo_mobile_view).setOnClickListener(this);
        findViewById(R.id.userinfo_weixin_view).setOnClickListener(mModel.weixinOnClick);
        findViewById(R.id.userinfo_weibo_view).setOnClickListener(mModel.weiboOnClick);
        findViewById(R.id.userinfo_change_pwd).setOnClickListener(this);
        findViewById(R.id.userinfo_logout).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showUserInfo();
    }

    private void showUserInfo() {
        UserInfoModel user = LoginModel.getUserInfoM();
        LoginModel.setAvatar(this, mIvAvatar);
        mTvNickname.setText(LoginModel.getNickName());
        mTvSno.setText(LoginModel.getSno());
        mTvMobile.setText(LoginModel.getUserMobile());
        // A service counts as bound only when the cached user exists and its string for that
        // service is non-empty; a null user shows both as unbound.
        boolean weixin = user != null && !TextUtils.isEmpty(user.getWeixin());
        boolean weibo = user != null && !TextUtils.isEmpty(user.getWeibo());
        mTvWeixin.setText(weixin ? R.string.login_userinfo_bound : R.string.login_userinfo_unbound);
        mTvWeibo.setText(weibo ? R.string.login_userinfo_bound : R.string.login_userinfo_unbound);
    }

    /**
     * 从服务器拉取最新的用户信息并刷新页面
     */
    private void refreshUserInfo() {
        mLoginModel.obtainUserInfo(new LoginModel.ObtainUserInfoListener() {
            @Override
            public void onComplete(boolean success) {
                // The fetch can finish after the page was closed, so the redraw is skipped then,
                // as it is on failure.
                if (success && !isFinishing()) {
                    showUserInfo();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.userinfo_nickname_view) {
            showNicknameDialog();
        } else if (id == R.id.userinfo_mobile_view) {
            Intent intent = new Intent(this, BindingMobileActivity.class);
            // "mobile_update" tells the binding page that this is a number change rather than a
            // first binding.
            intent.putExtra("from", "mobile_update");
            startActivity(intent);
        } else if (id == R.id.userinfo_change_pwd) {
            showChangePwdDialog();
        } else if (id == R.id.userinfo_logout) {
            LoginModel.showLogoutAlert(this);
        }
    }

    private void showNicknameDialog() {
        final EditText etNickname = new EditText(this);
        etNickname.setSingleLine(true);
        etNickname.setText(LoginModel.getNickName());

        new AlertDialog.Builder(this)
                .setTitle("修改昵称")
                .setView(etNickname)
                .setPositiveButton(R.string.login_setpwd_submit, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Trimming means a nickname of only spaces counts as empty.
                        String nickname = etNickname.getText().toString().trim();
                        // Returning from a dialog button handler does not keep an AlertDialog
                        // open, so after this toast the user must reopen the dialog.
                        if (nickname.isEmpty()) {
                            ToastManager.showToast(UserInfoActivity.this, "昵称不能为空");
                            return;
                        }
                        showLoading();
                        // The reply arrives in requestCompleted under "change_userinfo".
                        mLoginRequest.changeUserInfo(
                                LoginParamBuilder.changeUserInfo("nickname", nickname));
                    }
                })
                .setNegativeButton(R.string.alert_logout_negative, null)
                .create().show();
    }

    private void showChangePwdDialog() {
        // Inflated with a null parent because the dialog provides the surrounding frame through
        // setView.
        final View view = getLayoutInflater().inflate(R.layout.dialog_user_change_pwd, null);
        final EditText etOld = (EditText) view.findViewById(R.id.change_pwd_old);
        final EditText etNew = (EditText) view.findViewById(R.id.change_pwd_new);

        new AlertDialog.Builder(this)
                .setTitle("修改密码")
                .setView(view)
                .setPositiveButton(R.string.login_setpwd_submit, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String oldPwd = etOld.getText().toString();
                        String newPwd = etNew.getText().toString();
                        if (oldPwd.isEmpty()) {
                            ToastManager.showToast(UserInfoActivity.this, "原密码不能为空");
                            return;
                        }
                        // Only the new password is length-checked (6-16 characters); the old one
                        // only needs to be non-empty, so an old value of "1" passes.
                        if (newPwd.length() < 6 || newPwd.length() > 16) {
                            ToastManager.showToast(UserInfoActivity.this, "密码长度为6-16位");
                            return;
                        }
                        showLoading();
                        // Both values go through the same encrypt helper and key used at
                        // registration; the reply arrives under "change_password".
                        mLoginRequest.changePwd(LoginParamBuilder.changePwd(
                                LoginModel.encrypt(oldPwd, "ENCRYPT_KEY_PLACEHOLDER"),
                                LoginModel.encrypt(newPwd, "ENCRYPT_KEY_PLACEHOLDER")));
                    }
                })
                .setNegativeButton(R.string.alert_logout_negative, null)
                .create().show();
    }

    @Override
    public void requestCompleted(JSONObject response, String requestName) {
        hideLoading();
        // Loading is hidden before the null check, so a null body still clears it.
        if (response == null)
            return;

        CommonResponseModel model = GsonManager.getModel(response.toString(),
                CommonResponseModel.class);
        // Success means a parsed body with response code 1; a parse failure counts as failure.
        boolean success = model != null && model.getResponse_code() == 1;

        // "auth_handle" is the bind reply; mType picks the toast text, and any value other than
        // "weibo" is reported as weixin.
        if ("auth_handle".equals(requestName)) {
            if (success) {
                ToastManager.showToast(this, "weibo".equals(mType) ? "微博绑定成功" : "微信绑定成功");
                refreshUserInfo();
            } else {
                // 该社交账号已属于其他账号：切换或合并
                mModel.mergeSocialAccountAlert();
            }
        } else if ("change_password".equals(requestName)) {
            if (success) {
                ToastManager.showToast(this, "密码修改成功");
            } else {
                // The server message is shown when present; a null model or empty message falls
                // back to the generic text.
                ToastManager.showToast(this, model == null || TextUtils.isEmpty(model.getResponse_msg())
                        ? "密码修改失败" : model.getResponse_msg());
            }
        } else if ("change_userinfo".equals(requestName)) {
            if (success) {
                ToastManager.showToast(this, "修改成功");
                refreshUserInfo();
            } else {
                ToastManager.showToast(this, model == null || TextUtils.isEmpty(model.getResponse_msg())
                        ? "修改失败" : model.getResponse_msg());
            }
        }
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
