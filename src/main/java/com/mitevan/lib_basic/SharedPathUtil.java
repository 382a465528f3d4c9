/*
 * Stores strings in their own private preferences file, reached through ContextUtil, so clear
 * wipes only this file; ContextUtil.init must have run first.
 */
package com.mitevan.lib_basic;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 草稿纸笔迹的存取，与SharedUtil分开存放，可整体清空
 */
public class SharedPathUtil {

    private static final String FILE_NAME = "yaoguo_scratch_path";

    private static SharedPreferences getSp() {
        return ContextUtil.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putData(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        // Missing keys return an empty string rather than null.
        return getSp().getString(key, "");
    }

    public static void clear() {
        getSp().edit().clear().apply();
    }
}
