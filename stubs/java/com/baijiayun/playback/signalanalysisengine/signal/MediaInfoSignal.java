// Stand-in for the Baijia playback SDK: a media publish signal, read from its JSON.
package com.baijiayun.playback.signalanalysisengine.signal;

public class MediaInfoSignal extends Signal {

    public MediaInfoSignal() {
    }
}
