/*
 * Sends the login module's HTTP calls through the base Request's postRequest and asyncRequest,
 * passing each a tag string and the literal object. Every URL except resetPassword's goes through
 * LoginParamBuilder.finalUrl first, so it carries the shared query parameters. Method-specific
 * query values are then appended after it with &. Several methods post to the same endpoint and
 * differ only in their tag.
 */
package com.mitevan.lib_login.volley;

import android.content.Context;
import android.net.Uri;

import com.mitevan.lib_basic.volley.Request;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_login.model.business.LoginModel;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest extends Request implements LoginApiConstants {
    /**
     * Key name matching the response_code field of response holders such as ExamListResp.
     */
    public static final String RESPONSE_CODE = "response_code";
    /**
     * Serves as getGiftCourse's request tag, exposed as a constant rather than a literal like the
     * other tags.
     */
    public static final String ESTABLISH_COURSE = "establishCourse";
    private Context mContext;

    public LoginRequest(Context context) {
        super(context);
        this.mContext = context;
    }

    public LoginRequest(Context context, RequestCallback callback) {
        super(context, callback);
        this.mContext = context;
    }

    /**
     * login, weixinLogin, weiboLogin and socialLogin all post to the userLogin endpoint; the tag
     * is the only thing that differs between them.
     */
    public void login(Map<String, String> params) {

        postRequest(LoginParamBuilder.finalUrl(userLogin),
                params, "login", "object");
    }

    public void weixinLogin(Map<String, String> params) {

        postRequest(LoginParamBuilder.finalUrl(userLogin),
                params, "weixin_login", "object");
    }

    public void weiboLogin(Map<String, String> params) {

        postRequest(LoginParamBuilder.finalUrl(userLogin),
                params, "weibo_login", "object");
    }

    public void register(Map<String, String> params) {

        postRequest(LoginParamBuilder.finalUrl(userRegister),
                params, "register", "object");
    }

    public void authHandle(Map<String, String> params) {
        postRequest(LoginParamBuilder.finalUrl(authHandle), params, "auth_handle", "object");
    }

    public void forgetPwd(Map<String, String> params) {

        postRequest(LoginParamBuilder.finalUrl(forgetPwd),
                params, "forget_password", "object");
    }

    public void changePwd(Map<String, String> params) {

        postRequest(LoginParamBuilder.finalUrl(changePwd),
                params, "change_password", "object");
    }

    public void changeUserInfo(Map<String, String> params) {

        postRequest(LoginParamBuilder.finalUrl(changeUserInfo),
                params, "change_userinfo", "object");
    }

    /**
     * Builds its own single-entry map rather than taking one from LoginParamBuilder.
     */
    public void getUserInfo(String passwordToken) {
        Map<String, String> params = new HashMap<>();
        params.put("password_token", passwordToken);

        postRequest(LoginParamBuilder.finalUrl(getUserInfo), params, "get_user_info", "object");
    }

    public void getSmsCode(Map<String, String> params) {
        postRequest(LoginParamBuilder.finalUrl(getSmsCode), params, "sms_code", "object");
    }

    public void checkSmsCode(Map<String, String> params) {
        postRequest(LoginParamBuilder.finalUrl(checkSmsCode), params, "check_sms_code",
                "object");
    }

    public void socialLogin(Map<String, String> params) {

        postRequest(LoginParamBuilder.finalUrl(userLogin),
                params, "social_login", "object");
    }

    /**
     * 重置密码
     */
    public void resetPassword(String username) {
        // Skips finalUrl, so none of the common parameters are added; the username is URI-encoded
        // before being appended to the existing query.
        String uri = resetPassUri + "&username=" + Uri.encode(username);
        asyncRequest(uri, "resetPassword", "object");
    }

    /**
     * 退出登陆
     */
    public void userLogout() {

        // Posts an empty map; the session identity travels only in finalUrl's user_id and
        // user_token query parameters.
        postRequest(LoginParamBuilder.finalUrl(userLogout),
                new HashMap<String, String>(), "user_logout", "object");
    }

    /**
     * 查询用户是否存在
     */
    public void isUserExists(String userName) {
        // For non-empty input, finalUrl always returns a URL that already has a query, so
        // appending with & keeps the URL well formed.
        String url = LoginParamBuilder.finalUrl(isUserExists) + "&user_name=" + Uri.encode(userName);
        asyncRequest(url, "is_user_exists", "object");
    }

    /**
     * 查询用户是否是合并用户
     */
    public void isUserMerged() {
        asyncRequest(LoginParamBuilder.finalUrl(isUserMerged), "is_user_merged", "object");
    }

    /**
     * 获取全局设置
     */
    public void getGlobalSettings(String imei) {
        String url = LoginParamBuilder.finalUrl(getGlobalSettings) + "&imei=" + imei;
        asyncRequest(url, "global_settings", "object");
    }

    /**
     * 根据课程id获取赠送课程
     */
    public void getGiftCourse(int courseID) {
        Map<String, String> params = new HashMap<>();
        params.put("course_id", String.valueOf(courseID));
        // The course id is sent in the body as its decimal string.
        postRequest(LoginParamBuilder.finalUrl(establishCourse),
                params, ESTABLISH_COURSE, "object");
    }

    /**
     * 教师资格证获取注册用户时类别选择
     *
     * @param parentId 父类别id
     * @param areaId   考试区域id
     */
    public void getCategory(int parentId, int areaId) {
        // Equivalent to getCategory(false, ...), which tags the response getCategory.
        getCategory(false, parentId, areaId);
    }

    /**
     * 教师资格证获取注册用户时类别选择
     *
     * @param isLow    是否低级选择
     * @param parentId 父类别id
     * @param areaId   考试区域id
     */
    public void getCategory(boolean isLow, int parentId, int areaId) {
        String url = LoginParamBuilder.finalUrl(getCategory);
        StringBuilder sbUrl = new StringBuilder(url);
        // Zero means not set: a zero parentId or areaId is left out, so getCategory(2, 0) requests
        // only &parent_id=2.
        if (parentId != 0) {
            sbUrl.append("&parent_id=").append(parentId);
        }
        if (areaId != 0) {
            sbUrl.append("&area_id=").append(areaId);
        }
        // isLow only chooses between the getLowCategory and getCategory tags; the URL is the same
        // either way.
        asyncRequest(sbUrl.toString(), isLow ?
                "getLowCategory" : "getCategory", "object");
    }

    /**
     * 教师资格证保存用户所填注册信息
     *
     * @param schoolType 学段ID
     * @param area_id    考试区域ID
     */
    public void setUserData(int schoolType, int area_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("category_id", String.valueOf(schoolType));
        params.put("area_id", String.valueOf(area_id));
        postRequest(LoginParamBuilder.finalUrl(JIAOSHI_SET_USER_DATA),
                params, "JIAOSHI_SET_USER_DATA", "object");
    }

    public void sendSubscribeMessage(String openID, String templateID) {
        Map<String, String> map = new HashMap<>();
        // scene is the literal 1000 sent as text, alongside the caller's template and open ids.
        map.put("scene", String.valueOf(1000));
        map.put("template_id", templateID);
        map.put("openid", openID);
        postRequest(LoginParamBuilder.finalUrl(SendSubscribeMessage), map, "wechat_subscribe",
                "object");
    }

    /**
     * 获取考试列表
     * type 含 gwy 时为公务员考试列表
     */
    public void getExamList(String type) {
        String host = null;
        // A null type returns without sending any request.
        if (type != null) {
            // A type containing gwy builds the host from LoginModel.mAppType; any other type uses
            // the institution exams endpoint.
            if (type.contains("gwy")) {
                host = "https://api.example/" + LoginModel.mAppType + "/get_exams";
            } else {
                host = "https://api.example/institution/get_exams";
            }
            asyncRequest(LoginParamBuilder.finalUrl(host), "examList", "object");
        }
    }

    /**
     * 设置考试接口
     */
    public void setExam(String exam_id, String type) {
        String host = null;
        // Unlike getExamList, there is no null check, so type must not be null; the host choice
        // follows the same gwy rule.
        if (type.contains("gwy")) {
            host = "https://api.example/" + LoginModel.mAppType + "/set_exam";
        } else {
            host = "https://api.example/institution/set_exam";
        }
        postRequest(LoginParamBuilder.finalUrl(host),
                LoginParamBuilder.setExam(exam_id), "set_exam", "object");
    }

    public void mergeAccount(String newUserID, String newUserToken, String oldUserID,
                             String oldUserToken) {
        // The new account's id and token are sent as the source and the old account's as the
        // target, all appended raw to finalUrl's query.
        String url = LoginParamBuilder.finalUrl(mergeAccount) +
                "&source_user_id=" + newUserID +
                "&source_user_token=" + newUserToken +
                "&target_user_id=" + oldUserID +
                "&target_user_token=" + oldUserToken;
        asyncRequest(url, "merge_user", "object");
    }
}
