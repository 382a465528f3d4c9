/*
 * Provides a stable device ID. sync reads the stored value, or creates one and stores it, then
 * caches it in a static field that getID returns.
 */
package com.mitevan.lib_basic;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备唯一标识：首次取ANDROID_ID（无效时随机生成），存下后一直使用同一个
 */
public class OpenUDIDManager {

    private static final String PREF_NAME = "openudid_prefs";
    private static final String KEY_ID = "openudid";
    // 一批设备共用的无效ANDROID_ID
    private static final String INVALID_ANDROID_ID = "9774d56d682e549c";

    private static String mID;

    public static void sync(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Empty or known-shared ANDROID_ID values are replaced by a random UUID without
            // dashes, which is 32 hex characters.
            if (TextUtils.isEmpty(id) || INVALID_ANDROID_ID.equals(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
            }
            // The ID is saved only when newly created, so later syncs keep returning the same
            // value even if ANDROID_ID changes.
            sp.edit().putString(KEY_ID, id).apply();
        }
        mID = id;
    }

    /**
     * sync之前为null
     */
    public static String getID() {
        return mID;
    }
}
