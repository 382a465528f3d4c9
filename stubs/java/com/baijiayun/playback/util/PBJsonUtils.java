// Stand-in for the Baijia playback SDK: the shared Gson and its JSON helpers.
package com.baijiayun.playback.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class PBJsonUtils {

    public static Gson gson = new Gson();

    public static <T> T parseJsonObject(JsonElement jsonObject, Class<T> clazz) {
        return gson.fromJson(jsonObject, clazz);
    }

    public static JsonObject toJsonObject(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }
}
