/*
 * Offers static `init` and `identify` entry points for analytics; both bodies are empty, so calls
 * send nothing.
 */
package com.mitevan.lib_basic;

import android.content.Context;

import org.json.JSONObject;

/**
 * 诸葛统计。诸葛服务不在，初始化与用户标识都不发出
 */
public class ZhugeManager {

    public static void init(Context context) {
    }

    public static void identify(Context context, String userId, JSONObject properties) {
    }
}
