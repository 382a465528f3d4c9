// Stand-in for the Baijia live SDK (old): the recorder; it keeps its link, definition and attached camera and microphone, and captures nothing.
package com.baijiahulian.livecore.wrapper;

import com.baijiahulian.livecore.context.LPConstants;
import com.baijiahulian.livecore.models.LPIpAddress;
import com.ixtavan.baijiashilian.liveplayer.LivePlayer;
import com.ixtavan.baijiashilian.liveplayer.LivePlayerInfo;

public class LPRecorder {

    private final LivePlayer livePlayer;
    private final LPIpAddress upLinkServer = new LPIpAddress();
    private LPConstants.LPLinkType linkType = LPConstants.LPLinkType.TCP;
    private LPConstants.LPResolutionType videoDefinition = LPConstants.LPResolutionType.LOW;
    private boolean videoAttached;
    private boolean audioAttached;
    private int streamId;
    private int publishIndex;
    private String streamName;

    public LPRecorder(LivePlayer livePlayer) {
        this.livePlayer = livePlayer;
    }

    public LPConstants.LPLinkType getLinkType() {
        return linkType;
    }

    public void setLinkType(LPConstants.LPLinkType linkType) {
        this.linkType = linkType;
    }

    public void switchUDPLink(String ip, int port) {
        upLinkServer.ipAddr = ip;
        upLinkServer.port = port;
    }

    public LPIpAddress getUpLinkServer() {
        return upLinkServer;
    }

    public LPConstants.LPResolutionType getVideoDefinition() {
        return videoDefinition;
    }

    public void setCaptureVideoDefinition(LPConstants.LPResolutionType definition) {
        videoDefinition = definition;
    }

    public boolean isVideoAttached() {
        return videoAttached;
    }

    public void attachVideo() {
        videoAttached = true;
    }

    public void detachVideo() {
        videoAttached = false;
    }

    public boolean isAudioAttached() {
        return audioAttached;
    }

    public void attachAudio() {
        audioAttached = true;
    }

    public void detachAudio() {
        audioAttached = false;
    }

    /**
     * Publishes while the camera or the microphone is attached.
     */
    public boolean isPublishing() {
        return videoAttached || audioAttached;
    }

    public int getPublishIndex() {
        return publishIndex;
    }

    public String getStreamName() {
        return streamName;
    }

    public int getStreamId() {
        return streamId;
    }

    public LivePlayerInfo getStreamInfo(int streamId) {
        return livePlayer.getStreamInfo(streamId);
    }
}
