package com.mitevan.quizbank;

import android.content.Context;

/**
 * 友盟推送入口。友盟推送 SDK 不在本应用中（推送走个推，见 GeTuiManager），
 * start 没有可以启动的服务，什么也不做，也不报告启动成功。
 */
public class UMPushManager {

    public static void start(Context context) {
    }
}
