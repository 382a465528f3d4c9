/*
 * String save and read on a SharedPreferences passed in by the caller; save uses apply, so the
 * write reaches disk asynchronously.
 */
package com.mitevan.lib_basic;

import android.content.SharedPreferences;

public class SpUtil {

    public static void save(SharedPreferences sp, String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public static String getString(SharedPreferences sp, String key, String defValue) {
        return sp.getString(key, defValue);
    }
}
