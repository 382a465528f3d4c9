/*
 * Stores and reads a lector avatar string and arbitrary boolean flags in the private
 * "SP_lector_avatar" preferences file. All methods share one static SharedPreferences, which
 * getInstance creates lazily.
 */
package com.mitevan.lib_basic;

import android.content.Context;
import android.content.SharedPreferences;

public class LectorAvatarSP {

    private static SharedPreferences sharedPreferences;

    /**
     * Each construction replaces the shared static field, built from the application context so
     * that no caller's activity is held.
     */
    public LectorAvatarSP(Context context) {
        context = context.getApplicationContext();
        sharedPreferences = context.getSharedPreferences("SP_lector_avatar", Context.MODE_PRIVATE);
    }

    /**
     * 存储
     */
    public static void putData(Context context, String avatar) {
        // commit writes synchronously before returning.
        getInstance(context).edit().putString("lector_avatar", avatar).commit();
    }

    public static void putData(Context context, String key, boolean objectDepository) {
        getInstance(context).edit().putBoolean(key, objectDepository).commit();
    }

    public static boolean getBol(Context context, String key) {
        //如果获取不到结果时返回false
        return getInstance(context).getBoolean(key, false);
    }

    /**
     * 获取
     */
    public static String getString(Context context) {

        // Returns an empty string when no avatar has been stored.
        return getInstance(context).getString("lector_avatar", "");
    }

    /**
     * 得到保存数据的SP对象
     */
    public static SharedPreferences getInstance(Context context) {
        if (sharedPreferences == null) {
            new LectorAvatarSP(context);
        }
        return sharedPreferences;
    }
}
