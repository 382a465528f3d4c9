// Stand-in for the vendor RTC SDK (org.jaltavia.sdk): a user's stream state: published and muted per kind; both kinds start muted.
package org.jaltavia.sdk.model.output;

public class BRTCStream {
    private final String userId;
    private final String streamId;
    private boolean audioPublished;
    private boolean videoPublished;
    private boolean audioMuted = true;
    private boolean videoMuted = true;
    private boolean living;

    public BRTCStream(String userId, String streamId) {
        this.userId = userId;
        this.streamId = streamId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isAudioMuted() {
        return audioMuted;
    }

    public void setAudioMuted(boolean audioMuted) {
        this.audioMuted = audioMuted;
    }

    public boolean isVideoMuted() {
        return videoMuted;
    }

    public void setVideoMuted(boolean videoMuted) {
        this.videoMuted = videoMuted;
    }

    public boolean isLiving() {
        return living;
    }

    public void setLiving(boolean living) {
        this.living = living;
    }

    public void setAudioPublished(boolean audioPublished) {
        this.audioPublished = audioPublished;
    }

    public void setVideoPublished(boolean videoPublished) {
        this.videoPublished = videoPublished;
    }
}
