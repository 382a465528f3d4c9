/*
 * A frame chain stage that returns the frame to pass on and receives capture and lifecycle events.
 */
package org.dalsano.webrtc.sdk.video;

import com.baijiayun.VideoFrame;

public interface VloudVideoProcessor {
    VideoFrame processFrame(VideoFrame frame);
    void onCapturerStarted(boolean success);
    void onCapturerStopped();
    void start();
    void stop();
}
