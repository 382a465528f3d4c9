// Stand-in for the vendor RTC SDK (org.jaltavia.sdk): what a room member may publish.
package org.jaltavia.sdk.model.input;

public class BRTCConfig {
    protected boolean audioEnable = true;
    protected boolean videoEnable = true;
    protected int videoStreamCount = 1;

    public boolean getAudioEnable() {
        return audioEnable;
    }

    public boolean getVideoEnable() {
        return videoEnable;
    }

    public int getVideoStreamCount() {
        return videoStreamCount;
    }
}
