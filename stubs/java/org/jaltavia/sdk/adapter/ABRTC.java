// Stand-in for the vendor RTC SDK (org.jaltavia.sdk): the base of the engine adapters. It owns the worker and main-thread handlers, the ids and the report payloads sent to the server.
package org.jaltavia.sdk.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.jaltavia.sdk.BRTCCanvas;
import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.IBRTCEventHandler;
import org.jaltavia.sdk.model.input.BRTCConfig;
import org.jaltavia.sdk.model.input.BRTCScreenShareConfig;
import org.jaltavia.sdk.model.input.BRTCSendAudioConfig;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;

public abstract class ABRTC {
    protected Context context;
    protected String serverUrl;
    protected int timeoutSeconds;
    protected BRTCInternalConfig.User localUser;
    protected HandlerThread workerThread;
    public Handler workerHandler;
    protected Handler mainHandler;
    private final BRTCInternalConfig config;
    private final String engineName;

    protected ABRTC(BRTCInternalConfig config, String engineName) {
        this.config = config;
        this.engineName = engineName;
        context = config.context;
        serverUrl = config.serverUrl;
        timeoutSeconds = config.timeout;
        workerThread = new HandlerThread(engineName + "-worker");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /** Stream ids are the user ids written out; a stream id that is no number gives -1. */
    protected int streamIdToUid(String streamId) {
        try {
            return Integer.parseInt(streamId);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    protected String uidToStreamId(int uid) {
        return String.valueOf(uid);
    }

    protected String toRoomId(String roomId) {
        return roomId;
    }

    protected String getGroupId() {
        return config.appId;
    }

    protected boolean canPublishAudio() {
        return config.getAudioEnable();
    }

    protected boolean canPublishVideo() {
        return config.getVideoEnable();
    }

    /** An event report: what happened, in which room and session, when, with its result and code. */
    protected String buildEvent(String event, JsonObject data, String roomId, String sessionId, long startAt, long endAt,
                                int result, int code) {
        JsonObject payload = buildBase("event", event, data, roomId, sessionId, startAt, endAt, code);
        payload.addProperty("result", result);
        return payload.toString();
    }

    /** An action report: like an event, with a code and no result. */
    protected String buildAction(String event, JsonObject data, String roomId, String sessionId, long startAt, long endAt,
                                 int code) {
        return buildBase("action", event, data, roomId, sessionId, startAt, endAt, code).toString();
    }

    private JsonObject buildBase(String type, String event, JsonObject data, String roomId, String sessionId, long startAt,
                                 long endAt, int code) {
        JsonObject payload = new JsonObject();
        payload.addProperty("type", type);
        payload.addProperty("name", event);
        payload.addProperty("engine", engineName);
        payload.addProperty("roomId", roomId);
        payload.addProperty("sessionId", sessionId);
        payload.addProperty("userId", localUser != null ? uidToStreamId(localUser.getUserId()) : null);
        payload.addProperty("startAt", startAt);
        payload.addProperty("endAt", endAt);
        payload.addProperty("code", code);
        if (data != null) {
            payload.add("data", data);
        }
        return payload;
    }

    private static JsonObject userData(String userId) {
        JsonObject data = new JsonObject();
        data.addProperty("userId", userId);
        return data;
    }

    protected JsonObject buildJoinRoomData() {
        JsonObject data = new JsonObject();
        data.addProperty("appId", config.appId);
        data.addProperty("mediaType", config.mediaType);
        data.addProperty("sceneType", config.sceneType);
        return data;
    }

    protected JsonObject buildLeaveRoomData(String reason) {
        JsonObject data = new JsonObject();
        data.addProperty("reason", reason);
        return data;
    }

    protected JsonObject buildMediaChannelData(String streamId, int channelType) {
        JsonObject data = userData(streamId);
        data.addProperty("channelType", channelType);
        return data;
    }

    protected JsonObject buildSubscribeData(boolean audio, boolean video, String userId) {
        JsonObject data = userData(userId);
        data.addProperty("audio", audio);
        data.addProperty("video", video);
        return data;
    }

    protected JsonObject buildUnsubscribeData(String userId) {
        return userData(userId);
    }

    protected JsonObject buildPublishData(String source, String userId, boolean audio, boolean video, boolean audioEnable,
                                          boolean videoEnable, int width, int height, int fps, int bitrate, String codec,
                                          int audioBitrate, String audioCodec) {
        JsonObject data = userData(userId);
        data.addProperty("source", source);
        data.addProperty("audio", audio);
        data.addProperty("video", video);
        data.addProperty("audioEnable", audioEnable);
        data.addProperty("videoEnable", videoEnable);
        data.addProperty("width", width);
        data.addProperty("height", height);
        data.addProperty("fps", fps);
        data.addProperty("bitrate", bitrate);
        data.addProperty("codec", codec);
        data.addProperty("audioBitrate", audioBitrate);
        data.addProperty("audioCodec", audioCodec);
        return data;
    }

    protected JsonObject buildUnpublishData(String userId) {
        return userData(userId);
    }

    protected JsonObject buildVideoEnableData(String userId) {
        return userData(userId);
    }

    protected JsonObject buildVideoDisableData(String userId) {
        return userData(userId);
    }

    protected JsonObject buildAudioEnableData(String userId) {
        return userData(userId);
    }

    protected JsonObject buildAudioDisableData(String userId) {
        return userData(userId);
    }

    protected JsonObject buildVideoProfileData(int width, int height) {
        JsonObject data = new JsonObject();
        data.addProperty("width", width);
        data.addProperty("height", height);
        return data;
    }

    /** Stops the worker once the work already queued has run. */
    public void destroy() {
        if (workerThread != null) {
            workerThread.quitSafely();
            workerThread = null;
        }
    }

    public abstract void setPriorRemoteVideoStreamType(int streamType);

    public abstract void stopLocalPreview();

    public abstract void enableAudioVolumeEvaluation(int scale);

    public abstract void muteRemoteVideoStream(int id, boolean mute);

    public abstract void stopRemoteView(int id);

    public abstract void enterRoom(BRTCConfig config);

    public abstract void setVideoBitrate(int bitrate);

    public abstract void setLogLevel(BRTCDef.BRTCLogLevel logLevel);

    public abstract void enableLocalAudio(boolean enable);

    public abstract void startRemoteView(int id, BRTCCanvas canvas, BRTCDef.BRTCVideoStreamType streamType);

    public abstract void muteAllRemoteAudioStreams(boolean mute);

    public abstract void startLocalPreview(BRTCCanvas canvas);

    public abstract void muteAllRemoteVideoStreams(boolean mute);

    public abstract void muteLocalAudioStream(boolean mute);

    public abstract void pauseScreenCapture();

    public abstract void snapshotVideo(int uid, IBRTCEventHandler.BRTCSnapShotListener listener);

    public abstract BRTCCanvas createCanvas(Context c);

    public abstract void setSystemVolumeType(BRTCDef.BRTCSystemVolumeType type);

    public abstract void setAudioRoute(BRTCDef.BRTCAudioRouteMode route);

    public abstract void setLocalRenderMode(BRTCDef.BRTCVideoRenderMode mode);

    public abstract void resumeScreenCapture();

    public abstract void muteRemoteAudioStream(int uid, boolean mute);

    public abstract boolean enableTorch(boolean enable);

    public abstract void setAudioDeviceRoute(int route);

    public abstract int setLocalVideoProcessListener(int key, int bizType, IBRTCEventHandler.BRTCVideoFrameListener listener);

    public abstract boolean sendSEIMsg(byte[] data, int length);

    public abstract void setRemoteRenderMode(int uid, BRTCDef.BRTCVideoRenderMode mode);

    public abstract boolean isCameraTorchSupported();

    public abstract boolean isCameraZoomSupported();

    public abstract void setAudioEncoderConfig(BRTCSendAudioConfig config);

    public abstract void startScreenCapture(BRTCSendVideoConfig config, BRTCScreenShareConfig shareConfig);

    public abstract int getLocalStreamStatus();

    public abstract void leaveRoom();

    public abstract void updateToken(String token);

    public abstract void updateRemoteView(int uid, BRTCCanvas canvas);

    public abstract void muteLocalVideoStream(boolean mute);

    public abstract void setNetworkQosParam(BRTCDef.BRTCNetworkQosParam param);

    public abstract void setLogDirPath(String dirPath);

    public abstract void setEventHandler(IBRTCEventHandler handler);

    public abstract int getAudioDeviceRoute();

    public abstract void setZoom(int value);

    public abstract void switchCamera();

    public abstract void setVideoEncoderMirror(BRTCDef.BRTCVideoMirrorMode mirror);

    public abstract void setRemoteVideoStreamType(int uid, BRTCDef.BRTCVideoStreamType streamType);

    public abstract void setVideoEncoderParam(BRTCSendVideoConfig config);

    public abstract void setLocalViewMirror(BRTCDef.BRTCVideoMirrorMode mirror);

    public abstract void setExtraParams(String jsonParams);

    public abstract void stopScreenCapture();

    public abstract void enableEncSmallVideoStream(boolean enable, BRTCSendVideoConfig config);

}
