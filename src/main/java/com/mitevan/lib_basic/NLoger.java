/*
 * Thin wrappers over android.util.Log; String.valueOf turns a null message into the text null
 * instead of failing.
 */
package com.mitevan.lib_basic;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调试日志
 */
public class NLoger {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * 格式化打印json，不是json时原样打印
     */
    public static void json(String tag, String json) {
        String text = String.valueOf(json);
        try {
            String trimmed = text.trim();
            if (trimmed.startsWith("{")) {
                // Only text starting with { or [ is reformatted with a 4-space indent; other text,
                // or JSON that fails to parse, is logged unchanged.
                text = new JSONObject(trimmed).toString(4);
            } else if (trimmed.startsWith("[")) {
                text = new JSONArray(trimmed).toString(4);
            }
        } catch (JSONException e) {
            // 原样打印
        }
        Log.i(tag, text);
    }
}
