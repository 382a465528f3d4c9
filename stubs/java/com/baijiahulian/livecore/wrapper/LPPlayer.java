// Stand-in for the Baijia live-class SDK: the stream player; it keeps which user plays on which view, its streams and its link, and renders nothing.
package com.baijiahulian.livecore.wrapper;

import android.view.View;

import com.baijiahulian.livecore.context.LPConstants;
import com.baijiahulian.livecore.wrapper.model.LPAVMediaModel;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LPPlayer {

    private final Map<String, View> playing = new HashMap<>();
    private final ConcurrentHashMap<Integer, LPAVMediaModel> chmUserStream = new ConcurrentHashMap<>();
    private LPConstants.LPLinkType linkType = LPConstants.LPLinkType.TCP;

    public void playVideo(String userId, View renderView) {
        playing.put(userId, renderView);
    }

    public void stopAll() {
        playing.clear();
    }

    public boolean isVideoPlaying(String userId) {
        return playing.containsKey(userId);
    }

    /**
     * The streams played, by user id.
     */
    public ConcurrentHashMap<Integer, LPAVMediaModel> getChmUserStream() {
        return chmUserStream;
    }

    public String getStreamName(int userId, int publishIndex) {
        return userId + "_" + publishIndex;
    }

    public LPConstants.LPLinkType getLinkType() {
        return linkType;
    }

    public void setLinkType(LPConstants.LPLinkType linkType) {
        this.linkType = linkType;
    }

    /**
     * Moves the played streams to the given UDP server.
     */
    public void switchUDPIpAndPort(String ip, int port) {
        for (LPAVMediaModel media : chmUserStream.values()) {
            media.userIpAddr = ip;
            media.userPort = port;
        }
    }
}
