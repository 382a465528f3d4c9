/*
 * Keeps per-user video state together with the wiring between one VloudStream and its outputs: the
 * canvas view, cast to VideoSink, and an optional extra sink. bindCanvas and setVloudStream share
 * a lock and may be called in either order. Whichever runs second adds both outputs to the stream,
 * and each first removes the outputs it replaces. Timestamp, size, enabled flag, stream type and
 * render mode are plain fields, set without the lock.
 */
package org.jaltavia.sdk.adapter.boomcore;

import com.baijiayun.VideoSink;

import org.dalsano.webrtc.sdk.VloudStream;
import org.jaltavia.sdk.BRTCCanvas;
import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.model.output.BRTCStream;

class BRTCBoomStream {

    private final Object lock = new Object();
    private BRTCStream streamInfo;
    private VloudStream stream;
    private BRTCCanvas canvas;
    private VideoSink sink;
    private long timestamp;
    private int width;
    private int height;
    private BRTCDef.BRTCVideoRenderMode renderMode;
    /**
     * Becomes true on the first setRenderMode call; until then bindCanvas leaves the canvas's own
     * render mode untouched.
     */
    private boolean renderModeSet = false;
    private BRTCDef.BRTCVideoStreamType streamType;
    private boolean enabled;

    BRTCBoomStream(String userId) {
        // The user ID fills both constructor arguments of the stream info.
        streamInfo = new BRTCStream(userId, userId);
        renderMode = BRTCDef.BRTCVideoRenderMode.BRTCVideoRenderModeFit;
        streamType = BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig;
        width = 0;
        height = 0;
        timestamp = 0;
    }

    BRTCStream getStreamInfo() {
        return streamInfo;
    }

    long getTimestamp() {
        return timestamp;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    VloudStream getVloudStream() {
        return stream;
    }

    BRTCDef.BRTCVideoStreamType getStreamType() {
        return streamType;
    }

    boolean isEnabled() {
        return enabled;
    }

    void bindCanvas(BRTCCanvas canvas, VideoSink videoSink) {
        synchronized (lock) {
            try {
                if (stream != null) {
                    // Moves the stream's output from the previous canvas and sink to the given ones.
                    if (this.canvas != null) {
                        stream.removeVideoSink((VideoSink) this.canvas.getView());
                    }

                    if (this.sink != null) {
                        stream.removeVideoSink(this.sink);
                    }

                    // A null canvas or sink here only detaches the old output and adds nothing in
                    // its place.
                    this.canvas = canvas;
                    if (this.canvas != null) {
                        // Render mode reaches the canvas only on this path; setVloudStream
                        // attaches the canvas without applying it.
                        if (renderModeSet) {
                            this.canvas.setRenderMode(renderMode);
                        }
                        stream.addVideoSink((VideoSink) this.canvas.getView());
                    }

                    sink = videoSink;
                    if (sink != null) {
                        stream.addVideoSink(sink);
                    }
                } else {
                    // Without a stream, canvas and sink are only recorded. setVloudStream later
                    // connects both the canvas view and the sink.
                    this.canvas = canvas;
                    sink = videoSink;
                }

            } catch (IllegalStateException e) {
                // The exception is only printed, and fields updated before it stay changed, so the
                // recorded canvas and sink may then differ from what the stream actually has
                // attached.
                e.printStackTrace();
            }
        }
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    void setWidth(int width) {
        this.width = width;
    }

    void setRenderMode(BRTCDef.BRTCVideoRenderMode renderMode) {
        this.renderModeSet = true;
        this.renderMode = renderMode;
    }

    void setHeight(int height) {
        this.height = height;
    }

    void setVloudStream(VloudStream stream) {
        synchronized (lock) {
            // Old outputs are taken off the previous stream before switching; passing null
            // detaches them but keeps canvas and sink recorded for a later stream.
            if (this.stream != null) {
                if (this.canvas != null) {
                    this.stream.removeVideoSink((VideoSink) this.canvas.getView());
                }
                if (this.sink != null) {
                    this.stream.removeVideoSink(this.sink);
                }
            }
            this.stream = stream;
            if (this.canvas != null && stream != null) {
                stream.addVideoSink((VideoSink) this.canvas.getView());
            }
            if (this.sink != null && stream != null) {
                stream.addVideoSink(this.sink);
            }
        }
    }

    void setStreamType(BRTCDef.BRTCVideoStreamType streamType) {
        this.streamType = streamType;
    }
}
