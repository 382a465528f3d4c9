// Stand-in for the vendor WebRTC SDK (com.baijiayun): a video source (camera or screen).
package com.baijiayun;

public interface VideoCapturer {
    void stopCapture() throws InterruptedException;
}
