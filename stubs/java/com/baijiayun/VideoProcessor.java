// Stand-in for the vendor WebRTC SDK (com.baijiayun): a capturer-side frame processor.
package com.baijiayun;

import org.dalsano.webrtc.sdk.video.FrameAdaptationParameters;

public interface VideoProcessor {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    void onFrameCaptured(VideoFrame frame);

    void onFrameCaptured(VideoFrame frame, FrameAdaptationParameters parameters);

    void setSink(VideoSink sink);

    /** Applies the capturer's adaptation to a frame; without native scaling the frame goes on unchanged, with one more reference for the caller to release. */
    static VideoFrame applyFrameAdaptationParameters(VideoFrame frame, FrameAdaptationParameters parameters) {
        frame.retain();
        return frame;
    }
}
