// Stand-in for the Baijia playback SDK: the room's message channel: listeners by message key, and the messages handed to them.
package com.baijiayun.playback.mockserver;

import com.google.gson.JsonElement;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LPWSServer {

    public interface OnMessageListener {
        void onMessage(JsonElement message);
    }

    private final Map<String, List<OnMessageListener>> listeners = new ConcurrentHashMap<>();

    public void addListener(String key, OnMessageListener listener) {
        List<OnMessageListener> list = listeners.get(key);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(key, list);
        }
        list.add(listener);
    }

    public void removeListener(String key, OnMessageListener listener) {
        List<OnMessageListener> list = listeners.get(key);
        if (list != null) {
            list.remove(listener);
        }
    }

    /**
     * Hands a message (an object, or an array for the list keys) to the listeners of its key.
     */
    public void sendMessage(String key, JsonElement message) {
        List<OnMessageListener> list = listeners.get(key);
        if (list == null) return;
        for (OnMessageListener listener : list) {
            listener.onMessage(message);
        }
    }
}
