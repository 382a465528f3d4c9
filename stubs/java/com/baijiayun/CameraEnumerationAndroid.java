// Stand-in for the vendor WebRTC SDK (com.baijiayun): capture formats and size choice.
package com.baijiayun;

import java.util.List;

public class CameraEnumerationAndroid {
    public static class CaptureFormat {
        public static class FramerateRange {
            public int min;
            public int max;

            public FramerateRange(int min, int max) {
                this.min = min;
                this.max = max;
            }
        }

        public final int width;
        public final int height;
        public final FramerateRange framerate;

        public CaptureFormat(int width, int height, int minFramerate, int maxFramerate) {
            this.width = width;
            this.height = height;
            this.framerate = new FramerateRange(minFramerate, maxFramerate);
        }
    }

    /** The size whose width and height differ least in sum from the requested ones. */
    public static Size getClosestSupportedSize(List<Size> supportedSizes, int requestedWidth, int requestedHeight) {
        Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        for (Size size : supportedSizes) {
            int diff = Math.abs(requestedWidth - size.width) + Math.abs(requestedHeight - size.height);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = size;
            }
        }
        return best;
    }
}
