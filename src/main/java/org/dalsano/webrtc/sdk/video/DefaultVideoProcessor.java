/*
 * Passes each captured frame through an ordered processor list, each stage taking the previous
 * stage's output, then applies the adaptation parameters and sends the result to the sink. Frames
 * made inside the chain are released here, but the capturer's input frame never is.
 */
package org.dalsano.webrtc.sdk.video;

import androidx.annotation.Nullable;

import com.baijiayun.VideoFrame;
import com.baijiayun.VideoProcessor;
import com.baijiayun.VideoSink;

import java.util.LinkedList;
import java.util.List;

public class DefaultVideoProcessor implements VideoProcessor {

    private List<VloudVideoProcessor> processors = new LinkedList<>();

    private VideoSink sink;

    public void addProcessor(VloudVideoProcessor processor) {
        processors.add(processor);
    }

    public void clearProcessors() {
        processors.clear();
    }

    public void removeProcessor(VloudVideoProcessor processor) {
        processors.remove(processor);
    }

    @Override
    public void onCapturerStarted(boolean success) {
        for (VloudVideoProcessor processor : processors) {
            processor.onCapturerStarted(success);
        }
    }

    @Override
    public void onCapturerStopped() {
        for (VloudVideoProcessor processor : processors) {
            processor.onCapturerStopped();
        }
    }

    @Override
    public void onFrameCaptured(VideoFrame videoFrame, FrameAdaptationParameters adaptationParameters) {
        VideoFrame processing = videoFrame;

        for (VloudVideoProcessor processor : processors) {
            VideoFrame next = processor.processFrame(processing);
            // Free a frame only if the next stage replaced it and it is not the input. With A
            // returning F1 and B returning F2, F1 is freed here and F2 after forwarding.
            if (next != processing && processing != videoFrame) {
                processing.release();
            }
            processing = next;
        }

        VideoFrame output = VideoProcessor.applyFrameAdaptationParameters(processing, adaptationParameters);
        // A null result means nothing is forwarded for this frame.
        if (output != null) {
            onFrameCaptured(output);
            output.release();
        }
        if (processing != videoFrame) {
            processing.release();
        }
    }

    @Override
    public void setSink(@Nullable VideoSink videoSink) {
        this.sink = videoSink;
    }

    @Override
    public void onFrameCaptured(VideoFrame frame) {
        // Reading the field once keeps a concurrent setSink(null) from turning into a call on
        // null.
        VideoSink sink = this.sink;
        if (sink != null) {
            sink.onFrame(frame);
        }
    }
}
