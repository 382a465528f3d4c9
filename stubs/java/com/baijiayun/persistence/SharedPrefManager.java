// Stand-in for the Baijia video player SDK: keeps a list as JSON in shared preferences.
package com.baijiayun.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.LinkedList;
import java.util.List;

public class SharedPrefManager {

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public SharedPrefManager(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void save(String key, List<?> items) {
        preferences.edit().putString(key, gson.toJson(items)).apply();
    }

    /**
     * The saved list, or null when none is saved or it cannot be read.
     */
    public <T> LinkedList<T> load(String key, Class<T> clazz) {
        String json = preferences.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            LinkedList<T> items = new LinkedList<>();
            for (JsonElement element : array) {
                items.add(gson.fromJson(element, clazz));
            }
            return items;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
