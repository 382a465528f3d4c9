package com.mitevan.lib_login.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.ImageManager;
import com.mitevan.lib_basic.StatisticsManager;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_login.R;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.lib_login.model.netdata.UserInfoModel;
import com.mitevan.lib_login.volley.LoginRequest;
import com.makeramen.roundedimageview.RoundedImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Compares the logged-in account (first column) with the account passed as JSON in the "user_info"
 * extra (second column). The user keeps one of the two.
 */
public class MergeUserAccountActivity extends BaseActivity implements RequestCallback {

    private RoundedImageView avatarFirst;
    private RoundedImageView avatarSecond;

    private TextView nicknameFirTv;
    private TextView nicknameSecTv;

    private CheckBox checkBoxFir;
    private CheckBox checkBoxSec;

    private TextView accountMobFirTv;
    private TextView accountMobSecTv;

    private TextView accountEamFirTv;
    private TextView accountEamSecTv;

    private TextView accountBindFirTv;
    private TextView accountBindSecTv;

    private Button mergeBtn;

    private LoginRequest mRequest;

    private String mZgFrom;

    private UserInfoModel secondeUserInfoModel;

    /**
     * Resolves colorPrimary from the current theme. It is used to tint the merge button once an
     * account is chosen.
     */
    public int getThemeColor() {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getTheme();
        theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
        return typedValue.data;
    }

