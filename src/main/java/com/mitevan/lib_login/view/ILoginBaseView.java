/*
 * Extends IBaseView with the three prompts a login screen shows about SMS and voice verification
 * codes.
 */
package com.mitevan.lib_login.view;

import com.mitevan.lib_basic.base.IBaseView;

public interface ILoginBaseView extends IBaseView {

    /**
     * 显示无法获取短信验证码提示框
     */
    void showCannotGetSmsCodeAlert();

    /**
     * 显示无法发送语音验证码Toast
     */
    void showCannotSendVoiceCodeToast();

    /**
     * 显示语音验证码发送成功Toast
     */
    void showVoiceCodeSendToast();
}
