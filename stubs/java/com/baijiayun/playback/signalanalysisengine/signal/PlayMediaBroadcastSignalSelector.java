// Stand-in for the Baijia playback SDK: keeps the play_media broadcasts.
package com.baijiayun.playback.signalanalysisengine.signal;

public class PlayMediaBroadcastSignalSelector extends BaseBroadcastSignalSelector {

    @Override
    public String getKey() {
        return "play_media";
    }
}
