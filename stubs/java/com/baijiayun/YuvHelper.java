// Stand-in for the vendor WebRTC SDK (com.baijiayun): plane copies between YUV layouts.
package com.baijiayun;

import java.nio.ByteBuffer;

public class YuvHelper {
    /** Copies Y, then interleaves the two given chroma planes (first, second) into dst. */
    public static void I420ToNV12(ByteBuffer srcY, int srcStrideY, ByteBuffer srcU, int srcStrideU, ByteBuffer srcV,
                                  int srcStrideV, ByteBuffer dst, int width, int height) {
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                dst.put(srcY.get(row * srcStrideY + col));
            }
        }
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        for (int row = 0; row < chromaHeight; row++) {
            for (int col = 0; col < chromaWidth; col++) {
                dst.put(srcU.get(row * srcStrideU + col));
                dst.put(srcV.get(row * srcStrideV + col));
            }
        }
    }
}
