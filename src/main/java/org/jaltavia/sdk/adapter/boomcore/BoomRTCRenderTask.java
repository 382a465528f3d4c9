/*
 * Binds a canvas through the RTC object, then queues a BoomRTCStreamRenderTask on the RTC's worker
 * handler to connect the indexed stream to that canvas.
 */
package org.jaltavia.sdk.adapter.boomcore;

import org.jaltavia.sdk.BRTCCanvas;

class BoomRTCRenderTask implements Runnable {

    final BoomRTC rtc;
    final BRTCCanvas canvas;
    final int streamIndex;

    BoomRTCRenderTask(BoomRTC rtc, BRTCCanvas canvas, int streamIndex) {
        this.rtc = rtc;
        this.canvas = canvas;
        this.streamIndex = streamIndex;
    }

    @Override
    public void run() {
        rtc.bindCanvas(canvas);
        // Without a worker handler the stream step is skipped and only the canvas binding happens.
        if (rtc.workerHandler == null) {
            return;
        }
        rtc.workerHandler.post(new BoomRTCStreamRenderTask(this));
    }
}
