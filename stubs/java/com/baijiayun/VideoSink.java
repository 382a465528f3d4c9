// Stand-in for the vendor WebRTC SDK (com.baijiayun): receives video frames.
package com.baijiayun;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
