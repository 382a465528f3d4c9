/*
 * Displays video through a VloudViewRenderer that serves as the canvas view. The renderer is
 * initialised when the view attaches to a window and released when it detaches. Every renderer
 * call and view-tree change is posted to the inherited handler rather than run on the caller's
 * thread. Render mode is kept in the inherited field and reaches the renderer only once
 * setContainer has placed the view inside a FrameLayout. setupView must run first, because the
 * other methods cast the view it creates to VloudViewRenderer.
 */
package org.jaltavia.sdk.adapter.boomcore;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiayun.RendererCommon;

import org.dalsano.webrtc.sdk.VloudViewRenderer;
import org.jaltavia.sdk.BRTCCanvas;
import org.jaltavia.sdk.BRTCDef;

class BRTCBoomCanvas extends BRTCCanvas {

    private FrameLayout container;
    private boolean mirror;
    private boolean mirrorVertically;

    /**
     * Set on the calling thread as soon as init or release is posted, so repeated attach or detach
     * callbacks never post two inits or two releases in a row.
     */
    private boolean rendererCreated = false;

    BRTCBoomCanvas(Context context) {
        super(context);
    }

    private void attachRenderer() {
        if (!rendererCreated) {
            final VloudViewRenderer renderer = (VloudViewRenderer) view;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Both renderer event callbacks are empty, so first-frame and resolution
                    // notifications are not reported from here.
                    renderer.init(new RendererCommon.RendererEvents() {
                        @Override
                        public void onFirstFrameRendered() {

                        }

                        @Override
                        public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {

                        }
                    });
                }
            });
            rendererCreated = true;
        }
    }

    private void releaseRenderer() {
        if (rendererCreated) {
            final VloudViewRenderer renderer = (VloudViewRenderer) view;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    renderer.release();
                }
            });
            rendererCreated = false;
        }
    }

    @Override
    protected void setupView() {
        view = new VloudViewRenderer(context);
        // Ties the renderer's lifetime to window attachment: each attach posts init and each
        // detach posts release, both gated by rendererCreated.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                attachRenderer();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                releaseRenderer();
            }
        });
        // Applies the stored mirror flags and render mode to the fresh renderer; the render mode
        // is only stored here unless a container is already set.
        setMirror(mirror, mirrorVertically);
        setRenderMode(renderMode);
    }

    @Override
    public void setMirror(boolean mirror, boolean mirrorVertically) {
        final VloudViewRenderer renderer = (VloudViewRenderer) view;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                renderer.setMirror(mirror);
                renderer.setMirrorVertically(mirrorVertically);
                renderer.requestLayout();
            }
        });
    }

    @Override
    public void setRenderMode(final BRTCDef.BRTCVideoRenderMode renderMode) {
        // Render mode is stored, and applied once setContainer has stored a FrameLayout.
        this.renderMode = renderMode;
        if (container == null) {
            return;
        }

        final VloudViewRenderer renderer = (VloudViewRenderer) view;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // Fill maps to SCALE_ASPECT_FILL, while Fit and any other mode fall through to
                // SCALE_ASPECT_FIT.
                switch (renderMode) {
                    case BRTCVideoRenderModeFill:
                        renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
                        break;
                    case BRTCVideoRenderModeFit:
                    default:
                        renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
                }
                renderer.requestLayout();
            }
        });
    }

    @Override
    public void setMirrorEnabled(final boolean mediaOverlay) {
        // The flag sets the renderer's media-overlay z-order, not mirroring; the container is then
        // emptied of every child and the renderer re-added with its current layout params, so a
        // container must already be set.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                VloudViewRenderer renderer = (VloudViewRenderer) view;
                renderer.setZOrderMediaOverlay(mediaOverlay);
                container.removeAllViews();
                container.addView(renderer, renderer.getLayoutParams());
            }
        });
    }

    void setContainer(View container) {
        // A view that is not a FrameLayout is ignored and leaves any earlier container in place.
        if (container instanceof FrameLayout) {
            this.container = (FrameLayout) container;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    // A view can have only one parent, so it is removed from any earlier parent
                    // before being added here, filling the container and centered.
                    if (view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    BRTCBoomCanvas.this.container.addView(view, layoutParams);
                }
            });
            // Reapplies the render mode now that container is set, because earlier setRenderMode
            // calls returned before reaching the renderer.
            if (renderMode != null) {
                setRenderMode(renderMode);
            }
        }
    }
}
