// Stand-in for the Baijia video player SDK: how the video view sizes its picture.
package com.baijiahulian.player.videoview;

public class MeasureHelper {

    private boolean fullScreen;

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }
}
