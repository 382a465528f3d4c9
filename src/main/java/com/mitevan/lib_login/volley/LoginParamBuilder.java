/*
 * Builds the form-parameter maps and URLs that LoginRequest sends. Each map builder puts its
 * arguments into a fresh HashMap under fixed server keys, and null arguments stay as null values.
 * finalUrl appends the shared query parameters read from LoginModel's static state at call time:
 * terminal type, app type and version, OpenUDID, user id and token, cid and a timestamp.
 * LoginModel must therefore be set up before any request URL is built. The upyun path helpers
 * build upload paths from the stored user id and the current time.
 */
package com.mitevan.lib_login.volley;

import android.text.TextUtils;

import com.mitevan.lib_basic.OpenUDIDManager;
import com.mitevan.lib_basic.YGValidToken;
import com.mitevan.lib_login.model.business.LoginModel;

import java.util.HashMap;
import java.util.Map;

public class LoginParamBuilder implements LoginApiConstants {

    public static Map<String, String> loginParams(String loginType, String loginId,
                                                  String nickname, String password) {

        Map<String, String> map = new HashMap<>();
        map.put("login_type", loginType);
        map.put("login_id", loginId);
        map.put("nickname", nickname);
        map.put("password", password);
        return map;
    }


    /**
     * Has the same keys as voiceCodeParams but no voice entry, and that entry is what separates a
     * text code request from a voice code request.
     */
    public static Map<String, String> phoneNumParams(String phoneNum, String action) {

        Map<String, String> map = new HashMap<>();
        map.put("mobile_num", phoneNum);
        map.put("action", action);

        return map;
    }

    public static Map<String, String> register(String mobileNum, String password) {

        Map<String, String> map = new HashMap<>();
        map.put("mobile_num", mobileNum);
        map.put("password", password);

        return map;
    }

    /**
     * Identical to the two-argument register plus a channel key; the two socialLoginParams
     * overloads differ in the same way.
     */
    public static Map<String, String> register(String mobileNum, String password, String channel) {

        Map<String, String> map = new HashMap<>();
        map.put("mobile_num", mobileNum);
        map.put("password", password);
        map.put("channel", channel);

        return map;
    }

    public static Map<String, String> forgetPwd(String mobileNum, String password) {

        Map<String, String> map = new HashMap<>();
        map.put("mobile_num", mobileNum);
        map.put("password", password);

        return map;
    }

    public static Map<String, String> changePwd(String oldPswd, String newPswd) {

        Map<String, String> map = new HashMap<>();
        map.put("old_pswd", oldPswd);
        map.put("new_pswd", newPswd);

        return map;
    }

    public static Map<String, String> changeUserInfo(String infoType, String infoValue) {

        Map<String, String> map = new HashMap<>();
        map.put("info_type", infoType);
        map.put("info_value", infoValue);

        return map;
    }

    public static Map<String, String> authHandle(String authType, String handleType,
                                                 String authId, String password) {

        Map<String, String> map = new HashMap<>();
        map.put("auth_type", authType);
        map.put("handle_type", handleType);
        map.put("auth_id", authId);
        map.put("password", password);

        return map;
    }

    /**
     * Same keys as loginParams plus avatar.
     */
    public static Map<String, String> socialLoginParams(String loginType, String loginId,
                                                        String nickname, String password,
                                                        String avatar) {

        Map<String, String> map = new HashMap<>();
        map.put("login_type", loginType);
        map.put("login_id", loginId);
        map.put("nickname", nickname);
        map.put("password", password);
        map.put("avatar", avatar);

        return map;
    }

    public static Map<String, String> socialLoginParams(String loginType, String loginId,
                                                        String nickname, String password,
                                                        String avatar, String channel) {

        Map<String, String> map = new HashMap<>();
        map.put("login_type", loginType);
        map.put("login_id", loginId);
        map.put("nickname", nickname);
        map.put("password", password);
        map.put("avatar", avatar);
        map.put("channel", channel);

        return map;
    }

