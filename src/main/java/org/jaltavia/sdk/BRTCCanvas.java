/*
 * Base for a video render target that holds the view, mirror flags and render mode, plus a
 * main-looper handler for posting UI work. Subclasses build the view in setupView and apply mode
 * and mirror changes.
 */
package org.jaltavia.sdk;

import android.content.Context;
import android.os.Handler;
import android.view.View;

public abstract class BRTCCanvas {
    protected View view;
    protected boolean mirrorHorizontal;
    protected boolean mirrorVertical;
    protected BRTCDef.BRTCVideoRenderMode renderMode;

    protected Handler handler;
    protected Context context;

    public BRTCCanvas(Context context) {
        this.context = context;
        this.handler = new Handler(context.getMainLooper());

        mirrorHorizontal = false;
        mirrorVertical = false;
        renderMode = BRTCDef.BRTCVideoRenderMode.BRTCVideoRenderModeFit;
        // setupView runs inside this constructor after the defaults are set but before subclass
        // field initializers, so it must not rely on those fields.
        setupView();
    }

    public BRTCDef.BRTCVideoRenderMode getRenderMode() {
        return renderMode;
    }

    protected abstract void setupView();

    public abstract void setRenderMode(BRTCDef.BRTCVideoRenderMode renderMode);

    public abstract void setMirror(boolean mirrorHorizontal, boolean mirrorVertical);

    public abstract void setMirrorEnabled(boolean enable);

    public View getView() {
        return view;
    }


    @Override
    public String toString() {
        return "BRTCCanvas{" +
                " mirror(horiz:" + mirrorHorizontal +
                ",vert:" + mirrorVertical +
                ")" +
                ", mode:" + renderMode.getValue() +
                '}';
    }
}
