/*
 * Encodes a video frame as JPEG bytes. It converts the frame to I420, interleaves the chroma into
 * one buffer, copies that buffer to a byte array and compresses it with Android's YuvImage.
 */
package org.dalsano.webrtc.sdk;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.baijiayun.VideoFrame;
import com.baijiayun.YuvHelper;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class  Utils {

    public static byte[] convertToJpeg(VideoFrame videoFrame, int quality) {
        VideoFrame.I420Buffer i420Buffer = videoFrame.getBuffer().toI420();
        // The size counts stride bytes, not width. For example, strides 640, 320 and 320 with
        // height 480 give 640*480 + 320*480/2 + 320*480/2 = 460800 bytes.
        int size = i420Buffer.getStrideY() * i420Buffer.getHeight() +
                i420Buffer.getStrideU() * i420Buffer.getHeight() / 2 +
                i420Buffer.getStrideV() * i420Buffer.getHeight() / 2;
        ByteBuffer nv12 = ByteBuffer.allocateDirect(size);
        // The V and U planes are passed in each other's places, so the interleaved chroma comes
        // out V first, matching the NV21 format declared for YuvImage below.
        YuvHelper.I420ToNV12(i420Buffer.getDataY(), i420Buffer.getStrideY(),
                i420Buffer.getDataV(), i420Buffer.getStrideV(),
                i420Buffer.getDataU(), i420Buffer.getStrideU(),
                nv12, i420Buffer.getWidth(), i420Buffer.getHeight());
        byte[] nv12Byte = new byte[size];
        nv12.rewind();
        nv12.get(nv12Byte);

        YuvImage yuvImage = new YuvImage(nv12Byte, ImageFormat.NV21, i420Buffer.getWidth(), i420Buffer.getHeight(), null);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(size);
        yuvImage.compressToJpeg(new Rect(0, 0, i420Buffer.getWidth(), i420Buffer.getHeight()), quality, outputStream);
        // Releases the buffer returned by toI420; the incoming frame itself is not released here.
        i420Buffer.release();
        return outputStream.toByteArray();
    }

}
