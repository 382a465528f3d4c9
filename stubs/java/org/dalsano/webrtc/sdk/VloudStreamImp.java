// Stand-in for the vendor RTC engine (org.dalsano.webrtc.sdk): a stream, local or the remote view of another client's stream. No media flows: connection and track states are reported to the observer as the calls drive them, on the engine thread.
package org.dalsano.webrtc.sdk;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.baijiayun.Size;
import com.baijiayun.VideoCapturer;
import com.baijiayun.VideoSink;
import com.baijiayun.VideoSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dalsano.webrtc.sdk.audio.AudioSink;
import org.dalsano.webrtc.sdk.bean.VloudStatsReport;
import org.dalsano.webrtc.sdk.bean.VloudStreamConfig;
import org.dalsano.webrtc.sdk.video.IVideoFrameListener;

public class VloudStreamImp extends VloudStream {
    public enum ConnectionState { New, Connecting, Connected, Disconnected, Failed, Closed }

    public enum StreamState { Idle, Publishing, Playing, Stopped }

    /** The callbacks declared by VloudStreamObserver. */
    public interface StreamInfoObserver {
        void onStreamChanged(VloudStream stream);

        void onStreamReady(VloudStream vloudStreamImp);

        void onStreamError(VloudStream vloudStreamImp, int code, String message);

        void onStreamMessage(VloudStream vloudStreamImp, String message);

        void onAudioStateChanged(VloudStream vloudStreamImp, boolean isMuted, boolean isAudioEnabled);

        void onConnectionStateChanged(VloudStream vloudStreamImp, ConnectionState state);

        void onStreamNameChanged(VloudStream vloudStreamImp, String name);

        void onStatsReport(VloudStream vloudStreamImp, VloudStatsReport report);

        void onSendStateChanged(VloudStream vloudStreamImp, String state);

        void onStreamStarted(VloudStream vloudStreamImp);

        void onInfoMessage(VloudStream vloudStreamImp, String message);

        void onStreamStateChanged(VloudStream vloudStreamImp, StreamState state);

        void onStreamStatsReport(VloudStream vloudStreamImp, VloudStatsReport report);

        void onStreamStopped(VloudStream vloudStreamImp);

        void onStreamData(VloudStream vloudStreamImp, byte[] message);

        void onVideoStateChanged(VloudStream vloudStreamImp, boolean isVideoEnabled);

    }

    /** Track callbacks; empty unless a listener overrides them. */
    public interface StreamVideoTrackObserver {
        default void onVideoTrackAdded(VloudStream stream) {
        }

        default void onVideoTrackRemoved(VloudStream stream) {
        }

        default void onFirstFrame(VloudStream stream) {
        }

        default void onMediaStateChanged(VloudStream stream, boolean audio, boolean video) {
        }

        default void onStreamMediaState(VloudStream stream, boolean audioMute, boolean videoMute) {
        }

        default void onStreamActiveChanged(VloudStream stream, boolean active) {
        }
    }

    /** Audio track and other stream notices; empty unless a listener overrides them. */
    public interface StreamAudioTrackObserver {
        default void onAudioTrackAdded(VloudStream stream) {
        }

        default void onAudioTrackRemoved(VloudStream stream) {
        }

        default void onStreamCreated(VloudStream stream) {
        }

        default void onStreamWarning(VloudStream stream, int warningCode, String warningMessage) {
        }

        default void onStreamFailed(VloudStream stream, String message) {
        }

        default void onFailed(VloudStream stream, int code, String message) {
        }

        default void onStreamNotice(VloudStream stream, String message) {
        }

        default void onStreamEvent(VloudStream stream, String event) {
        }

        default void onStatsReported(VloudStream stream, VloudStatsReport report) {
        }

        default void onSEIMessage(VloudStream stream, byte[] data) {
        }
    }

