// Stand-in for the Baijia live-class SDK: the stream player; it keeps which user plays on which view and renders nothing.
package com.baijiahulian.livecore.wrapper;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class LPPlayer {

    private final Map<String, View> playing = new HashMap<>();

    public void playVideo(String userId, View renderView) {
        playing.put(userId, renderView);
    }

    public void stopAll() {
        playing.clear();
    }
}
