// Stand-in for the vendor RTC SDK (org.jaltavia.sdk): the video encoder settings.
package org.jaltavia.sdk.model.input;

public class BRTCSendVideoConfig {
    public enum VideoCodec { H264, VP8 }

    public enum FRAME_RATE {
        FRAME_RATE_FPS_15(15), FRAME_RATE_FPS_20(20), FRAME_RATE_FPS_30(30);

        private final int value;

        FRAME_RATE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static class Resolution {
        public int width;
        public int height;

        public Resolution(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public Resolution resolution = new Resolution(640, 360);
    public int bitrate = 400;
    public int fps = FRAME_RATE.FRAME_RATE_FPS_15.getValue();
    public VideoCodec codec = VideoCodec.H264;
}