    private final VloudStreamConfig config;
    private final VloudStreamImp source;
    private final List<VideoSink> videoSinks = new ArrayList<>();
    private final List<AudioSink> audioSinks = new ArrayList<>();
    private final Map<String, String> extraInfo = new HashMap<>();
    private volatile VloudStreamObserver observer;
    private ConnectionState connectionState = ConnectionState.New;
    private String userId;
    private String roomId;
    private boolean audioEnabled = true;
    private boolean videoEnabled = true;
    private boolean publishing;
    private boolean playing;
    private boolean recording;
    private boolean screenSharing;
    private boolean released;
    private VideoCapturer capturer;
    private IVideoFrameListener frameListener;
    private VideoSource.EncMirrorMode encMirrorMode = VideoSource.EncMirrorMode.NO_MIRROR;
    private int videoBitrate;
    private int videoProfile;
    private String role;
    private List<Size> resolutionList = new ArrayList<>();

    VloudStreamImp(VloudStreamConfig config) {
        this(config, null);
    }

    private VloudStreamImp(VloudStreamConfig config, VloudStreamImp source) {
        this.config = config;
        this.source = source;
    }

    static VloudStreamImp remoteView(VloudStreamImp source) {
        VloudStreamImp view = new VloudStreamImp(source.config, source);
        view.userId = source.userId;
        view.roomId = source.roomId;
        return view;
    }

    boolean isRemote() {
        return source != null;
    }

    VloudStreamImp getSource() {
        return source;
    }

    /** Published into a room: the local stream connects and its tracks come up. */
    void attach(String userId, String roomId) {
        this.userId = userId;
        this.roomId = roomId;
        connect();
    }

    private void connect() {
        setConnectionState(ConnectionState.Connecting);
        setConnectionState(ConnectionState.Connected);
        VloudStreamObserver o = observer;
        if (o != null) {
            if (config.getHasVideo()) {
                o.onVideoTrackAdded(this);
            }
            if (config.getHasAudio()) {
                o.onAudioTrackAdded(this);
            }
        }
    }

    void close() {
        if (connectionState == ConnectionState.Closed || connectionState == ConnectionState.New) {
            connectionState = ConnectionState.Closed;
            return;
        }
        playing = false;
        publishing = false;
        setConnectionState(ConnectionState.Closed);
    }

    /** A remote view hears that its source turned audio or video on or off. */
    void mediaStateChanged(boolean audio, boolean video) {
        VloudStreamObserver o = observer;
        if (o != null) {
            o.onMediaStateChanged(this, audio, video);
        }
    }

    private void setConnectionState(ConnectionState state) {
        connectionState = state;
        VloudStreamObserver o = observer;
        if (o != null) {
            o.onConnectionStateChanged(this, state);
        }
    }

    private void checkNotReleased() {
        if (released) {
            throw new IllegalStateException("VloudStream has been released");
        }
    }

    /**
     * This stub returns a fixed 0 because it has no native stream object behind it for a handle to
     * refer to.
     */
    @Override
    long getNativeHandle() {
        return 0;
    }

    @Override
    public VloudStreamConfig getConfig() {
        return config;
    }

    @Override
    public String getStreamId() {
        return config.getStreamId();
    }

    @Override
    public int getStatus() {
        return connectionState.ordinal();
    }

    @Override
    public void enableAudio(boolean enabled) {
        checkNotReleased();
        audioEnabled = enabled;
        VloudClientImp.mediaStateChanged(this, audioEnabled, videoEnabled);
    }

    @Override
    public void enableVideo(boolean enabled) {
        checkNotReleased();
        videoEnabled = enabled;
        VloudClientImp.mediaStateChanged(this, audioEnabled, videoEnabled);
    }

