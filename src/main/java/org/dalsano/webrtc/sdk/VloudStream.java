/*
 * Declares the stream API: configuration and identity queries, publishing, playing, recording,
 * screen sharing, watermarks, audio and video sinks, and capture and encoding tuning. Every
 * operation is abstract, so behaviour, threading and call-order rules live in the implementation.
 * create is the factory shown here, and it builds that implementation from a stream config.
 */
package org.dalsano.webrtc.sdk;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.baijiayun.Size;
import com.baijiayun.VideoCapturer;
import com.baijiayun.VideoSink;
import com.baijiayun.VideoSource;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.dalsano.webrtc.sdk.audio.AudioSink;
import org.dalsano.webrtc.sdk.bean.VloudStreamConfig;
import org.dalsano.webrtc.sdk.video.IVideoFrameListener;

public abstract class VloudStream {
    /**
     * Package-private, so only classes in this package can read the native handle.
     */
    abstract long getNativeHandle();

    public static VloudStream create(VloudStreamConfig createInfo){
        // Each call builds a new object; no instance is cached or shared.
        return new VloudStreamImp(createInfo);
    }

    public abstract VloudStreamConfig getConfig();

    public abstract String getStreamId();

    public abstract int getStatus();

    public abstract void enableAudio(boolean enabled);

    public abstract void enableVideo(boolean enabled);

    public abstract Map<String, String> getExtraInfo();

    public abstract void destroy();

    public abstract void release();

    public abstract String getUserId();

    public abstract String getRoomId();

    public abstract String getLabel();

    /**
     * Takes a VloudStreamObserver, the same base that the package's delegate-forwarding stream
     * observer extends.
     */
    public abstract void setObserver(VloudStreamObserver observer);


    public abstract boolean isPublishing();
    public abstract boolean isPlaying();
    public abstract boolean isRecording();
    public abstract boolean isPreviewing();
    public abstract boolean isScreenSharing();


    public abstract void reconnect();

    public abstract boolean sendData(byte[] data, int length);

    public abstract void setVideoProfile(int profile);

    public abstract void setRole(String role);

    public abstract void startRecording();

    public abstract void stopRecording();

    public abstract void startScreenShare();

    public abstract void stopScreenShare();

    public abstract void addWatermark(@NonNull String id, @NonNull Bitmap image, int positionX, int positionY, double width);

    public abstract void addWatermarkRegion(@NonNull String id, @NonNull Bitmap image, int positionX, int positionY, int regionPositionX, int regionPositionY, double regionWidth);

    /**
     * Video sinks use the library's VideoSink type, while audio sinks use this package's own
     * AudioSink.
     */
    public abstract void removeVideoSink(VideoSink sink);

    public abstract void removeAudioSink(AudioSink sink);

    public abstract void addVideoSink(VideoSink sink);

    public abstract void addAudioSink(AudioSink sink);

    /**
     * The only operation here that declares a checked IOException, so callers must catch or
     * propagate it.
     */
    public abstract void startRecordingToFile(@NonNull String profile, String taskId, String taskToken, int bufLimitMili, int weight, int height, int reportInterval, double watermarkScale) throws IOException;

    public abstract void startPublishing();

    public abstract void stopPublishing();

    public abstract void startPlaying();

    public abstract void stopPlaying();

    public abstract void updateConfig(VloudStreamConfig config);

    public abstract void setVideoCapturer(VideoCapturer capturer);
    public abstract void setVideoFrameListener(IVideoFrameListener listener);
    public abstract void setEncMirrorMode(VideoSource.EncMirrorMode mode);
    public abstract void setVideoBitrate(int bitrate);
    public abstract void setCaptureScale(double scale);
    public abstract void setPreferredLayer(String peerId, int index);
    public abstract void setLayerResolution(String peerId, int width, int height);
    public abstract void setResolutionList(List<Size> list);
}
