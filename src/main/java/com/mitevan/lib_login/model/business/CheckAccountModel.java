/*
 * Looks for an account already logged in to one of a fixed list of sibling apps and lets the user
 * pick it instead of logging in again. check() posts work to the handler: each sibling that passes
 * the package and signature check is read through its content provider as XML, and accounts with
 * an id and token are collected into the static list. If any are found, the handler shows a
 * radio-button dialog. Confirming saves the chosen account through LoginModel, then fetches fresh
 * user info and reports success to the static listener. The list and listener are static so the
 * static nested handler can reach them.
 */
package com.mitevan.lib_login.model.business;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.StatisticsManager;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.UmengManager;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_login.R;
import com.mitevan.lib_login.activity.LoginBaseActivity;
import com.mitevan.lib_login.model.netdata.UserInfoModel;
import com.mitevan.lib_login.model.netdata.UserInfoResp;
import com.mitevan.lib_login.volley.LoginRequest;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class CheckAccountModel {
    /**
     * Keys of each account map, which also match the name attribute of the string elements in the
     * provider's XML; URI records which provider the account came from.
     */
    private static final String URI = "uri";
    private static final String USER = "user";
    private static final String USER_ID = "user_id";
    private static final String USER_MOBILE = "user_mobile";
    private static final String USER_TOKEN = "user_token";
    private static final String USER_NICKNAME = "user_nickname";
    private static final String USER_EMAIL = "user_email";
    private static final String USER_WB_ID = "user_wb_id";
    private static final String USER_WX_ID = "user_wx_id";
    /**
     * Sibling packages to probe; a provider authority is built from each as
     * "<package>.login.provider".
     */
    private static final String[] PKG_ARRAY = {
            "com.mitevan.quizbank",
            "com.mitevan.dailyplan",
            "com.mitevan.dailylearn",
    };
    /**
     * Message code telling the handler that at least one account was found and the dialog should
     * be shown.
     */
    private static final int MSG_EXIST = 1;
    /**
     * Static so MyHandler, a static nested class, can read it; each new instance replaces it with
     * an empty list, so a second instance clears accounts the first one collected.
     */
    private static ArrayList<HashMap<String, String>> mAccountList;
    /**
     * Static for the same reason as the account list; check() replaces it on every call, and both
     * the runnable and the handler's network callback use it.
     */
    private static LoginListener mLoginListener;
    private LoginBaseActivity mActivity;
    /**
     * Created on the constructing thread, so both the posted check and the dialog run on that
     * thread's looper.
     */
    private MyHandler mHandler;

    public interface LoginListener {
        void isExist(boolean exist);

        void complete(boolean isSuccess);
    }

    public CheckAccountModel(LoginBaseActivity activity) {
        mActivity = activity;
        mAccountList = new ArrayList<>();
        mHandler = new MyHandler(activity);
    }

    /**
     * input user info to the account arraylist
     */
    private void addItem(@NonNull HashMap<String, String> map) {
        // Deduplicates by user id, so the same user exposed by two siblings shows up once and the
        // first source found is kept.
        String userId = map.get(USER_ID);

        for (HashMap<String, String> hashMap : mAccountList) {
            if (hashMap == null) {
                continue;
            }

            String id = hashMap.get(USER_ID);

            // A stored map whose id is null never counts as a match, so a new map without an id is
            // always appended.
            if (id != null && id.equals(userId)) {
                return;
            }
        }

        mAccountList.add(map);
    }

    /**
     * Check whether other apps provide a logged-in account
     */
    private boolean checkAccountExist() {
        // Stays false unless at least one provider yields an account with a non-empty id and
        // token.
        boolean isExist = false;
        HashMap<String, String> map = null;
        String packageName = mActivity.getPackageName();

        if (packageName == null) {
            return false;
        }

        // Packages are probed in array order, so the account list and the dialog's buttons follow
        // that order.
        for (String pkgName : PKG_ARRAY) {

            // The running app is skipped so it never reads its own provider.
            if (!pkgName.equals(packageName)) {
                if (!isTrustedProvider(pkgName, packageName)) {
                    continue;
                }
                String uri = "content://" + pkgName + ".login.provider";
                map = getUserInfo(uri);

                // getUserInfo returns null on any failure or missing id or token, so such packages
                // add nothing.
                if (map != null) {
                    addItem(map);

                    if (!isExist) {
                        isExist = true;
                    }
                }
            }
        }

        return isExist;
    }

    /**
     * The provider must belong to the expected sibling package and share this app's signature.
     */
    private boolean isTrustedProvider(String pkgName, String packageName) {
        // Gives the caller's PackageManager the provider authority to resolve; the flags value 0
        // requests no extra info.
        PackageManager pm = mActivity.getPackageManager();
        ProviderInfo info = pm.resolveContentProvider(pkgName + ".login.provider", 0);
        // Passes only if the authority resolves, is owned by exactly the expected package (not
        // another app claiming that authority), and that package's signature matches the running
        // app's.
        return info != null && pkgName.equals(info.packageName)
                && pm.checkSignatures(packageName, info.packageName) == PackageManager.SIGNATURE_MATCH;
    }

    /**
     * Query for the app login token
     */
    private HashMap<String, String> getUserInfo(String uriStr) {
        // Kept outside the try so the finally block can close it whether parsing succeeds or
        // fails.
        InputStream inputStream = null;
        try {
            Uri uri = Uri.parse(uriStr);
            inputStream = mActivity.getContentResolver().openInputStream(uri);
            XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
            // Expects a preferences-style document, for example a string element with name user_id
            // and text 42 sets userId to "42"; other element names and unknown name attributes are
            // ignored.
            xmlPullParser.setInput(inputStream, "UTF-8");

            int eventType = xmlPullParser.getEventType();
            String tagName;
            String userId = "";
            String userToken = "";
            String userMobile = "";
            String userNickname = "";
            String user = "";
            String userEmail = "";
            String userWbId = "";
            String userWxId = "";

            // Walks the parser event by event; nextText consumes a string element's text, and the
            // next() call at the bottom then moves past it.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                tagName = xmlPullParser.getName();

                if (eventType == XmlPullParser.START_TAG) {
                    if ("string".equals(tagName)) {
                        String type = xmlPullParser.getAttributeValue(null, "name");

                        if (USER_ID.equals(type)) {
                            userId = xmlPullParser.nextText();
                        } else if (USER_TOKEN.equals(type)) {
                            userToken = xmlPullParser.nextText();
                        } else if (USER_MOBILE.equals(type)) {
                            userMobile = xmlPullParser.nextText();
                        } else if (USER_NICKNAME.equals(type)) {
                            userNickname = xmlPullParser.nextText();

                            // An empty nickname is replaced with a fixed default so the radio
                            // button never shows blank text.
                            if (userNickname == null || userNickname.length() == 0) {
                                userNickname = "腰果账号";
                            }
                        } else if (USER.equals(type)) {
                            user = xmlPullParser.nextText();
                        } else if (USER_EMAIL.equals(type)) {
                            userEmail = xmlPullParser.nextText();
                        } else if (USER_WB_ID.equals(type)) {
                            userWbId = xmlPullParser.nextText();
                        } else if (USER_WX_ID.equals(type)) {
                            userWxId = xmlPullParser.nextText();
                        }
                    }
                }

                eventType = xmlPullParser.next();
            }

            // Id and token are required; an account missing either is dropped and the method
            // returns null.
            if (userId.length() == 0 || userToken.length() == 0) {
                return null;
            }

            HashMap<String, String> map = new HashMap<>();
            map.put(USER_ID, userId);
            map.put(USER_TOKEN, userToken);
            map.put(USER_MOBILE, userMobile);
            map.put(USER_NICKNAME, userNickname);
            map.put(USER, user);
            map.put(USER_EMAIL, userEmail);
            map.put(USER_WB_ID, userWbId);
            map.put(USER_WX_ID, userWxId);
            // Recording the source URI lets the dialog know which sibling each account came from.
            map.put(URI, uriStr);

            return map;

        } catch (Exception ignored) {
        } finally {
            // Runs for success, failure and early returns; a close failure is swallowed so the
            // result stands.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }

        return null;
    }

    /**
     * Call from the thread that built this object: the runnable is posted to that thread's looper,
     * so the provider queries and XML parsing run there after the current message finishes.
     */
    public void check(LoginListener listener) {
        // Must be set before posting because the runnable and the later network callback both read
        // the static field.
        mLoginListener = listener;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Found accounts lead to a separate MSG_EXIST message so the dialog is shown in a
                // later looper pass; with none, the listener is told at once, and a null listener
                // here would throw.
                if (checkAccountExist()) {
                    mHandler.sendEmptyMessage(MSG_EXIST);
                } else {
                    mLoginListener.isExist(false);
                }
            }
        };
        mHandler.post(runnable);
    }

    /**
     * Static and holding only a weak reference to the activity, so a queued message or pending
     * request does not keep a finished activity alive; one object serves as message handler, click
     * and selection listener, and network callback.
     */
    private static class MyHandler extends Handler implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, RequestCallback {

        /**
         * Activity 弱引用
         */
        private final WeakReference<LoginBaseActivity> mWeakActivity;

        /**
         * Reused to block a second dialog while one is showing and dismissed by either button.
         */
        private AlertDialog mAlertDialog;
        /**
         * The account picked in the radio group; stays null until the user selects one, which
         * makes confirm show a prompt instead of logging in.
         */
        private HashMap<String, String> mCurAccount;

        MyHandler(LoginBaseActivity activity) {
            mWeakActivity = new WeakReference<>(activity);
        }

        /**
         * Tints the confirm button with the theme's colorPrimary; it assumes the view's background
         * is a GradientDrawable, otherwise the cast throws, and handleMessage swallows that.
         */
        private void changeBgToColorPrimary(Context context, View view) {
            if (view == null) return;
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = context.getTheme();
            theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
            int colorPrimary = typedValue.data;
            GradientDrawable drawable = (GradientDrawable) view.getBackground();
            drawable.setColor(colorPrimary);
        }

        /**
         * Alert dialog
         */
        private void showAlert() {
            Activity activity = mWeakActivity.get();

            if (activity == null) {
                return;
            }

            // Returns if a dialog is already visible, so a repeated MSG_EXIST does not stack
            // dialogs.
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                return;
            }

            mAlertDialog = new AlertDialog.Builder(activity).create();
            mAlertDialog.setCanceledOnTouchOutside(false);
            // Shown before its window is customized, so the window exists when its content view
            // and background are replaced.
            mAlertDialog.show();

            Window window = mAlertDialog.getWindow();

            if (window == null) {
                return;
            }

            window.setContentView(R.layout.check_account_alert);
            window.setBackgroundDrawableResource(R.color.common_transparency);

            TextView button = (TextView) window.findViewById(R.id.ca_confirm);
            RadioGroup radioGroup = (RadioGroup) window.findViewById(R.id.ca_rg);
            TextView change = (TextView) window.findViewById(R.id.ca_change);
            changeBgToColorPrimary(activity, button);
            change.setOnClickListener(this);
            button.setOnClickListener(this);

            // Buttons are added in list order and null maps are skipped, so a button's index
            // matches its account's index in the list.
            if (mAccountList != null) {

                for (HashMap<String, String> map : mAccountList) {

                    if (map == null) {
                        continue;
                    }

                    String text = map.get(USER_NICKNAME);

                    RadioButton mRadioButton = new RadioButton(activity);
                    mRadioButton.setText(text);
                    mRadioButton.setMaxLines(1);
                    mRadioButton.setEllipsize(TextUtils.TruncateAt.END);
                    radioGroup.addView(mRadioButton);

                    String uri = map.get("uri");

                    // Listing stops right after the first account whose source URI contains either
                    // of these two names, so later accounts get no button.
                    if (uri != null && (uri.contains("quizbank") || uri.contains("dailyplan"))) {
                        break;
                    }
                }
            }

            // Attached after the buttons are added, so adding them triggers no selection callback.
            radioGroup.setOnCheckedChangeListener(this);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = mWeakActivity.get();

            if (activity == null) {
                return;
            }

            switch (msg.what) {

                case MSG_EXIST:
                    try {
                        showAlert();
                    } catch (Exception ignored) {
                    }
                    break;
            }
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Finds the checked button by position rather than checkedId, because the generated
            // buttons are given no ids here.
            int count = group.getChildCount();

            for (int i = 0; i < count; ++i) {
                RadioButton mRadioButton = (RadioButton) group.getChildAt(i);

                if (mRadioButton.isChecked()) {

                    // The bound check keeps an out-of-range index from throwing; that index then
                    // leaves the previous selection unchanged.
                    if (mAccountList != null && i < mAccountList.size()) {
                        mCurAccount = mAccountList.get(i);
                    }
                }
            }
        }

        @Override
        public void onClick(View view) {
            LoginBaseActivity activity = mWeakActivity.get();

            if (activity == null) {
                return;
            }

            int id = view.getId();

            if (id == R.id.ca_confirm) {

                if (mCurAccount != null) {

                    String json = mCurAccount.get(USER);
                    UserInfoModel userInfoModel;
                    // The stored user field holds a JSON string; if it is missing or does not
                    // parse to a model, confirm does nothing and the dialog stays open.
                    userInfoModel = GsonManager.getModel(json, UserInfoModel.class);

                    if (userInfoModel == null) {
                        return;
                    }

                    // The database is keyed by the chosen user id before saving, so the account is
                    // written into that user's store.
                    LoginModel.setDatabase(userInfoModel.getUser_id(), activity);
                    LoginModel.executeSave(userInfoModel, null);

                    // The dialog closes and loading is shown before the request, and every
                    // callback below hides loading again.
                    mAlertDialog.dismiss();
                    activity.showLoading();
                    LoginRequest request = new LoginRequest(activity, this);
                    // Uses the token LoginModel holds after the save just above, so the order of
                    // save then request matters.
                    request.getUserInfo(LoginModel.getPasswordToken());

                    HashMap<String, String> maps = new HashMap<>();
                    maps.put("Action", "Sure");
                    UmengManager.onEvent(activity, "LoginCheck", maps);
                    JSONObject object = new JSONObject();
                    try {
                        object.put("浮层选择", "点击确认登录");
                        StatisticsManager.track(activity, "2.5-检测登录浮层中的点击按钮", object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    ToastManager.showToast(activity, "请选择账号");
                }

            } else if (id == R.id.ca_change) {
                // Only closes the dialog and records the choice; the listener is not called, so
                // the caller hears nothing about this path.
                mAlertDialog.dismiss();
                HashMap<String, String> maps = new HashMap<>();
                maps.put("Action", "Change");
                UmengManager.onEvent(activity, "LoginCheck", maps);
                JSONObject object = new JSONObject();
                try {
                    object.put("浮层选择", "换个手机号");
                    StatisticsManager.track(activity, "2.5-检测登录浮层中的点击按钮", object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void requestCompleted(JSONObject object, String requestTag) {
            // Only a get_user_info reply with response code 1 saves the fresh data and reports
            // complete(true); any other outcome just hides loading.
            if ("get_user_info".equals(requestTag)) {
                UserInfoResp userInfoResp = GsonManager
                        .getModel(object, UserInfoResp.class);

                if (userInfoResp != null) {
                    if (userInfoResp.getResponse_code() == 1) {
                        LoginModel.executeSave(userInfoResp);
                        if (mLoginListener != null) {
                            mLoginListener.complete(true);
                        }
                    }
                }
            }

            // Runs for every tag and result, so loading always ends even when the response was
            // rejected.
            LoginBaseActivity activity = mWeakActivity.get();
            if (activity != null) {
                activity.hideLoading();
            }
        }

        @Override
        public void requestCompleted(JSONArray response, String requestTag) {
            // Array responses carry no login result here; they only end the loading state.
            LoginBaseActivity activity = mWeakActivity.get();
            if (activity != null) {
                activity.hideLoading();
            }
        }

        @Override
        public void requestEndedWithError(VolleyError error, String requestTag) {
            // On a network error loading ends, but the listener is not told, so complete(false)
            // never comes from this path.
            LoginBaseActivity activity = mWeakActivity.get();
            if (activity != null) {
                activity.hideLoading();
            }
        }
    }
}
