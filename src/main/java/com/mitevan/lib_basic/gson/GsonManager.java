/*
 * Static helpers that turn JSON into model objects and back through a Gson that uses
 * BooleanTypeAdapter for both Boolean and boolean, so 0/1 fields map to booleans. The parse
 * helpers catch every exception and return null, while the serialising helpers let exceptions pass
 * to the caller.
 */
package com.mitevan.lib_basic.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class GsonManager {

    private static Gson mGson;

    private static Gson initGson() {
        return new GsonBuilder()
                .registerTypeAdapter(Boolean.class, new BooleanTypeAdapter())
                .registerTypeAdapter(boolean.class, new BooleanTypeAdapter())
                .create();
    }

    /**
     * Returns the cached instance when set; otherwise it returns a newly built one without storing
     * it.
     */
    private static Gson getGson() {
        if (null == mGson) {
            return initGson();
        }
        return mGson;
    }

    public static <T> T getModel(JSONObject jsonObject, Class<T> clazz) {
        // A null JSONObject returns null without calling Gson.
        if (null == jsonObject) {
            return null;
        }

        try {
            return getGson().fromJson(jsonObject.toString(), clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> T getModel(String jsonString, Class<T> clazz) {
        try {
            return getGson().fromJson(jsonString, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Takes a reflected Type so generic targets such as a List of models can be parsed.
     */
    public static <T> T getModel(String jsonString, Type type) {
        try {
            return getGson().fromJson(jsonString, type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * src 的 Class 和后面的 Class 必须要匹配，否则会抛出异常
     */
    public static String modelToString(Object src, Class<?> srcClass) {
        return getGson().toJson(src, srcClass);
    }

    /**
     * Serialises using the runtime class of src.
     */
    public static String modelToString(Object src) {
        return getGson().toJson(src);
    }

}