    public void initViews() {

        avatarFirst = (RoundedImageView) findViewById(R.id.avatar);
        avatarSecond = (RoundedImageView) findViewById(R.id.avatar_second);

        nicknameFirTv = (TextView) findViewById(R.id.nickname_first);
        nicknameSecTv = (TextView) findViewById(R.id.nickname_second);

        checkBoxFir = (CheckBox) findViewById(R.id.checkbox_first);
        checkBoxSec = (CheckBox) findViewById(R.id.checkbox_second);

        accountMobFirTv = (TextView) findViewById(R.id.account_mobile_first);
        accountMobSecTv = (TextView) findViewById(R.id.account_mobile_second);

        accountEamFirTv = (TextView) findViewById(R.id.account_email_first);
        accountEamSecTv = (TextView) findViewById(R.id.account_email_second);

        accountBindFirTv = (TextView) findViewById(R.id.account_bind_first);
        accountBindSecTv = (TextView) findViewById(R.id.account_bind_second);

        mergeBtn = (Button) findViewById(R.id.merge_btn);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge_user_account);
        Intent intent = getIntent();
        String stream = intent.getStringExtra("user_info");
        // If this yields null, setValue returns early and no listeners are attached, so the merge
        // button does nothing.
        secondeUserInfoModel = GsonManager.getModel(stream, UserInfoModel.class);
        mRequest = new LoginRequest(this, this);
        // Views must be looked up before setValue writes into them.
        initViews();
        setValue();
    }

    @Override
    public void requestCompleted(JSONObject response, String requestName) {

        if (response == null) {
            return;
        }

        // Only a "merge_user" reply is evaluated. A reply for any other request is reported as a
        // failure.
        if ("merge_user".equals(requestName)) {
            // A response_code of 1 means success. The user is then logged out and asked to log in
            // again.
            if (response.optInt("response_code") == 1) {
                ToastManager.showToast(MergeUserAccountActivity.this, "合并成功，请重新登录");
                LoginModel.setLogout(MergeUserAccountActivity.this);
                JSONObject properties = new JSONObject();
                try {
                    properties.put("来源", "合并账号");
                    StatisticsManager.track(MergeUserAccountActivity.this, "2.5-登录页面", properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                ToastManager.showToast(MergeUserAccountActivity.this, "合并失败");
            }
        } else {
            ToastManager.showToast(MergeUserAccountActivity.this, "合并失败，请尝试尝试");
        }
    }

    @Override
    public void requestCompleted(JSONArray response, String requestName) {

    }

    @Override
    public void requestEndedWithError(VolleyError error, String requestName) {

    }


    public void setValue() {

        final UserInfoModel userInfoModel = LoginModel.getUserInfoM();

        // Both accounts are required. Without either one, no fields are filled and no listeners
        // are set.
        if (userInfoModel == null || secondeUserInfoModel == null) {
            return;
        }

        LoginModel.setAvatar(this, avatarFirst);
        nicknameFirTv.setText(userInfoModel.getNickname());
        // The mobile number is shown masked through Utils.dealMobileNum, and only when it is
        // non-empty.
        if (userInfoModel.getMobile_num() != null && !"".equals(userInfoModel.getMobile_num())) {
            accountMobFirTv.setText("手机号 : " + Utils.dealMobileNum(userInfoModel.getMobile_num()));
            accountMobFirTv.setVisibility(View.VISIBLE);
        }

        if (userInfoModel.getMail() != null && !"".equals(userInfoModel.getMail())) {
            accountEamFirTv.setText("邮箱 : " + userInfoModel.getMail());
            accountEamFirTv.setVisibility(View.VISIBLE);
        }

        // Example: Weibo and Weixin both bound gives "已绑定 : 微博/微信". Only Weixin bound gives "已绑定 :
        // 微信". With neither bound the prefix stays unchanged and the view is not made visible.
        String strFirBindInfo = "已绑定 : ";

        if (userInfoModel.getWeibo() != null && !"".equals(userInfoModel.getWeibo())) {
            strFirBindInfo = strFirBindInfo + "微博";
        }

        if (userInfoModel.getWeixin() != null && !"".equals(userInfoModel.getWeixin())) {
            // Comparing against the bare prefix tells whether Weibo was already appended, so the
            // slash is added only between two entries.
            if (!"已绑定 : ".equals(strFirBindInfo)) {
                strFirBindInfo = strFirBindInfo + "/微信";
            } else {
                strFirBindInfo = strFirBindInfo + "微信";
            }
        }

        if (!"已绑定 : ".equals(strFirBindInfo)) {
            accountBindFirTv.setText(strFirBindInfo);
            accountBindFirTv.setVisibility(View.VISIBLE);
        }

        ImageManager.displayImage(this, secondeUserInfoModel.getAvatar(), avatarSecond);
        nicknameSecTv.setText(secondeUserInfoModel.getNickname());
        if (secondeUserInfoModel.getMobile_num() != null && !"".equals(secondeUserInfoModel.getMobile_num())) {
            accountMobSecTv.setText("手机号 : " + Utils.dealMobileNum(secondeUserInfoModel.getMobile_num()));
            accountMobSecTv.setVisibility(View.VISIBLE);
        }

        if (secondeUserInfoModel.getMail() != null && !"".equals(secondeUserInfoModel.getMail())) {
            accountEamSecTv.setText("邮箱 : " + secondeUserInfoModel.getMail());
            accountEamSecTv.setVisibility(View.VISIBLE);
        }

        String strSecBindInfo = "已绑定 : ";

        if (secondeUserInfoModel.getWeibo() != null && !"".equals(secondeUserInfoModel.getWeibo())) {
            strSecBindInfo = strSecBindInfo + "微博";
        }

        if (secondeUserInfoModel.getWeixin() != null && !"".equals(secondeUserInfoModel.getWeixin())) {
            if (!"已绑定 : ".equals(strSecBindInfo)) {
                strSecBindInfo = strSecBindInfo + "/微信";
            } else {
                strSecBindInfo = strSecBindInfo + "微信";
            }
        }

        if (!"已绑定 : ".equals(strSecBindInfo)) {
            accountBindSecTv.setText(strSecBindInfo);
            accountBindSecTv.setVisibility(View.VISIBLE);
        }

        // The two boxes act as a radio pair: checking one unchecks the other. Unchecking does not
        // restore the button colour.
        checkBoxFir.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mergeBtn.setBackgroundColor(getThemeColor());
                    checkBoxSec.setChecked(false);
                }
            }
        });

        checkBoxSec.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mergeBtn.setBackgroundColor(getThemeColor());
                    checkBoxFir.setChecked(false);
                }
            }
        });

        mergeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The merge request is sent only when one box is checked.
                if (!checkBoxFir.isChecked() && !checkBoxSec.isChecked()
                        ) {
                    ToastManager.showToast(MergeUserAccountActivity.this, "您还没有选择要保留的账号哦");
                } else {
                    // The checked account's id and token always go in the last two arguments, and
                    // the other account's in the first two.
                    if (checkBoxFir.isChecked()) {
                        mRequest.mergeAccount(secondeUserInfoModel.getUser_id(),
                                secondeUserInfoModel.getUser_token(), userInfoModel.getUser_id(),
                                userInfoModel.getUser_token());
                    } else if (checkBoxSec.isChecked()) {
                        mRequest.mergeAccount(userInfoModel.getUser_id(),
                                userInfoModel.getUser_token(),
                                secondeUserInfoModel.getUser_id(),
                                secondeUserInfoModel.getUser_token());

                    }

                    // Tracking fires when the request is sent, not when it succeeds. Only the two
                    // known zg_from values are tracked.
                    String zgFrom = MergeUserAccountActivity.this.getIntent().getStringExtra("zg_from");
                    if ("register_merge".equals(zgFrom)) {
                        StatisticsManager.track(MergeUserAccountActivity.this, "2.5-注册页-合并账号页点击合并按钮");
                    } else if ("login_merge".equals(zgFrom)) {
                        StatisticsManager.track(MergeUserAccountActivity.this, "2.5-登录页-合并账号页点击合并按钮");
                    }
                }
            }
        });

    }

}
