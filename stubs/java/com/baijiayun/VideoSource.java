// Stand-in for the vendor WebRTC SDK (com.baijiayun): the encoder-side video source settings.
package com.baijiayun;

public class VideoSource {
    public enum EncMirrorMode { NO_MIRROR, HORIZON_MIRROR, VERTICAL_MIRROR, HORIZON_VERTICAL_MIRROR }
}
