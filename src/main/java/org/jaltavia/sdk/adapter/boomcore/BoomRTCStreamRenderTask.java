/*
 * Posted follow-up to a render task that looks up the stream by index and binds the task's inner
 * canvas to it. A first-render listener is added as the extra sink, so the first frame's size
 * reaches the event handler.
 */
package org.jaltavia.sdk.adapter.boomcore;

import com.baijiayun.utils.LogUtil;

import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;

class BoomRTCStreamRenderTask implements Runnable {

    final BoomRTCRenderTask task;

    BoomRTCStreamRenderTask(BoomRTCRenderTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        BRTCBoomStream stream = task.rtc.getStream(task.streamIndex);
        if (stream == null) {
            LogUtil.e("BRTC-Impl", "get remote stream failed");
            return;
        }

        // The cast requires the task's canvas to be a BRTCAdaptCanvas.
        stream.bindCanvas(((BRTCAdaptCanvas) task.canvas).getCanvas(), new BoomRTC.FirstRenderListener(new BoomRTCFirstFrameCallback(this)));
    }
}
