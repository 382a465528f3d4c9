/*
 * Static holder for the Application given to init; both getters return that same object, and both
 * return null until init is called.
 */
package com.mitevan.lib_basic;

import android.app.Application;
import android.content.Context;

/**
 * 全局Context，由Application启动时设置
 */
public class ContextUtil {

    private static Application mApp;

    public static void init(Application app) {
        mApp = app;
    }

    public static Application getApp() {
        return mApp;
    }

    public static Context getContext() {
        return mApp;
    }
}
