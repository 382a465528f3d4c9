/*
 * Starts the speech SDK with the app id from LibBasicConfig and turns the SDK's log output on.
 */
package com.mitevan.lib_basic;

import com.mitevan.lib_basic.bean.LibBasicConfig;
import com.iflytek.cloud.Setting;
import com.iflytek.cloud.SpeechUtility;

public class XFManager {

    public static void init() {
        SpeechUtility.createUtility(ContextUtil.getContext(),
            "appid=" + LibBasicConfig.XFAPPID);

        // 设置日志开关，设置成false时关闭语音云SDK日志打印
        Setting.setShowLog(true);
    }
}
