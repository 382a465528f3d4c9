// Stand-in for the vendor RTC SDK (org.jaltavia.sdk): the canvas the app holds: a container view that the engine's real canvas is put into.
package org.jaltavia.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.jaltavia.sdk.BRTCCanvas;
import org.jaltavia.sdk.BRTCDef;

public class BRTCAdaptCanvas extends BRTCCanvas {
    private BRTCCanvas realCanvas;

    public BRTCAdaptCanvas(Context context) {
        super(context);
    }

    @Override
    protected void setupView() {
        view = new FrameLayout(context);
    }

    public View getContainer() {
        return view;
    }

    public Context getContext() {
        return context;
    }

    public void setRealCanvas(BRTCCanvas canvas) {
        realCanvas = canvas;
        canvas.setMirror(mirrorHorizontal, mirrorVertical);
        canvas.setRenderMode(renderMode);
    }

    public BRTCCanvas getCanvas() {
        return realCanvas;
    }

    public BRTCCanvas getRenderer() {
        return realCanvas;
    }

    @Override
    public void setRenderMode(BRTCDef.BRTCVideoRenderMode renderMode) {
        this.renderMode = renderMode;
        if (realCanvas != null) {
            realCanvas.setRenderMode(renderMode);
        }
    }

    @Override
    public void setMirror(boolean mirrorHorizontal, boolean mirrorVertical) {
        this.mirrorHorizontal = mirrorHorizontal;
        this.mirrorVertical = mirrorVertical;
        if (realCanvas != null) {
            realCanvas.setMirror(mirrorHorizontal, mirrorVertical);
        }
    }

    @Override
    public void setMirrorEnabled(boolean enable) {
        if (realCanvas != null) {
            realCanvas.setMirrorEnabled(enable);
        }
    }
}
