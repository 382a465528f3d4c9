// Stand-in for the vendor WebRTC SDK (com.baijiayun): applies the capturer's adaptation to a frame; without native scaling the frame goes on unchanged, with one more reference for the caller to release.
package com.baijiayun;

import org.dalsano.webrtc.sdk.video.FrameAdaptationParameters;

public class u0 {
    public static VideoFrame a(VideoFrame frame, FrameAdaptationParameters parameters) {
        frame.retain();
        return frame;
    }
}
