/*
 * Applies a GPU beauty filter to texture frames in a processor chain. processFrame first lets an
 * optional listener transform the frame. When enabled, it draws the texture through an
 * input-plus-beauty filter group into an offscreen framebuffer and wraps that texture as a new
 * frame. The filters are built in the constructor and again in onCapturerStarted after release,
 * and release frees them on capture stop or stop().
 */
package org.dalsano.webrtc.sdk.video;

import android.opengl.GLES20;
import android.os.Handler;

import com.baijiayun.RendererCommon;
import com.baijiayun.TextureBufferImpl;
import com.baijiayun.VideoFrame;
import com.baijiayun.YuvConverter;
import com.baijiayun.gpuimage.FrameBuffer;
import com.baijiayun.gpuimage.GPUImageAntiqueFilter;
import com.baijiayun.gpuimage.GPUImageBeautifyFilter;
import com.baijiayun.gpuimage.GPUImageFilterGroup;
import com.baijiayun.gpuimage.GPUImageGrayscaleFilter;
import com.baijiayun.gpuimage.GPUImageOesInputFilter;
import com.baijiayun.gpuimage.OpenGlUtils;
import com.baijiayun.gpuimage.TextureRotationUtil;
import com.baijiayun.utils.LogUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.dalsano.webrtc.sdk.VloudClient;

public class GPUImageProcessor implements VloudVideoProcessor, IBeautyObserver {
    private static final String TAG = "GPUImageProcessor";
    /**
     * Held by processFrame while drawing and by stop() while tearing down, so the two never
     * overlap.
     */
    private final Object lock = new Object();

    private IVideoFrameListener frameListener;
    private GPUImageFilterGroup filterGroup;
    private FrameBuffer frameBuffer;
    private boolean initialized;
    private boolean enabled;

    private Handler handler;
    private YuvConverter yuvConverter;

    private final FloatBuffer vertexBuffer;
    private final FloatBuffer textureBuffer;
    private int frameWidth;
    private int frameHeight;

    private GPUImageBeautifyFilter beautifyFilter;
    private GPUImageOesInputFilter oesInputFilter;
    private GPUImageGrayscaleFilter grayscaleFilter;
    private GPUImageAntiqueFilter antiqueFilter;

    public GPUImageProcessor(Handler handler) {
        this.handler = handler;
        // The buffers are direct and native-ordered at 4 bytes per float, and position(0) lets
        // each draw read from the start.
        vertexBuffer = ByteBuffer.allocateDirect(OpenGlUtils.CUBE.length * 4).
                order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(OpenGlUtils.CUBE).position(0);
        float[] textureCords = TextureRotationUtil.TEXTURE_NO_ROTATION;
        textureBuffer = ByteBuffer.allocateDirect(textureCords.length * 4).
                order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureBuffer.put(textureCords).position(0);

        yuvConverter = new YuvConverter();
        initFilters();
    }

    private void initFilters() {
        if (initialized) return;
        filterGroup = new GPUImageFilterGroup();
        oesInputFilter = new GPUImageOesInputFilter();
        filterGroup.addFilter(oesInputFilter);
        beautifyFilter = new GPUImageBeautifyFilter();
        filterGroup.addFilter(beautifyFilter);
        // The starting enabled state comes from the client's global beauty setting, and setEnabled
        // and stop() change it later.
        enabled = VloudClient.getInstance().isBeautyEnabled();
        initialized = true;
    }

