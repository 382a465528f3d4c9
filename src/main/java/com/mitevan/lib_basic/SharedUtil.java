/*
 * Typed get and put helpers over one private preferences file reached through ContextUtil, so
 * ContextUtil.init must run before any call. Writes use apply, which updates memory at once and
 * saves to disk in the background.
 */
package com.mitevan.lib_basic;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 全局SharedPreferences存取。未存过的int为-1，long为0，boolean为false，String为""
 */
public class SharedUtil {

    private static final String FILE_NAME = "yaoguo_shared";

    private static SharedPreferences getSp() {
        return ContextUtil.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putData(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    public static void putData(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }

    public static void putData(String key, long value) {
        getSp().edit().putLong(key, value).apply();
    }

    public static void putData(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key) {
        return getSp().getString(key, "");
    }

    public static int getInt(String key) {
        // A stored -1 cannot be told apart from a missing key. Reading a key saved under another
        // type throws ClassCastException, for example getInt on a key written by the String
        // overload.
        return getSp().getInt(key, -1);
    }

    public static long getLong(String key) {
        return getSp().getLong(key, 0L);
    }

    public static boolean getBoolean(String key) {
        return getSp().getBoolean(key, false);
    }
}