    /**
     * login_type is fixed to the literal 4 here, so the caller supplies only the id.
     */
    public static Map<String, String> tokenParams(String loginId) {

        Map<String, String> map = new HashMap<>();
        map.put("login_type", "4");
        map.put("login_id", loginId);

        return map;
    }

    public static Map<String, String> checkSmsCodeParams(String mobileNum, String mobileToken) {

        Map<String, String> map = new HashMap<>();
        map.put("mobile_num", mobileNum);
        map.put("mobile_token", mobileToken);

        return map;
    }

    public static Map<String, String> voiceCodeParams(String mobileNum, String action) {

        Map<String, String> map = new HashMap<>();
        map.put("mobile_num", mobileNum);
        map.put("action", action);
        map.put("voice", "1");

        return map;
    }

    /**
     * Single exam_id entry, posted by LoginRequest.setExam to whichever set_exam host it chose.
     */
    public static Map<String, String> setExam(String exam_id) {
        Map<String, String> map = new HashMap<>();
        map.put("exam_id", exam_id);
        return map;
    }

    /**
     * 生成公共 URL 附属参数
     *
     * @param url 原始 URL
     * @return 最终的 URL
     */
    public static String finalUrl(String url) {

        StringBuilder sb = new StringBuilder();
        // Null or empty input yields an empty string, not a URL carrying only the common
        // parameters.
        if (url == null || url.length() == 0) {
            return "";
        }

        // Three shapes are handled so that exactly one separator precedes terminal_type: a URL
        // ending in ? gets no separator, one with a query gets &, and one without ? gets ?.
        if (url.contains("?")) {

            try {
                String lastWord = url.substring(url.length() - 1);
                // Example: base?a=1 ends in 1, so the else branch adds &terminal_type=...; base?
                // ends in ?, so terminal_type follows it directly.
                if ("?".equals(lastWord)) {
                    sb.append(url);
                    sb.append("terminal_type=").append("android_phone");
                    // app_type, app_version, user_id, user_token and cid are read from
                    // LoginModel's static state each time, so the URL reflects whatever login is
                    // current when it is built.
                    sb.append("&app_type=").append(LoginModel.mAppType);
                    sb.append("&app_version=").append(LoginModel.mAppVersion);
                    // An absent OpenUDID becomes an empty uuid value rather than the text null.
                    sb.append("&uuid=").append(
                            OpenUDIDManager.getID() != null ? OpenUDIDManager.getID() : "");
                    sb.append("&user_id=").append(LoginModel.getUserId());
                    sb.append("&user_token=").append(LoginModel.getUserToken());
                    sb.append("&cid=").append(LoginModel.mCid);
                } else {
                    sb.append(url);
                    sb.append("&terminal_type=").append("android_phone");
                    sb.append("&app_type=").append(LoginModel.mAppType);
                    sb.append("&app_version=").append(LoginModel.mAppVersion);
                    sb.append("&uuid=").append(
                            OpenUDIDManager.getID() != null ? OpenUDIDManager.getID() : "");
                    sb.append("&user_id=").append(LoginModel.getUserId());
                    sb.append("&user_token=").append(LoginModel.getUserToken());
                    sb.append("&cid=").append(LoginModel.mCid);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            // For the userLogout endpoint, for example, ?terminal_type=android_phone&app_type=...
            // is appended directly after the path.
            sb.append(url);
            sb.append("?terminal_type=").append("android_phone");
            sb.append("&app_type=").append(LoginModel.mAppType);
            sb.append("&app_version=").append(LoginModel.mAppVersion);
            sb.append("&uuid=").append(
                    OpenUDIDManager.getID() != null ? OpenUDIDManager.getID() : "");
            sb.append("&user_id=").append(LoginModel.getUserId());
            sb.append("&user_token=").append(LoginModel.getUserToken());
            sb.append("&cid=").append(LoginModel.mCid);
        }

        // Matched by substring, so any URL containing the SMS code endpoint or the handwriting
        // recognition path takes this branch, including URLs with extra parameters.
        if (url.contains(getSmsCode) || url.contains("shenlun/hand_writing_recognition")) {
            // One reading of the clock feeds both values so that timestamp and tk agree: for a
            // time of 123456 ms the timestamp is 123456/1000 = 123 seconds, while validToke
            // receives the full milliseconds.
            long time = System.currentTimeMillis();
            sb.append("&timestamp=").append(time/1000);
            sb.append("&tk=").append(YGValidToken.validToke(time));
        } else {
            // Every other URL gets its timestamp in milliseconds, not seconds, and no tk.
            sb.append("&timestamp=").append(System.currentTimeMillis());
        }

        return sb.toString();
    }

    /**
     * 推广跳转链接
     *
     * @param url 跳转链接
     */
    public static String getPromoteSkipUrl(String url) {

        StringBuilder sb = new StringBuilder();
        // url must not be null, since contains is called on it directly; unlike finalUrl, an
        // existing query always gets &, cid is not added, and the timestamp is always in
        // milliseconds.
        if (url.contains("?")) {

            sb.append(url);
            sb.append("&terminal_type=").append("android_phone");
            sb.append("&app_type=").append(LoginModel.mAppType);
            sb.append("&app_version=").append(LoginModel.mAppVersion);
            sb.append("&uuid=").append(
                    OpenUDIDManager.getID() != null ? OpenUDIDManager.getID() : "");
            sb.append("&user_id=").append(LoginModel.getUserId());
            sb.append("&user_token=").append(LoginModel.getUserToken());
            sb.append("&timestamp=").append(System.currentTimeMillis());
        } else {
            sb.append(url);
            sb.append("?terminal_type=").append("android_phone");
            sb.append("&app_type=").append(LoginModel.mAppType);
            sb.append("&app_version=").append(LoginModel.mAppVersion);
            sb.append("&uuid=").append(
                    OpenUDIDManager.getID() != null ? OpenUDIDManager.getID() : "");
            sb.append("&user_id=").append(LoginModel.getUserId());
            sb.append("&user_token=").append(LoginModel.getUserToken());
            sb.append("&timestamp=").append(System.currentTimeMillis());
        }

        return sb.toString();
    }

    /**
     * 又拍云提交面试视频地址
     */
    public static String upyunInterviewVideoPath() {

        String path;
        // Logged in with a stored non-empty user_id gives /dp/avatar/<userId>/<millis>.jpg, so
        // user 42 at 1000 ms gives /dp/avatar/42/1000.jpg; otherwise the user segment is dropped.
        if (LoginModel.isLogin()) {
            // Reads user_id straight from LoginModel's shared preferences with an empty default,
            // so a missing key falls through to the path without a user segment.
            String userId = LoginModel.mSharedPreferences.getString("user_id", "");
            if (!TextUtils.isEmpty(userId)) {
                path = "/dp/avatar/" + userId + "/" +
                        System.currentTimeMillis() + ".jpg";

            } else {

                path = "/dp/avatar/" +
                        System.currentTimeMillis() + ".jpg";
            }
        } else {
            path = "/dp/avatar/" +
                    System.currentTimeMillis() + ".jpg";
        }

        return path;
    }

    /**
     * 又拍云提交申论视频地址
     */
    public static String upyunShenlunVideoPath(int categoryId, int areaId) {

        String path;
        if (LoginModel.isLogin()) {
            String userId = LoginModel.mSharedPreferences.getString("user_id", "");
            if (!TextUtils.isEmpty(userId)) {
                // Example: user 42, categoryId 3 and areaId 5 at 1000 ms give
                // /dp/shenlun/42/3-5-1000.jpg; the two ids precede the time, separated by hyphens
                // in that order.
                path = "/dp/shenlun/" + userId + "/" + categoryId + "-" + areaId + "-" +
                        System.currentTimeMillis() + ".jpg";

            } else {

                // Without a usable user id, categoryId and areaId are left out of the path and
                // only the time names the file.
                path = "/dp/shenlun/" + "/" +
                        System.currentTimeMillis() + ".jpg";
            }
        } else {
            path = "/dp/shenlun/" + "/" +
                    System.currentTimeMillis() + ".jpg";
        }

        return path;
    }
}
