// Stand-in for the vendor WebRTC SDK (org.dalsano.webrtc.sdk): how a captured frame is to be adapted.
package org.dalsano.webrtc.sdk.video;

public class FrameAdaptationParameters {
}
