// Stand-in for the vendor RTC engine (org.dalsano.webrtc.sdk): the video view; draws no video, counts the frames it gets and reports the first one.
package org.dalsano.webrtc.sdk;

import android.content.Context;
import android.view.View;

import com.baijiayun.RendererCommon;
import com.baijiayun.VideoFrame;
import com.baijiayun.VideoSink;

public class VloudViewRenderer extends View implements VideoSink {
    private RendererCommon.RendererEvents rendererEvents;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
    private boolean mirror;
    private boolean mirrorVertically;
    private boolean zOrderMediaOverlay;
    private int frameCount;

    public VloudViewRenderer(Context context) {
        super(context);
    }

    /** Sets the renderer up; its events go to the given listener. */
    public void init(RendererCommon.RendererEvents events) {
        rendererEvents = events;
        frameCount = 0;
    }

    public void release() {
        rendererEvents = null;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setMirrorVertically(boolean mirrorVertically) {
        this.mirrorVertically = mirrorVertically;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        zOrderMediaOverlay = isMediaOverlay;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        frameCount++;
        if (frameCount == 1 && rendererEvents != null) {
            rendererEvents.onFirstFrameRendered();
            rendererEvents.onFrameResolutionChanged(frame.getBuffer().getWidth(), frame.getBuffer().getHeight(), frame.getRotation());
        }
    }
}
