/*
 * Sets the live SDK environment prefix, then initialises the video player SDK with the application
 * context from ContextUtil.
 */
package com.mitevan.lib_basic;

import com.baijiahulian.BJVideoPlayerSDK;
import com.baijiahulian.livecore.LiveSDK;

public class BJManager {

    public static void init() {
        LiveSDK.customEnvironmentPrefix = "yaoguo";
        BJVideoPlayerSDK.getInstance().init(ContextUtil.getApp());
    }

}