    @Override
    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }

    @Override
    public void destroy() {
        release();
    }

    @Override
    public void release() {
        released = true;
        recording = false;
        videoSinks.clear();
        audioSinks.clear();
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getRoomId() {
        return roomId;
    }

    @Override
    public String getLabel() {
        return config.getStreamId();
    }

    @Override
    public void setObserver(VloudStreamObserver observer) {
        this.observer = observer;
    }

    @Override
    public boolean isPublishing() {
        return publishing;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public boolean isRecording() {
        return recording;
    }

    @Override
    public boolean isPreviewing() {
        return !isRemote() && recording;
    }

    @Override
    public boolean isScreenSharing() {
        return screenSharing;
    }

    @Override
    public void reconnect() {
        checkNotReleased();
        VloudClientImp.post(new Runnable() {
            @Override
            public void run() {
                if (connectionState == ConnectionState.Connected) {
                    setConnectionState(ConnectionState.Disconnected);
                    connect();
                }
            }
        });
    }

    /**
     * This stub only reports whether the stream is publishing and whether the length fits the
     * array. It never delivers the bytes to any viewer, whereas the engine sends them on the
     * stream.
     */
    @Override
    public boolean sendData(byte[] data, int length) {
        return publishing && length <= data.length;
    }

    @Override
    public void setVideoProfile(int profile) {
        videoProfile = profile;
    }

    @Override
    public void setRole(String role) {
        this.role = role;
    }

    @Override
    public void startRecording() {
        checkNotReleased();
        if (isRemote()) {
            throw new IllegalStateException("A remote stream has no capturer");
        }
        recording = true;
    }

    @Override
    public void stopRecording() {
        recording = false;
    }

    @Override
    public void startScreenShare() {
        checkNotReleased();
        screenSharing = true;
    }

    @Override
    public void stopScreenShare() {
        screenSharing = false;
    }

    @Override
    public void addWatermark(@NonNull String id, @NonNull Bitmap image, int positionX, int positionY, double width) {
    }

    @Override
    public void addWatermarkRegion(@NonNull String id, @NonNull Bitmap image, int positionX, int positionY, int regionPositionX,
                                   int regionPositionY, double regionWidth) {
    }

    @Override
    public synchronized void removeVideoSink(VideoSink sink) {
        videoSinks.remove(sink);
    }

    @Override
    public synchronized void removeAudioSink(AudioSink sink) {
        audioSinks.remove(sink);
    }

    @Override
    public synchronized void addVideoSink(VideoSink sink) {
        checkNotReleased();
        if (!videoSinks.contains(sink)) {
            videoSinks.add(sink);
        }
    }

    @Override
    public synchronized void addAudioSink(AudioSink sink) {
        checkNotReleased();
        if (!audioSinks.contains(sink)) {
            audioSinks.add(sink);
        }
    }

    @Override
    public void startRecordingToFile(@NonNull String profile, String taskId, String taskToken, int bufLimitMili, int weight,
                                     int height, int reportInterval, double watermarkScale) throws IOException {
        throw new IOException("Recording to a file needs the native engine");
    }

    @Override
    public void startPublishing() {
        checkNotReleased();
        if (!isRemote()) {
            publishing = true;
        }
    }

    @Override
    public void stopPublishing() {
        publishing = false;
    }

    @Override
    public void startPlaying() {
        checkNotReleased();
        if (!isRemote()) {
            throw new IllegalStateException("A local stream cannot be played");
        }
        VloudClientImp.post(new Runnable() {
            @Override
            public void run() {
                if (!playing && connectionState != ConnectionState.Closed) {
                    playing = true;
                    connect();
                }
            }
        });
    }

    @Override
    public void stopPlaying() {
        VloudClientImp.post(new Runnable() {
            @Override
            public void run() {
                if (playing) {
                    close();
                }
            }
        });
    }

    @Override
    public void updateConfig(VloudStreamConfig config) {
    }

    @Override
    public void setVideoCapturer(VideoCapturer capturer) {
        this.capturer = capturer;
    }

    @Override
    public void setVideoFrameListener(IVideoFrameListener listener) {
        frameListener = listener;
    }

    @Override
    public void setEncMirrorMode(VideoSource.EncMirrorMode mode) {
        encMirrorMode = mode;
    }

    @Override
    public void setVideoBitrate(int bitrate) {
        videoBitrate = bitrate;
    }

    @Override
    public void setCaptureScale(double scale) {
    }

    @Override
    public void setPreferredLayer(String peerId, int index) {
    }

    @Override
    public void setLayerResolution(String peerId, int width, int height) {
    }

    @Override
    public void setResolutionList(List<Size> list) {
        resolutionList = list;
    }
}
