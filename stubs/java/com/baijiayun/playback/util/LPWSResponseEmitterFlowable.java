// Stand-in for the Baijia playback SDK: emits the server's messages of one key into a Flowable, read like LPWSResponseEmitter does.
package com.baijiayun.playback.util;

import com.baijiayun.playback.mockserver.LPWSServer;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

public class LPWSResponseEmitterFlowable<T> implements FlowableOnSubscribe<T> {

    private final LPWSServer server;
    private final Class<?> clazz;
    private final String key;

    public LPWSResponseEmitterFlowable(LPWSServer server, Class<T> clazz, String key) {
        this.server = server;
        this.clazz = clazz;
        this.key = key;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void subscribe(FlowableEmitter<T> emitter) {
        LPWSServer.OnMessageListener listener = message -> emitter.onNext((T) LPWSResponseEmitter.convert(message, clazz));
        server.addListener(key, listener);
        emitter.setCancellable(() -> server.removeListener(key, listener));
    }
}
