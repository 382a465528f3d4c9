// Stand-in for the 多贝云 lesson SDK (com.lanberio): JSON text to a bean with Gson.
package com.lanberio.util;

import com.google.gson.Gson;

public final class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
