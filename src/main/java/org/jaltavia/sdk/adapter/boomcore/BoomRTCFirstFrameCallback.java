/*
 * Forwards the first rendered frame's width and height to the RTC event handler, tagged with the
 * stream index of the render task it was built for.
 */
package org.jaltavia.sdk.adapter.boomcore;

class BoomRTCFirstFrameCallback implements BoomRTC.RenderCallback {

    final BoomRTCStreamRenderTask streamRenderTask;

    BoomRTCFirstFrameCallback(BoomRTCStreamRenderTask streamRenderTask) {
        this.streamRenderTask = streamRenderTask;
    }

    @Override
    public void onFirstFrame(int width, int height) {
        streamRenderTask.task.rtc.eventHandler.onFirstVideoFrameRendered(streamRenderTask.task.streamIndex, width, height);
    }
}
