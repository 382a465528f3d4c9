/*
 * Capture start and stop callbacks, plus a hook that may replace each frame.
 */
package org.dalsano.webrtc.sdk.video;

import com.baijiayun.VideoFrame;

public interface IVideoFrameListener {
    void onCapturerStarted(boolean b);

    VideoFrame transformFrame(VideoFrame videoFrame);

    void onCapturerStopped();
}
