// Stand-in for the live video engine: no native engine, so every stream has received and buffered nothing.
package com.ixtavan.baijiashilian.liveplayer;

import java.util.HashMap;

public class LivePlayer {

    public LivePlayerInfo getStreamInfo(int streamId) {
        HashMap<String, Object> stream = new HashMap<>();
        stream.put("audioBufferLength", 0.0);
        stream.put("audioBytesPerSecond", 0);
        stream.put("audioLossRate", 0);
        stream.put("bufferTimeMax", 0.0);
        stream.put("videoBytesPerSecond", 0);
        stream.put("videoBufferLength", 0.0);
        stream.put("videoLossRate", 0);
        HashMap<String, Object> playInfo = new HashMap<>();
        playInfo.put("stream", stream);
        return new LivePlayerInfo(playInfo);
    }
}