    private VideoFrame processTexture(VideoFrame videoFrame) {
        TextureBufferImpl buffer = (TextureBufferImpl) videoFrame.getBuffer();
        /* prepare data*/
        if (frameWidth != buffer.getWidth() || frameHeight != buffer.getHeight()) {
            // A size change, for example 640x480 to 1280x720, resizes the filters and replaces the
            // framebuffer, while same-size frames reuse both.
            frameWidth = buffer.getWidth();
            frameHeight = buffer.getHeight();
            filterGroup.onOutputSizeChanged(frameWidth, frameHeight);

            if (frameBuffer != null) {
                frameBuffer.destroy();
            }
            frameBuffer = new FrameBuffer(frameWidth, frameHeight);
            frameBuffer.init();
        }

        // The filters sample the input with the input's own transform matrix, converted to the GL
        // matrix layout.
        filterGroup.setTextureTransform(
                RendererCommon.convertMatrixFromAndroidGraphicsMatrix(buffer.getTransformMatrix()));

        filterGroup.draw(
                buffer.getTextureId(), frameBuffer.getFrameBufferId(),
                vertexBuffer, textureBuffer);
        // Blocks until drawing finishes, so the texture is complete before the frame leaves this
        // method.
        GLES20.glFinish();

        // The output is an RGB texture frame on the framebuffer's texture and reuses the input's
        // transform, and the next draw writes over this same texture.
        TextureBufferImpl outputBuffer = new TextureBufferImpl(frameWidth, frameHeight,
                VideoFrame.TextureBuffer.Type.RGB, frameBuffer.getTextureId(),
                buffer.getTransformMatrix(),
                handler, yuvConverter, null);

        return new VideoFrame(outputBuffer, videoFrame.getRotation(), videoFrame.getTimestampNs());
    }

    /**
     * Frees the filter group and framebuffer and clears initialized. The handler and YUV converter
     * stay for the next capture, and onCapturerStarted rebuilds the filters before setting them up.
     */
    private void release() {
        if (filterGroup != null) {
            filterGroup.destroy();
            filterGroup = null;
        }
        if (frameBuffer != null) {
            frameBuffer.destroy();
            frameBuffer = null;
        }
        // A zero size makes processTexture treat the next frame as a size change and build a new
        // framebuffer.
        frameWidth = 0;
        frameHeight = 0;
        initialized = false;
    }

    @Override
    public void setBeautyLevel(float level) {
        LogUtil.d(TAG, "set beauty level: " + level);
        if (beautifyFilter != null) {
            beautifyFilter.setBeautyLevel(level);
        }
    }

    @Override
    public void setBrightLevel(float level) {
        LogUtil.d(TAG, "set bright level: " + level);
        if (beautifyFilter != null) {
            beautifyFilter.setBrightLevel(level);
        }
    }

    @Override
    public void setEnabled(boolean isEnable) {
        LogUtil.d(TAG, "set enabled: " + isEnable);
        // Only the flag changes here, and while it is false processFrame returns frames without
        // filtering them.
        enabled = isEnable;
    }

    @Override
    public VideoFrame processFrame(VideoFrame videoFrame) {
        VideoFrame workingFrame = videoFrame;
        if (frameListener != null) {
            workingFrame = frameListener.transformFrame(workingFrame);
        }
        // The unlocked check skips locking when disabled, and the recheck inside the lock covers a
        // stop() that ran in between.
        if (!enabled) return workingFrame;
        synchronized (lock) {
            if (!enabled) return workingFrame;

            // Only texture frames are filtered, and other buffer types such as I420 pass through
            // unchanged.
            if (workingFrame.getBuffer() instanceof VideoFrame.TextureBuffer) {
                return processTexture(workingFrame);
            }
        }
        return workingFrame;
    }

    public YuvConverter getYuvConverter() {
        return yuvConverter;
    }

    public void setFrameListener(IVideoFrameListener listener) {
        this.frameListener = listener;
    }

    @Override
    public void onCapturerStarted(boolean b) {
        // Rebuilds the filter group if release cleared it, then initializes it, after the listener
        // has been told about the start.
        initFilters();
        if (frameListener != null) {
            frameListener.onCapturerStarted(b);
        }
        if (filterGroup != null) {
            filterGroup.init();
        }
    }

    @Override
    public void onCapturerStopped() {
        if (frameListener != null) {
            frameListener.onCapturerStopped();
        }
        release();
    }

    @Override
    public void start() {
        synchronized (lock) {

        }
    }

    @Override
    public void stop() {
        synchronized (lock) {
            // Clearing enabled inside the lock makes a processFrame waiting on the lock return its
            // frame unfiltered.
            enabled = false;
            release();
        }
    }
}
