// Stand-in for the Baijia playback SDK: emits the server's messages of one key, read into the given class (a JSON array into a list of it).
package com.baijiayun.playback.util;

import com.baijiayun.playback.bean.models.LPJsonModel;
import com.baijiayun.playback.mockserver.LPWSServer;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class LPWSResponseEmitter<T> implements ObservableOnSubscribe<T> {

    private final LPWSServer server;
    private final Class<?> clazz;
    private final String key;

    public LPWSResponseEmitter(LPWSServer server, Class<T> clazz, String key) {
        this.server = server;
        this.clazz = clazz;
        this.key = key;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void subscribe(ObservableEmitter<T> emitter) {
        LPWSServer.OnMessageListener listener = message -> emitter.onNext((T) convert(message, clazz));
        server.addListener(key, listener);
        emitter.setCancellable(() -> server.removeListener(key, listener));
    }

    static Object convert(JsonElement message, Class<?> clazz) {
        if (message.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement element : message.getAsJsonArray()) {
                list.add(convert(element, clazz));
            }
            return list;
        }
        if (clazz == LPJsonModel.class) {
            LPJsonModel model = new LPJsonModel();
            model.data = message.getAsJsonObject();
            return model;
        }
        return PBJsonUtils.parseJsonObject(message, clazz);
    }
}
