// Stand-in for the vendor RTC SDK (org.jaltavia.sdk): converts between engine frames and the frames given to a listener; texture frames only.
package org.jaltavia.sdk.utils;

import android.graphics.Matrix;
import android.os.Handler;

import com.baijiayun.TextureBufferImpl;
import com.baijiayun.VideoFrame;
import com.baijiayun.YuvConverter;

import org.jaltavia.sdk.BRTCDef;

public class VideoFrameConverter {
    public static BRTCDef.BRTCVideoFrame toBrtcFrame(VideoFrame frame) {
        if (!(frame.getBuffer() instanceof VideoFrame.TextureBuffer)) {
            return null;
        }
        VideoFrame.TextureBuffer buffer = (VideoFrame.TextureBuffer) frame.getBuffer();
        BRTCDef.BRTCVideoFrame out = new BRTCDef.BRTCVideoFrame();
        out.texture.textureId = buffer.getTextureId();
        out.width = buffer.getWidth();
        out.height = buffer.getHeight();
        out.rotation = frame.getRotation();
        out.timestamp = frame.getTimestampNs();
        return out;
    }

    public static VideoFrame toVideoFrame(BRTCDef.BRTCVideoFrame frame, Handler handler, YuvConverter yuvConverter) {
        if (frame.texture == null || frame.texture.textureUnchanged == 1) {
            return null;
        }
        TextureBufferImpl buffer = new TextureBufferImpl(frame.width, frame.height, VideoFrame.TextureBuffer.Type.RGB,
                frame.texture.textureId, new Matrix(), handler, yuvConverter, null);
        return new VideoFrame(buffer, frame.rotation, frame.timestamp);
    }
}
