/*
 * Endpoint strings that LoginRequest and LoginParamBuilder use unqualified by implementing this
 * interface; as interface fields they are implicitly public static final.
 */
package com.mitevan.lib_login.volley;

import com.mitevan.lib_basic.volley.ApiConstants;

public interface LoginApiConstants extends ApiConstants {

    // 账号相关接口
    String userLogin = "https://api.example/common/user_login";
    String userRegister = "https://api.example/common/user_register";
    String authHandle = "https://api.example/common/auth_handle";
    String forgetPwd = "https://api.example/common/reset_password";
    String changePwd = "https://api.example/common/user_pswd_update";
    String getUserInfo = "https://api.example/common/get_user_info";
    String changeUserInfo = "https://api.example/common/user_info_update";
    /**
     * finalUrl matches this exact string with contains, and only for it and one handwriting path
     * does it switch to a seconds timestamp plus a tk token, so editing it changes which
     * parameters SMS code requests carry.
     */
    String getSmsCode = "https://api.example/common/gen_mobile_token_safety";
    String checkSmsCode = "https://api.example/common/validate_mobile_token";
    String serverCurrentTime = "https://api.example/common/server_current_time";
    String isUserExists = "https://api.example/common/is_user_exists";
    /**
     * Already holds a query string, so resetPassword appends the username with an ampersand and
     * sends it without finalUrl's common parameters.
     */
    String resetPassUri = "http://mail.example/api/sendmail/mail.php?app=daily";
    String userLogout = "https://api.example/common/user_logout";
    String getGlobalSettings = "https://api.example/quizbank/get_global_settings";
    String establishCourse = "https://api.example/course/establish_course";
    // 教师资格证设置用户数据
    String JIAOSHI_SET_USER_DATA = "https://api.example/jiaoshi/set_user_data";
    // 教师资格证获取考试类别
    String getCategory = "https://api.example/jiaoshi/get_category";
    // 微信发送订阅消息
    String SendSubscribeMessage = "https://api.example/course/wechat_subscribe";
    // 账号合并
    String mergeAccount = "https://api.example/common/merge_user";
    // 查询用户是否是合并用户
    String isUserMerged = "https://api.example/common/is_user_merged";
}
