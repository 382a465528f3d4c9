/*
 * Values of the sms_code_action parameter that tell the SMS-code flows apart.
 */
package com.mitevan.lib_login;

/**
 * 保存应用常量
 */

public interface LoginConstants {
    //验证码操作设置
    String SMS_CODE_ACTION_REG = "reg";
    String SMS_CODE_ACTION_UPDATE = "update";
    String SMS_CODE_ACTION_BIND = "bind";
    String SMS_CODE_ACTION_TOKENLOGIN = "token_login";
    String SMS_CODE_ACTION_RESETPSWD = "resetPswd";
}
