/*
 * Joins an RTC room through VloudClient and maps the abstract ABRTC calls onto it, keeping one
 * BRTCBoomStream wrapper for the local user and one per remote uid in streams. Most public calls
 * post their work onto workerHandler, view binding goes through mainHandler, and the
 * screen-capture rebuild runs on its own HandlerThread. The client and stream observers turn
 * signaling and media callbacks into IBRTCEventHandler events through a main-thread proxy. Mute,
 * subscribe and publish state lives both on each wrapper's BRTCStream and in per-uid maps, and
 * each change is also reported to the server as an action or event through client.sendMessage.
 * enterRoom must come before preview and local mute calls, because it creates the local wrapper
 * that those calls need.
 */
package org.jaltavia.sdk.adapter.boomcore;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import com.baijiayun.Camera1Enumerator;
import com.baijiayun.Camera2Enumerator;
import com.baijiayun.CameraEnumerationAndroid;
import com.baijiayun.CameraEnumerator;
import com.baijiayun.CameraVideoCapturer;
import com.baijiayun.Loggable;
import com.baijiayun.Logging;
import com.baijiayun.ScreenCapturerAndroid;
import com.baijiayun.Size;
import com.baijiayun.VideoCapturer;
import com.baijiayun.VideoFrame;
import com.baijiayun.VideoSink;
import com.baijiayun.VideoSource;
import com.baijiayun.utils.LogUtil;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.dalsano.webrtc.sdk.VloudBeautyManager;
import org.dalsano.webrtc.sdk.VloudClient;
import org.dalsano.webrtc.sdk.VloudClientImp;
import org.dalsano.webrtc.sdk.VloudClientObserver;
import org.dalsano.webrtc.sdk.VloudDevice;
import org.dalsano.webrtc.sdk.VloudSniffer;
import org.dalsano.webrtc.sdk.VloudStream;
import org.dalsano.webrtc.sdk.VloudStreamImp;
import org.dalsano.webrtc.sdk.VloudStreamObserver;
import org.dalsano.webrtc.sdk.VloudUser;
import org.dalsano.webrtc.sdk.audio.AudioSink;
import org.dalsano.webrtc.sdk.bean.JoinConfig;
import org.dalsano.webrtc.sdk.bean.VloudRoomInfo;
import org.dalsano.webrtc.sdk.bean.VloudStatsReport;
import org.dalsano.webrtc.sdk.bean.VloudStreamConfig;
import org.dalsano.webrtc.sdk.util.CpuUtil;
import org.dalsano.webrtc.sdk.video.IVideoFrameListener;
import org.jaltavia.sdk.BRTCCanvas;
import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.IBRTCEventHandler;
import org.jaltavia.sdk.adapter.ABRTC;
import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;
import org.jaltavia.sdk.adapter.BRTCInternalConfig;
import org.jaltavia.sdk.adapter.MainThreadProxyEventHandler;
import org.jaltavia.sdk.adapter.utils.Utils;
import org.jaltavia.sdk.model.input.BRTCConfig;
import org.jaltavia.sdk.model.input.BRTCScreenShareConfig;
import org.jaltavia.sdk.model.input.BRTCSendAudioConfig;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;
import org.jaltavia.sdk.model.output.BRTCRoomInfo;
import org.jaltavia.sdk.model.output.BRTCStatistics;
import org.jaltavia.sdk.model.output.BRTCStream;
import org.jaltavia.sdk.model.output.BRTCVolumeInfo;
import org.jaltavia.sdk.utils.AudioModeManger;
import org.jaltavia.sdk.utils.LogConverter;
import org.jaltavia.sdk.utils.TransErrorCode;
import org.jaltavia.sdk.utils.VideoFrameConverter;
import org.jaltavia.sdk.utils.VolumeUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances come only from create(), because the constructor is private. Library callbacks and
 * public calls may arrive on different threads, which is why streams is a concurrent map and the
 * local stream rebuild takes localStreamLock.
 */
public class BoomRTC extends ABRTC {
    private static final String IMPL_TAG = "BRTC-Impl";
    private static final String NATIVE_TAG = "BRTC-native";
    private static final String STREAM_OBSERVER_TAG = "BRTC-StreamObserver";
    private static final String CLIENT_OBSERVER_TAG = "BRTC-ClientObserver";
    private static final String ACTION_TAG = "BRTC-action";

    /**
     * Period in milliseconds shared by the CPU sampling timer started in the constructor and the
     * statistics flush loop in reportStatistics, so CPU usage is sampled at the same pace as
     * reports go out.
     */
    private static final int STATS_INTERVAL_MS = 2000;
    // 启用flexfec
    private static final String FLEXFEC_TRIAL = "WebRTC-FlexFEC-03/Enabled/";
    /**
     * These trial strings, like FLEXFEC_TRIAL, are registered in initSdk before
     * VloudClient.initialize. Trials from the brtc.field.trials extra param are added even
     * earlier, while the constructor parses extParams.
     */
    private static final String FLEXFEC_ADVERTISED_TRIAL = "WebRTC-FlexFEC-03-Advertised/Enabled/";
    private static final String SEND_NACK_DELAY_TRIAL = "WebRTC-SendNackDelayMs/10/";

    /**
     * Signaling client, created once in initSdk and set to null in destroy; every sendAction and
     * sendEvent goes out through its sendMessage.
     */
    private VloudClient client;
    private VloudSniffer sniffer;
    /**
     * Wrapper for the local user's media, created in enterRoom and set to null on leave. Its
     * VloudStream is built lazily by createLocalStream and is released and rebuilt when publishing
     * stops and starts or the capture source changes. getStream returns it for the local uid
     * instead of looking in streams.
     */
    private BRTCBoomStream localStream;
    /**
     * Guards reads in getStream; writes into streams go through the concurrent map directly.
     */
    private final Object streamLock = new Object();
    /**
     * Serializes rebuilds of the local VloudStream between the screen handler thread and
     * muteLocalStreamAV on the worker thread.
     */
    private final Object localStreamLock = new Object();
    /**
     * Created lazily by obtainVideoCapturer and dropped by stopLocalPreview; the camera control
     * methods return neutral values while it is null.
     */
    private CameraVideoCapturer cameraCapturer;
    /**
     * Reset to null by the camera error, disconnect and close callbacks and by stopLocalPreview,
     * so the next capturer creation chooses between Camera2 and Camera1 again.
     */
    private CameraEnumerator cameraEnumerator;
    /**
     * Helper created once in setupScreenCapture; its isScreenCapture flag decides which capturer
     * and which config a new local stream uses.
     */
    private BRTCScreenCapture screenCapture;
    /**
     * Set by the screen handler while screen mode is active and cleared otherwise;
     * obtainVideoCapturer hands it out instead of the camera in screen mode.
     */
    private ScreenCapturerAndroid screenCapturer;
    private Handler screenHandler;
    /**
     * Thread behind screenHandler; destroy quits it.
     */
    private HandlerThread screenThread;
    private BRTCCanvas localCanvas;
    /**
     * Starts as a default config. setAudioEncoderConfig can replace it, even with null, and the
     * local mute methods rebuild a default when it is null.
     */
    private BRTCSendAudioConfig audioConfig = new BRTCSendAudioConfig();
    /**
     * Camera publish settings. adjustVideoResolution overwrites their resolution with the closest
     * size the camera supports, and setVideoEncoderParam assigns the same object to
     * screenVideoConfig, so that change shows there too.
     */
    private BRTCSendVideoConfig videoConfig;
    private BRTCSendVideoConfig screenVideoConfig;
    /**
     * Optional second video layer, passed to buildStreamConfig as videoConfig2; null means the
     * stream has a single layer.
     */
    private BRTCSendVideoConfig extraVideoConfig;
    private final Object statsLock = new Object();
    private AudioModeManger audioModeManager;
    /**
     * Proxy that posts callbacks to the app on mainHandler. It is set by setEventHandler and
     * cleared in destroy, and observer callbacks such as onConnect2 call it directly.
     */
    MainThreadProxyEventHandler eventHandler;
    private String roomId;
    /**
     * Taken from the room title in onRoomUpdated and attached to every action and event payload;
     * it is null until then.
     */
    private String sessionId;
    private String token;
    /**
     * Set true in enterRoom right after the join is requested and false in leaveRoomInternal.
     * Stream observer callbacks and onTrackStateChanged return early while it is false, so
     * callbacks that arrive after leaving are ignored.
     */
    private boolean connected = false;
    /**
     * While one of these is set, per-user unmute requests are overridden: the remote mute methods
     * compute mutedByAll as true whatever the request.
     */
    private boolean allRemoteVideoMuted = false;
    private boolean allRemoteAudioMuted = false;
    // 房间说话音量等级提示开关
    private boolean volumeEnabled = false;
    /**
     * Report scale from enableAudioVolumeEvaluation, at least 100 once enabled; the local audio
     * sink divides it by ten to get the VolumeState interval.
     */
    private int volumeScale;
    private boolean speakerphoneOn;
    /**
     * True once a publish event has been sent and no unpublish has followed. The audio and video
     * mute methods share it, so only the first track going live sends publish, and muting either
     * track while publishing sends unpublish.
     */
    private boolean publishing;
    /**
     * Null until setPriorRemoteVideoStreamType is called. configurePublishedStream treats anything
     * other than Big, null included, as SUB.
     */
    private BRTCDef.BRTCVideoStreamType videoStreamType;
    /**
     * Read by buildStreamConfig when a local stream is built: Clear keeps resolution and any other
     * preference keeps frame rate. Streams built earlier keep their setting.
     */
    private BRTCDef.BRTCNetworkQosParam.BRTCVideoQosPreference qosPreference = BRTCDef.BRTCNetworkQosParam.BRTCVideoQosPreference.BRTCVideoQosPreferenceClear;
    private BRTCDef.BRTCLogLevel nativeLogLevel = BRTCDef.BRTCLogLevel.BRTCLogLevelNone;
    /**
     * Set only from the native_log option in setExtraParams. initSdk reads it once, so only a
     * value parsed during construction installs the native logger.
     */
    private boolean nativeLogEnabled;

    /**
     * Due time of the next statistics flush. It starts at 0, the first reportStatistics call seeds
     * it with the current time, and each flush advances it by STATS_INTERVAL_MS.
     */
    private long statsTimestamp = 0;
    /**
     * Posted on workerHandler by reportStatistics to form the repeating statistics loop.
     */
    private final Runnable statsRunnable = new Runnable() {
        @Override
        public void run() {
            reportStatistics();
        }
    };
    /**
     * Last per-uid mute requests from muteRemoteVideoStream and muteRemoteAudioStream; subscribe
     * data treats a uid with no entry as muted. videoSubscribed and audioSubscribed hold the
     * request value last sent as an event, so repeating an identical request sends nothing.
     */
    private Map<Integer, Boolean> remoteVideoMuted = new HashMap<>();
    private Map<Integer, Boolean> remoteAudioMuted = new HashMap<>();
    private Map<Integer, Boolean> videoSubscribed = new HashMap<>();
    private Map<Integer, Boolean> audioSubscribed = new HashMap<>();
    /**
     * Local mute flags, written at the end of the local mute methods. Each method reads the other
     * track's flag to fill the publish data, and both start true.
     */
    private boolean localVideoMuted = true;
    private boolean localAudioMuted = true;
    /**
     * Facing used when a camera capturer is created. It changes through the switch callback, or
     * directly in switchCameraFacing while no capturer exists.
     */
    private BRTCDef.CameraFacing cameraFacing = BRTCDef.CameraFacing.FRONT;
    /**
     * Formats of the selected camera, deduplicated and sorted by pixel area in
     * createCameraCapturer. captureSizes holds the same list as sizes; it is handed to the stream
     * and used by adjustVideoResolution.
     */
    private Vector<CameraEnumerationAndroid.CaptureFormat> captureFormats = new Vector<>();
    private List<Size> captureSizes = new ArrayList<>();
    /**
     * App frame processor set by setLocalVideoProcessListener; frameListener routes each local
     * frame through it when it is non-null.
     */
    private IBRTCEventHandler.BRTCVideoFrameListener videoFrameListener;
    /**
     * Signaling callbacks from VloudClient. Users are keyed by streamIdToUid of their user id, ids
     * that fail Utils.isNumeric are ignored, and connection changes reach the app as the numbers
     * 0, 2, 3 and 4.
     */
    private VloudClientObserver clientObserver = new VloudClientObserver() {
        // Reports state 2, the same value onReConnect2 uses for a finished reconnect.
        @Override
        public void onConnect2() {
            LogUtil.i(CLIENT_OBSERVER_TAG, "Connected");
            eventHandler.onConnectionChangedToState(2);
        }

        @Override
        public void onDisConnect() {
            LogUtil.i(CLIENT_OBSERVER_TAG, "Disconnect");
            eventHandler.onConnectionChangedToState(0);
        }

        // Only logs; nothing is forwarded to the app from here.
        @Override
        public void onError(int code, String msg) {
            if (eventHandler != null) {
                LogUtil.d(CLIENT_OBSERVER_TAG,"onClientStateChanged: code-" + code + ", msg-" + msg);
            }
        }

        // Every failure response is converted into an app error code. For methodId 0 and 2 a
        // failed mediaChannelConnect event is also sent, with 1 or 2 as the second
        // buildMediaChannelData argument, the same coding the connection-state handler takes from
        // isPreviewing. Other method ids only raise the error.
        @Override
        public void onServerResponse(int code, String msg, int methodId, String streamId) {
            LogUtil.e(CLIENT_OBSERVER_TAG, "onFailed(): code:" + code + ", msg: " + msg + ", methodName: " + methodId + ", streamId: " + streamId);
            notifyError(TransErrorCode.convert(code));
            // 失败需要兼容 推拉流日志上报
            if (methodId == 0) {
                JsonObject dataObj = buildMediaChannelData(streamId, 1);

                sendEvent("mediaChannelConnect", dataObj, System.currentTimeMillis(), System.currentTimeMillis(), 1, code);
            } else if (methodId == 2) {
                JsonObject dataObj = buildMediaChannelData(streamId, 2);

                sendEvent("mediaChannelConnect", dataObj, System.currentTimeMillis(), System.currentTimeMillis(), 1, code);
            }
        }

        // Asks the client to reconnect with the stored token and a value of 1000, reports state 4,
        // and sends signalChannelDisconnect with result 1.
        @Override
        public void onConnectFailed2(int code, String msg) {
            LogUtil.e(CLIENT_OBSERVER_TAG, "Connect failed, code:" + code + ", msg=" + msg);
            client.reconnect(token, 1000);
            eventHandler.onConnectionChangedToState(4);
            sendEvent("signalChannelDisconnect", null, System.currentTimeMillis(), System.currentTimeMillis(), 1, 0);
        }

        @Override
        public void onReConnectFailed2() {
            LogUtil.e(CLIENT_OBSERVER_TAG, "Reconnect failed");
            eventHandler.onConnectionChangedToState(3);
        }

        @Override
        public void onReConnect2() {
            LogUtil.i(CLIENT_OBSERVER_TAG, "Reconnect finish");
            eventHandler.onConnectionChangedToState(2);
        }

        @Override
        public void onRoomInfo(String s, VloudRoomInfo vloudRoomInfo) {
            LogUtil.i(CLIENT_OBSERVER_TAG, "Room(id:" + s + ") sync done. " + vloudRoomInfo.toString());
        }

        // Every numeric user produces onEvicted, but the SDK also leaves the room, with reason
        // Evicted, only when that user is the local one.
        @Override
        public void onUserKicked(String roomid, VloudUser vu) {
            if (!Utils.isNumeric(vu.getUserId())) {
                return;
            }
            // 被踢
            LogUtil.i(CLIENT_OBSERVER_TAG, "onEvicted, " + vu.getUserId());
            if (eventHandler != null) {
                eventHandler.onEvicted(roomid, streamIdToUid(vu.getUserId()));
            }
            // The leave work is posted to the worker thread, so onLeaveRoom reaches the app after
            // the streams are released.
            if (localUser.getUserId() == streamIdToUid(vu.getUserId())) {
                leaveRoomInternal(BRTCDef.BRTCUserOfflineReason.BRtcUserOfflineReasonEvicted);
            }
        }

        @Override
        public void onUsersPage(String roomid, VloudClientImp.UsersPageInfo usersPageInfo) {
            // Each user is registered through onUserJoined before its streams are attached.
            // onStreamPublished2 needs getStream to find an entry, and otherwise raises error -1.
            for (VloudUser vu : usersPageInfo.users) {
                onUserJoined(roomid, vu);
                VloudStream[] streams = vu.getStreams();
                if (streams != null) {
                    for (VloudStream s : streams) {
                        onStreamPublished2(s);
                    }
                }

            }
            // Pages are fetched in a chain. With pageCount 3, page 0 requests page 1 and page 1
            // requests page 2; page 2 fails the test and the chain ends.
            if (usersPageInfo.pageCount > usersPageInfo.pageIndex + 1) {
                // 拉取剩余用户信息
                client.requestUsersPage(usersPageInfo.roomId, usersPageInfo.pageIndex + 1);
            }
        }

        // Treated as the join confirmation: the app gets onJoinedRoom with an empty BRTCRoomInfo.
        // sessionId is stored before the joinRoom and signalChannelConnect events are sent, so
        // both carry it.
        @Override
        public void onRoomUpdated(String roomid, VloudRoomInfo vloudRoomInfo) {
            eventHandler.onJoinedRoom(toRoomId(roomid), localUser.getUserId(), new BRTCRoomInfo());
            sessionId = vloudRoomInfo.getRoomTitle();
            LogUtil.d(CLIENT_OBSERVER_TAG, "onRoomJoined: roomId: " + roomid + ", roomInfo: " + vloudRoomInfo.toString());
            sendEvent("joinRoom", buildJoinRoomData(), System.currentTimeMillis(), System.currentTimeMillis(), 1, 0);
            sendEvent("signalChannelConnect", null, System.currentTimeMillis(), System.currentTimeMillis(), 1, 0);
        }

        // Creates the remote wrapper and the volume slot that later stream callbacks find through
        // getStream. Negative uids are skipped as well as non-numeric ids, and a second join for
        // the same uid replaces the wrapper.
        @Override
        public void onUserJoined(String roomid, VloudUser vu) {
            if (!Utils.isNumeric(vu.getUserId())) {
                return;
            }
            if (streamIdToUid(vu.getUserId()) < 0) {
                return;
            }

            LogUtil.i(CLIENT_OBSERVER_TAG, "onParticipantJoin: " + vu.toString());
            BRTCBoomStream push = new BRTCBoomStream(vu.getUserId());
            streams.put(streamIdToUid(vu.getUserId()), push);
            volumeStates.put(streamIdToUid(vu.getUserId()), new VolumeUtil.VolumeState());
            eventHandler.onUserJoined(toRoomId(roomid), streamIdToUid(vu.getUserId()));
        }

        // Attaches the remote VloudStream to the wrapper made by onUserJoined, adds a volume sink
        // to it and starts playback through configurePublishedStream.
        @Override
        public void onStreamPublished2(VloudStream s) {
            if (!Utils.isNumeric(s.getLabel())) {
                return;
            }

            int uid = streamIdToUid(s.getLabel());

            LogUtil.i(CLIENT_OBSERVER_TAG, "onStreamPublished, uid:" + uid);

            BRTCBoomStream stream = getStream(uid);
            if (stream == null) {
                notifyError(-1);
                return;
            }
            // 处理远端已经发布的音频
            s.addAudioSink(new AudioSink() {
                @Override
                public void onData(ByteBuffer buffer, int sampleRate, int channelCount, int sampleSize, int frameSize) {
                    if (!volumeEnabled) {
                        return;
                    }
                    buffer.rewind();
                    buffer.order(ByteOrder.LITTLE_ENDIAN);
                    VolumeUtil.VolumeState state = VolumeUtil.calculate(buffer.asShortBuffer(), 1, volumeStates.get(Integer.parseInt(s.getLabel())));
                    volumeStates.put(Integer.parseInt(s.getLabel()), state);
                }
            });
            stream.setVloudStream(s);
            configurePublishedStream(stream);
        }

        // Detaches the VloudStream but keeps the wrapper, so a later onStreamPublished2 for the
        // same uid finds it again; onUserLeft is what removes it.
        @Override
        public void onStreamUnpublished2(VloudStream s) {
            if (!Utils.isNumeric(s.getLabel())) {
                return;
            }

            int uid = streamIdToUid(s.getLabel());
            LogUtil.i(CLIENT_OBSERVER_TAG, "onStreamUnpublished, " + uid);
            BRTCBoomStream stream = getStream(uid);
            if (stream == null) {
                notifyError(-1);
                return;
            }

            stream.setVloudStream(null);
        }

        // Removes the wrapper and the volume slot when they exist; onUserLeave is still sent for a
        // numeric uid that has no wrapper.
        @Override
        public void onUserLeft(String roomId, VloudUser user) {
            if (!Utils.isNumeric(user.getUserId())) {
                return;
            }
            int uid = streamIdToUid(user.getUserId());
            if (getStream(uid) != null) {
                streams.remove(uid);
                volumeStates.remove(uid);
            }
            LogUtil.i(CLIENT_OBSERVER_TAG, "onParticipantLeft, " + user.getUserId());
            eventHandler.onUserLeave(toRoomId(roomId), uid, BRTCDef.BRTCUserOfflineReason.BRtcUserOfflineReasonQuit);
        }

        // leaveRoomInternal only posts its work, so onRoomClosed is issued here before the posted
        // task calls onLeaveRoom with reason RoomClose.
        @Override
        public void onRoomClosed(String roomId) {
            leaveRoomInternal(BRTCDef.BRTCUserOfflineReason.BRtcUserOfflineReasonRoomClose);
            if (eventHandler != null) {
                LogUtil.i(CLIENT_OBSERVER_TAG, "onRoomClosed: roomId-" + roomId);
                eventHandler.onRoomClosed(roomId);
            }
        }

        @Override
        public void onUserRejoined2(String roomid, VloudClientImp.UserRejoinedInfo info) {

        }
    };
    /**
     * Media callbacks for every VloudStream, local and remote. Each handler maps the stream label
     * to a uid, and all except the logging ones do nothing while connected is false.
     */
    private VloudStreamObserver streamObserver = new VloudStreamObserver() {
        @Override
        public void onMediaStateChanged(VloudStream s, boolean audio, boolean video) {
            if (!connected) {
                return;
            }

            if (!Utils.isNumeric(s.getLabel())) {
                return;
            }
            int uid = streamIdToUid(s.getLabel());
            if (uid == localUser.getUserId()) {
                return;
            }

            BRTCBoomStream stream = getStream(uid);
            if (stream == null) {
                notifyError(-1);
                return;
            }

            LogUtil.i(STREAM_OBSERVER_TAG, s.getLabel() + " av state change. a:" + audio + ", v:" + video);
            eventHandler.onUserAudioAvailable(uid, audio);
            eventHandler.onUserVideoAvailable(uid, video);
        }

        // Feeds onStatsReport, which buffers per-stream entries until the next flush.
        @Override
        public void onStatsReported(VloudStream s, VloudStatsReport report) {
            if (!connected) {
                return;
            }
            BoomRTC.this.onStatsReport(s.getLabel(), report);
        }

        @Override
        public void onFailed(VloudStream s, int code, String msg) {
            LogUtil.e(STREAM_OBSERVER_TAG, "!!!!! " + s.getLabel() + " failed, code: " + code + ", message: " + msg);
        }

        // Maps library states to BRTCStreamState, and a state not listed stays Inited. Connected
        // sends mediaChannelConnect with result 1, Disconnected sends mediaChannelDisconnect with
        // result 0, and Failed sends mediaChannelDisconnect with code 5003; the 1 or 2 type comes
        // from isPreviewing.
        @Override
        public void onConnectionStateChanged(VloudStream s, VloudStreamImp.ConnectionState cs) {
            if (!connected) {
                return;
            }

            if (!Utils.isNumeric(s.getLabel())) {
                return;
            }

            BRTCDef.BRTCStreamState ss = BRTCDef.BRTCStreamState.Inited;
            switch (cs) {
                case Connecting:
                    ss = BRTCDef.BRTCStreamState.Connecting;
                    break;
                case Failed:
                    ss = BRTCDef.BRTCStreamState.Failed;
                    break;
                case Disconnected:
                    ss = BRTCDef.BRTCStreamState.Disconnected;
                    break;
                case Connected:
                    ss = BRTCDef.BRTCStreamState.Connected;
                    break;
                case Closed:
                    ss = BRTCDef.BRTCStreamState.Closed;
                    break;
            }
            int uid = streamIdToUid(s.getLabel());
            eventHandler.onStreamConnectionChange(uid, ss);
            LogUtil.i(STREAM_OBSERVER_TAG, s.getLabel() + " connection state changed to: " + cs);

            // 统计推拉流状态
            if (cs == VloudStreamImp.ConnectionState.Connected || cs == VloudStreamImp.ConnectionState.Disconnected) {
                JsonObject dataObj = buildMediaChannelData(s.getLabel(), s.isPreviewing() ? 1 : 2);

                sendEvent(cs == VloudStreamImp.ConnectionState.Connected ? "mediaChannelConnect" : "mediaChannelDisconnect", dataObj,
                        System.currentTimeMillis(), System.currentTimeMillis(), cs == VloudStreamImp.ConnectionState.Connected ? 1 : 0, 0);
            } else if (cs == VloudStreamImp.ConnectionState.Failed) {
                JsonObject dataObj = buildMediaChannelData(s.getLabel(), s.isPreviewing() ? 1 : 2);

                sendEvent("mediaChannelDisconnect", dataObj, System.currentTimeMillis(),
                        System.currentTimeMillis(), 0, 5003);
            }
            // Enables the wrapper on its first connect. The mute methods check isEnabled before
            // they fire the first-frame callbacks.
            if (cs == VloudStreamImp.ConnectionState.Connected) {
                BRTCBoomStream stream = getStream(uid);
                if (stream == null) {
                    notifyError(-1);
                    return;
                }
                if (!stream.isEnabled()) {
                    stream.setEnabled(true);
                }
            }
        }

        @Override
        public void onStreamStateChanged(VloudStream s, VloudStreamImp.StreamState ss) {
            LogUtil.i(STREAM_OBSERVER_TAG, s.getLabel() + " stream state changed to: " + ss);
        }

        // Forwards SEI payloads keyed by the raw stream label, not by a converted uid.
        @Override
        public void onSEIMessage(VloudStream s, byte[] d) {
            eventHandler.onRecvSEIMsg(s.getLabel(), d);
        }

        // The track callbacks pass TRUE or FALSE for the kind that changed and null for the other
        // kind, which onTrackStateChanged treats as unchanged.
        @Override
        public void onVideoTrackAdded(VloudStream s) {
            onTrackStateChanged(s, Boolean.TRUE, null);
        }

        @Override
        public void onVideoTrackRemoved(VloudStream s) {
            onTrackStateChanged(s, Boolean.FALSE, null);
        }

        @Override
        public void onAudioTrackRemoved(VloudStream s) {
            onTrackStateChanged(s, null, Boolean.FALSE);
        }

        @Override
        public void onAudioTrackAdded(VloudStream s) {
            onTrackStateChanged(s, null, Boolean.TRUE);
        }
    };
    private IVideoFrameListener frameListener = new IVideoFrameListener() {
        // The listener's GL-context hook runs whether or not success is true.
        @Override
        public void onCapturerStarted(boolean success) {
            if (videoFrameListener != null) {
                videoFrameListener.onGLContextCreated();
            }
        }

        @Override
        public void onCapturerStopped() {
            if (videoFrameListener != null) {
                videoFrameListener.onFrameStart();
            }
        }

        // Runs the app's processor on each local frame. The converted frame is cloned so the app
        // writes into a separate destination, and when the destination texture id equals the
        // source's, textureUnchanged is set to 1. The result is converted back with the beauty
        // manager's handler and YUV converter; if that returns null or cloning fails, the original
        // frame is encoded.
        @Override
        public VideoFrame transformFrame(VideoFrame videoFrame) {
            VideoFrame encodedFrame = videoFrame;
            if (videoFrameListener != null) {
                BRTCDef.BRTCVideoFrame brtcVideoFrameSrc = VideoFrameConverter.toBrtcFrame(videoFrame);
                if (brtcVideoFrameSrc == null) {
                    return encodedFrame;
                }
                try {
                    BRTCDef.BRTCVideoFrame brtcVideoFrameDst = (BRTCDef.BRTCVideoFrame) brtcVideoFrameSrc.clone();
                    videoFrameListener.onProcessFrame(brtcVideoFrameSrc, brtcVideoFrameDst);
                    if (brtcVideoFrameSrc.texture.textureId == brtcVideoFrameDst.texture.textureId) {
                        brtcVideoFrameDst.texture.textureUnchanged = 1;
                    }
                    VideoFrame dstVideoFrame = VideoFrameConverter.toVideoFrame(brtcVideoFrameDst, VloudClient.getBeautyManager().getHandler(), VloudClient.getBeautyManager().getYuvConverter());
                    if (dstVideoFrame != null) {
                        encodedFrame = dstVideoFrame;
                    }
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
            return encodedFrame;
        }
    };
    /**
     * A true switch result selects FRONT. This is the only place cameraFacing changes while a
     * capturer exists.
     */
    private CameraVideoCapturer.CameraSwitchHandler cameraSwitchHandler = new CameraVideoCapturer.CameraSwitchHandler() {
        @Override
        public void onCameraSwitchDone(boolean b) {
            cameraFacing = b ? BRTCDef.CameraFacing.FRONT : BRTCDef.CameraFacing.BACK;
        }

        @Override
        public void onCameraSwitchError(String s) {
            LogUtil.e(IMPL_TAG, "Camera switch error: " + s);
        }
    };
    /**
     * After the level check, the logger installed in initSdk drops native lines whose tag starts
     * with any of these prefixes.
     */
    private final String[] blockedLogPrefixes = {
            "turn_port",
            "p2p_transport",
            "dtls_srtp_transport",
            "channel",
            "basic_port_allocator",
            "acm_receiver",
            "remote_ntp_time_estimator",
            "audio_device_buffer",
            "video_render_frames"
    };

    /**
     * Remote wrappers and volume states, keyed by uid. volumeStates also holds the local uid, so
     * the local sink's report covers everyone. streams is replaced in initSdk, cleared on
     * enterRoom and set to null in destroy.
     */
    private ConcurrentHashMap<Integer, BRTCBoomStream> streams = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Integer, VolumeUtil.VolumeState> volumeStates = new ConcurrentHashMap<>();

    /**
     * Filled by onStatsReport and drained by reportStatistics, both under statsLock. Each report
     * overwrites the scalar totals, while the per-stream lists grow until the next flush.
     */
    private BRTCStatistics statistics = new BRTCStatistics();
    /**
     * Drives CpuUtil.sample only on Android 8.0 and above; it stays null on older versions.
     */
    private Timer statsTimer;

    /**
     * Creates the statistics lists and, on API 26 and above, starts CPU sampling at once and then
     * every STATS_INTERVAL_MS. It parses extParams last, so their settings are in place before
     * create() calls initSdk.
     */
    private BoomRTC(BRTCInternalConfig c) {
        super(c, "BBRTC");

        statistics.localArray = new ArrayList<>();
        statistics.remoteArray = new ArrayList<>();

        // 安卓8.0以上开启CPU占用率功能
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (statsTimer == null) {
                statsTimer = new Timer();
            }
            statsTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    CpuUtil.sample();
                }
            }, 0, STATS_INTERVAL_MS);
        }
        setExtraParams(c.extParams);
    }

    /**
     * Handles a track appearing or disappearing: v and a are the new published state for video and
     * audio, and null means not affected. It stores the flags, applies the stored mute to the
     * stream's rendering and tells the app. For the local uid a published track fires the
     * first-local-frame event, and every other case, a local track going away included, reports
     * availability.
     */
    private void onTrackStateChanged(VloudStream s, Boolean v, Boolean a) {
        if (!connected) {
            return;
        }

        if (!Utils.isNumeric(s.getLabel())) {
            return;
        }

        int uid = streamIdToUid(s.getLabel());
        BRTCBoomStream stream = getStream(uid);
        if (stream == null) {
            LogUtil.w(STREAM_OBSERVER_TAG, "Try to process video/audio track changed but stream object is null");
            notifyError(-1);
            return;
        }
        updateStreamState(stream, v, a, null, null);

        // 判断是否为本地流
        final VloudStreamConfig vsc = s.getConfig();
        final boolean local = uid == localUser.getUserId();
        final boolean videoMuted = stream.getStreamInfo().isVideoMuted();
        final boolean audioMuted = stream.getStreamInfo().isAudioMuted();
        if (v != null) {
            LogUtil.i(STREAM_OBSERVER_TAG, (local ? "local" : uid) + " video track changed to " + v + ", mute:" + videoMuted);
            // 处理流渲染状态
            s.enableVideo(!videoMuted);
            // A track counts as published only when it exists and the stream config enables that
            // media; for example, a video track added to a stream whose config has video disabled
            // reports available as false.
            boolean published = v && vsc.getVideoEnable();
            if (local && published) {
                eventHandler.onSendFirstLocalVideoFrame(uid);
            } else {
                eventHandler.onUserVideoAvailable(uid, published);
            }
        }

        if (a != null) {
            LogUtil.i(STREAM_OBSERVER_TAG, (local ? "local" : uid) + " audio track changed to " + a + ", mute:" + audioMuted);
            // 处理流渲染状态
            s.enableAudio(!audioMuted);
            boolean published = a && vsc.getAudioEnable();
            if (local && published) {
                eventHandler.onSendFirstLocalAudioFrame(uid);
            } else {
                eventHandler.onUserAudioAvailable(uid, published);
            }
        }
    }

    // 统计数据上报
    private void onStatsReport(final String stream, final VloudStatsReport statsReport) {
        // 判断是否有uid标识符
        if (!Utils.isNumeric(stream)) {
            return;
        }
        // Reports for unknown uids and null reports are dropped. A local report sets sendBytes,
        // rtt from the first transport and upLoss as audio plus video loss; a remote report sets
        // receiveBytes and downLoss. Each report overwrites these totals, so with several remote
        // streams a flush carries the last stream's values, while every stream adds its own list
        // entry.
        int uid = streamIdToUid(stream);
        BRTCBoomStream streamObj = getStream(uid);
        if (streamObj == null || statsReport == null) {
            return;
        }
        if (uid == localUser.getUserId()) {
            // 上报本地流
            BRTCStatistics.BRTCLocalStatistics localStreamStatistics = new BRTCStatistics.BRTCLocalStatistics();
            // Bitrates are cast to int, which truncates, so 31.9 becomes 31. The sample rate is
            // fixed at 48000 rather than read from the report.
            localStreamStatistics.audioBitrate = (int)statsReport.bitrate.audioSendBitrate;
            localStreamStatistics.videoBitrate = (int)statsReport.bitrate.videoSendBitrate;
            localStreamStatistics.audioSampleRate = 48000;
            localStreamStatistics.frameRate = statsReport.frameRate;

            localStreamStatistics.height = statsReport.resolution.height;
            localStreamStatistics.width = statsReport.resolution.width;
            localStreamStatistics.streamType = streamObj.getStreamType().getValue();

            synchronized (statsLock) {
                statistics.sendBytes = statsReport.traffic.getAudioBytesSent() + statsReport.traffic.getVideoBytesSent();
                if (statsReport.transports != null) {
                    statistics.rtt = (int)statsReport.transports[0].rtt;
                }
                statistics.upLoss = (int)(statsReport.packetLoss.audioSendLost + statsReport.packetLoss.videoSendLost);
                statistics.localArray.add(localStreamStatistics);
            }
        } else {
            // 上报外部流
            BRTCStatistics.BRTCRemoteStatistics remoteStreamStatistics = new BRTCStatistics.BRTCRemoteStatistics();
            remoteStreamStatistics.userId = stream;
            remoteStreamStatistics.finalLoss = (int)statsReport.packetLoss.fractionLost;
            remoteStreamStatistics.audioBitrate = (int)statsReport.bitrate.audioRecvBitrate;
            remoteStreamStatistics.videoBitrate = (int)statsReport.bitrate.videoRecvBitrate;
            remoteStreamStatistics.audioSampleRate = 48000;
            remoteStreamStatistics.frameRate = statsReport.frameRate;

            remoteStreamStatistics.height = statsReport.resolution.height;
            remoteStreamStatistics.width = statsReport.resolution.width;

            remoteStreamStatistics.jitterBufferDelay = (int)statsReport.receiveInfo.video.jitterBufferDelay;
            remoteStreamStatistics.streamType = streamObj.getStreamType().getValue();

            synchronized (statsLock) {
                statistics.receiveBytes = statsReport.traffic.getAudioBytesReceived() + statsReport.traffic.getVideoBytesReceived();
                statistics.downLoss = (int)(statsReport.packetLoss.audioRecvLost + statsReport.packetLoss.videoRecvLost);
                statistics.remoteArray.add(remoteStreamStatistics);
            }
        }
    }

    /**
     * initSdk runs after the constructor, so the settings the constructor parses from extParams,
     * such as native logging and field trials, are in place when the client is built.
     */
    public static BoomRTC create(BRTCInternalConfig c) {
        BoomRTC r = new BoomRTC(c);
        r.initSdk();
        return r;
    }

    // 选择摄像头
    private CameraVideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        // Picks the first device matching cameraFacing, or the first device at all when none
        // match, and refreshes captureFormats and captureSizes from it. The camera error,
        // disconnect and close callbacks clear cameraEnumerator, and an error also reports 4000.
        if (enumerator == null || enumerator.getDeviceNames().length == 0) {
            LogUtil.e(IMPL_TAG, "Not found any camera device");
            return null;
        }

        final String[] names = enumerator.getDeviceNames();
        String name = null;
        for (String deviceName : names) {
            if (cameraFacing == BRTCDef.CameraFacing.FRONT && enumerator.isFrontFacing(deviceName)) {
                name = deviceName;
                break;
            } else if (cameraFacing == BRTCDef.CameraFacing.BACK && enumerator.isBackFacing(deviceName)) {
                name = deviceName;
                break;
            }
        }

        if (name == null) {
            LogUtil.w(IMPL_TAG, "Not found camera device name by facing(" + cameraFacing.toString() + "), use the first one");
            name = names[0];
        } else {
            LogUtil.i(IMPL_TAG, "Select camera (" + name + "), facing: " + cameraFacing.toString());
        }
        CameraVideoCapturer capturer = enumerator.createCapturer(name, new CameraVideoCapturer.CameraEventsHandler() {
            @Override
            public void onCameraError(String s) {
                LogUtil.e(IMPL_TAG, "Camera error: " + s);
                cameraEnumerator = null;
                notifyError(4000);
            }

            @Override
            public void onCameraDisconnected() {
                LogUtil.w(IMPL_TAG, "Camera disconnected");
                cameraEnumerator = null;
            }

            @Override
            public void onCameraFreezed(String s) {
                LogUtil.w(IMPL_TAG, "Camera freezed");
            }

            @Override
            public void onCameraOpening(String s) {
            }

            @Override
            public void onFirstFrameAvailable() {
                LogUtil.i(IMPL_TAG, "The first camera frame available");
            }

            @Override
            public void onCameraClosed() {
                LogUtil.w(IMPL_TAG, "Camera closed");
                cameraEnumerator = null;
            }
        });

        // 采集设备支持的分辨率
        captureFormats.clear();
        // The size list is replaced rather than cleared, because collectCaptureSizes appends to
        // it. Running dedupe, then sort, then collect gives an ascending list without rotated
        // duplicates.
        captureSizes = new ArrayList<>();
        for (CameraEnumerationAndroid.CaptureFormat f: enumerator.getSupportedFormats(name)) {
            captureFormats.add(f);
        }
        removeDuplicateSizes();
        sortCaptureFormats();
        collectCaptureSizes();
        return capturer;
    }

    /**
     * Uses Camera2 when the device supports it and Camera1 otherwise.
     */
    private void initCameraEnumerator() {
        if (Camera2Enumerator.isSupported(context)) {
            cameraEnumerator = new Camera2Enumerator(context);
            LogUtil.d(IMPL_TAG, "Use Camera2 API.");
        } else {
            cameraEnumerator = new Camera1Enumerator(true);
            LogUtil.d(IMPL_TAG, "Does not support Camera2 API, use Camera1 instead");
        }
    }

    /**
     * Builds the publish description for a new local stream; audio and video presence follow
     * canPublishAudio and canPublishVideo. With no audioConfig the processing switches default to
     * on and OPUS is used at 32. With no videoConfig it uses H264 at 15 fps with one 640x360 layer
     * at 400, and a non-null videoConfig2 appends a second layer after the main one.
     */
    private VloudStreamConfig buildStreamConfig(int userId, BRTCSendAudioConfig audioConfig, BRTCSendVideoConfig videoConfig, BRTCSendVideoConfig videoConfig2) {
        VloudStreamConfig.Builder builder = VloudStreamConfig.Builder.create();
        builder.setStreamId(uidToStreamId(userId));
        builder.setHasAudio(canPublishAudio());
        builder.setHasVideo(canPublishVideo());
        builder.setDegradationPreference(qosPreference == BRTCDef.BRTCNetworkQosParam.BRTCVideoQosPreference.BRTCVideoQosPreferenceClear
                ? VloudStreamConfig.VloudDegradationPreference.MAINTAIN_RESOLUTION
                : VloudStreamConfig.VloudDegradationPreference.MAINTAIN_FRAMERATE);

        Map<String, Boolean> audioOptions = new HashMap<>();
        audioOptions.put("highpass_filter", audioConfig != null ? audioConfig.highpassFilter : true);
        audioOptions.put("noise_suppression", audioConfig != null ? audioConfig.ns : true);
        audioOptions.put("echo_cancellation", audioConfig != null ? audioConfig.aec : true);

        builder.addAudioOptions(audioOptions);
        builder.setAudioNack(true).setAudioProcessing(true);

        // 选择音频配置
        if (audioConfig == null) {
            builder.setAudioCodec(BRTCSendAudioConfig.AudioCodec.OPUS.name()).setAudioBandWidth(32);
        } else {
            builder.setAudioBandWidth(audioConfig.bitrate).setAudioCodec(audioConfig.codec.name());
        }

        // 选择视频配置
        if (videoConfig == null) {
            builder.setVideoCodec(BRTCSendVideoConfig.VideoCodec.H264.name()).setFps(BRTCSendVideoConfig.FRAME_RATE.FRAME_RATE_FPS_15.getValue()).addVideoInfo(640, 360, 400);
        } else {
            builder.addVideoInfo(videoConfig.resolution.width, videoConfig.resolution.height, videoConfig.bitrate);
            builder.setVideoCodec(videoConfig.codec.name()).setFps(videoConfig.fps);
        }

        if (videoConfig2 != null) {
            builder.addVideoInfo(videoConfig2.resolution.width, videoConfig2.resolution.height, videoConfig2.bitrate);
        }
        return builder.build();
    }

    /**
     * Returns false before enterRoom has made the local wrapper, or when no capturer is available.
     * It returns true without changes if a VloudStream already exists, so a new capturer or config
     * applies only after the old stream is released. A new stream takes the screen config in
     * screen mode, or else the camera config after its resolution is snapped to a supported size.
     */
    private boolean createLocalStream(VideoCapturer capturer) {
        if (localStream == null) {
            return false;
        }
        if (localStream.getVloudStream() == null) {
            if (capturer == null) {
                LogUtil.e(IMPL_TAG, "Failed to create local stream because video capture is null.");
                return false;
            }
            // 适配摄像头采集分辨率，选择最接近的分辨率
            final BRTCSendVideoConfig videoConfigLocal;
            if (screenCapture.isScreenCapture()) {
                videoConfigLocal = screenVideoConfig;
            } else {
                adjustVideoResolution(capturer);
                videoConfigLocal = videoConfig;
            }

            // 创建本地流
            LogUtil.i(IMPL_TAG, "Create local stream");
            // The stream is built from the configs current at this moment. Later changes to
            // audioConfig, videoConfig or extraVideoConfig reach it only when it is rebuilt.
            VloudStream stream = VloudStream.create(buildStreamConfig(localUser.getUserId(),
                    audioConfig, videoConfigLocal, extraVideoConfig));
            stream.setObserver(streamObserver);
            stream.setVideoCapturer(capturer);
            stream.setResolutionList(captureSizes);
            stream.setVideoFrameListener(frameListener);
            localStream.setVloudStream(stream);

            volumeStates.put(localUser.getUserId(), new VolumeUtil.VolumeState());
            // Besides updating the local volume state, this sink is the only place volumes are
            // reported. When the state's countdown is 0 it lists every entry of volumeStates,
            // local and remote, and passes the loudest as maxVolume. The interval is volumeScale /
            // 10, so 300 gives 30.
            stream.addAudioSink(new AudioSink() {
                @Override
                public void onData(ByteBuffer byteBuffer, int sampleRate, int channelCount, int sampleSize, int frameSize) {
                    if (!volumeEnabled) {
                        return;
                    }

                    byteBuffer.rewind();
                    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    VolumeUtil.VolumeState s = VolumeUtil.calculate(byteBuffer.asShortBuffer(), 1, volumeStates.get(localUser.getUserId()));
                    s.interval = volumeScale / 10;
                    if (s.countdown == 0) {
                        int maxVolume = 0;

                        ArrayList<BRTCVolumeInfo> volumeInfos = new ArrayList<>();
                        for (Map.Entry<Integer, VolumeUtil.VolumeState> entry : volumeStates.entrySet()) {
                            if (maxVolume < entry.getValue().volume) {
                                maxVolume = entry.getValue().volume;
                            }
                            BRTCVolumeInfo bi = new BRTCVolumeInfo(entry.getKey() + "", entry.getValue().volume);
                            volumeInfos.add(bi);
                        }
                        eventHandler.onUserVoiceVolume(volumeInfos, maxVolume);
                    }
                    volumeStates.put(Integer.valueOf(localUser.getUserId()), s);
                }
            });
        }
        return true;
    }

    /**
     * In screen mode it returns screenCapturer, which can still be null before the screen handler
     * creates it. Otherwise it reuses or creates the camera capturer, first rebuilding the
     * enumerator if a camera callback or stopLocalPreview cleared it, and reports -1 when no
     * camera exists.
     */
    private VideoCapturer obtainVideoCapturer() {
        final VideoCapturer capturer;
        if (screenCapture.isScreenCapture()) {
            capturer = screenCapturer;
        } else {
            if (cameraCapturer == null) {
                if (cameraEnumerator == null) {
                    initCameraEnumerator();
                }

                cameraCapturer = createCameraCapturer(cameraEnumerator);
                if (cameraCapturer == null) {
                    notifyError(-1);
                    return null;
                }
            }
            capturer = cameraCapturer;
        }
        return capturer;
    }

    /**
     * Appends one Size per format in the current order. It relies on createCameraCapturer having
     * replaced captureSizes, so that sizes from an earlier camera do not pile up.
     */
    private List<Size> collectCaptureSizes() {
        if (captureFormats != null && captureFormats.size() > 0) {
            for (int i = 0; i < captureFormats.size(); i++) {
                Size size = new Size(captureFormats.get(i).width, captureFormats.get(i).height);
                LogUtil.i(IMPL_TAG, "Camera size: [" + size.width + "x" + size.height + ", fps range: [" +
                        captureFormats.get(i).framerate.min + "~" + captureFormats.get(i).framerate.max + "]");
                captureSizes.add(size);
            }
        }
        return captureSizes;
    }

    /**
     * The local uid resolves to localStream, not to an entry of streams; before enterRoom sets
     * localUser, every id is looked up in the map.
     */
    final BRTCBoomStream getStream(int id) {
        if (localUser != null && id == localUser.getUserId()) {
            return localStream;
        } else {
            synchronized (streamLock) {
                return streams.get(id);
            }
        }
    }

    /**
     * Registers field trials and the optional native logger before VloudClient.initialize, then
     * creates the client with the server URL and the observer. The timeout is passed in
     * milliseconds, so a timeoutSeconds of 10 becomes 10000. It ends by setting up the
     * screen-capture thread, which needs context.
     */
    private void initSdk() {
        VloudClient.addFieldTrial(FLEXFEC_TRIAL);
        VloudClient.addFieldTrial(FLEXFEC_ADVERTISED_TRIAL);
        VloudClient.addFieldTrial(SEND_NACK_DELAY_TRIAL);

        if (nativeLogEnabled) {
            VloudClient.setLoggable(new Loggable() {
                @Override
                public void onLogMessage(String message, Logging.Severity severity, String tag) {
                    if (!LogConverter.shouldLog(nativeLogLevel, severity)) {
                        return;
                    }

                    for (String prefix : blockedLogPrefixes) {
                        if (tag.startsWith(prefix)) {
                            return;
                        }
                    }

                    switch (severity) {
                        case LS_VERBOSE:
                            LogUtil.v(NATIVE_TAG, "[" + tag + "]" + message);
                            break;
                        case LS_INFO:
                            LogUtil.i(NATIVE_TAG, "[" + tag + "]" + message);
                            break;
                        case LS_WARNING:
                            LogUtil.w(NATIVE_TAG, "[" + tag + "]" + message);
                            break;
                        case LS_ERROR:
                            LogUtil.e(NATIVE_TAG, "[" + tag + "]" + message);
                            break;
                    }
                }
            }, Logging.Severity.LS_VERBOSE);
        }

        VloudClient.setVideoLowQualityThreshold(10.0f);
        VloudClient.setVideoLowQualityType(VloudClient.VideoLowQualityType.BALANCED);

        VloudClient.initialize(context);
        client = VloudClient.create(serverUrl, clientObserver);
        client.setDevice(new VloudDevice(context));

        client.configureTimeout(true, timeoutSeconds * 1000, 1);

        // A fresh map replaces the one made by the field initializer.
        streams = new ConcurrentHashMap<>();
        audioModeManager = new AudioModeManger(context);
        setupScreenCapture();
    }

    // 屏幕采集配置
    private void setupScreenCapture() {
        // The helper and its handler thread are created once; later calls only hand the handler
        // over again. Message 3 goes to handleCaptureFailure. Messages 2 and 4 rebuild the local
        // stream, passing arg1, arg2 and the Intent in obj to createCapturer when screen mode is
        // active, and using the camera otherwise.
        if (screenCapture == null) {
            screenCapture = new BRTCScreenCapture(context);
            screenThread = new HandlerThread("screen_setup_thread", 5);
            screenThread.start();
            screenHandler = new Handler(screenThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 3:
                            screenCapture.handleCaptureFailure();
                            break;
                        case 2:
                        case 4:
                            // The old stream is stopped, removed from the client and released, so
                            // createLocalStream finds no VloudStream and builds a new one with the
                            // new capturer. The new stream is published again only if the local
                            // stream is living, and nothing is rebuilt when no local VloudStream
                            // exists.
                            synchronized (localStreamLock) {
                                if (localStream == null || localStream.getVloudStream() == null) {
                                    return;
                                }
                                // 重新创建本地流
                                if (screenCapture.isScreenCapture()) {
                                    screenCapturer = screenCapture.createCapturer(msg.arg1, msg.arg2, (Intent) msg.obj);
                                } else {
                                    screenCapturer = null;
                                }
                                LogUtil.d(IMPL_TAG, "isScreen: " + screenCapture.isScreenCapture());
                                localStream.getVloudStream().stopRecording();
                                client.removeStream(localStream.getVloudStream());
                                stopLocalStream();
                                if (createLocalStream(obtainVideoCapturer())) {
                                    client.addStream(localStream.getVloudStream());
                                    localStream.getVloudStream().startRecording();
                                    if (localStream.getStreamInfo().isLiving()) {
                                        localStream.getVloudStream().startPublishing();
                                    }
                                } else {
                                    LogUtil.e(IMPL_TAG, "Failed to create local video stream");
                                }
                            }
                            break;
                    }
                }
            };
        }
        screenCapture.setHandler(screenHandler);
    }

    /**
     * Runs on the worker thread and does nothing if workerHandler is null. The local stream is
     * unbound, stopped, removed and released, and the wrapper is dropped. Remote streams are
     * stopped and removed, but their wrappers stay in streams until the next enterRoom clears
     * them.
     */
    private void leaveRoomInternal(final BRTCDef.BRTCUserOfflineReason reason) {
        LogUtil.i(IMPL_TAG, "leaveRoom, reason:" + reason);
        if (workerHandler == null) {
            return;
        }
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                if (localStream != null) {
                    // 释放本地预览窗口绑定和本地流
                    localStream.bindCanvas(null, null);
                    VloudStream vs = localStream.getVloudStream();
                    if (vs != null) {
                        try {
                            vs.stopRecording();
                            client.removeStream(vs);
                            vs.release();
                        } catch (IllegalStateException ise) {
                            ise.printStackTrace();
                        }
                    }
                    localStream = null;
                }

                if (streams != null) {
                    for (Map.Entry<Integer, BRTCBoomStream> e : streams.entrySet()) {
                        // 释放预览窗口绑定，同时回收对应视频/音频流对象
                        VloudStream vs = e.getValue().getVloudStream();
                        e.getValue().bindCanvas(null, null);
                        if (vs != null) {
                            try {
                                vs.stopPlaying();
                                vs.stopScreenShare();
                                client.removeStream(vs);
                            } catch (IllegalStateException ise) {
                                ise.printStackTrace();
                            }
                        }
                    }
                }

                // Cleared before the client leaves, so stream callbacks that arrive during
                // teardown are ignored.
                connected = false;
                // 外发退房日志
                String reasonStr = "none";
                // Quit, and any reason not listed, keeps the value none.
                switch (reason) {
                    case BRtcUserOfflineReasonEvicted:
                        reasonStr = "evicted";
                        break;
                    case BRtcUserOfflineReasonRejoined:
                        reasonStr = "rejoined";
                        break;
                    case BRtcUserOfflineReasonTokenExpire:
                        reasonStr = "token_expire";
                        break;
                    case BRtcUserOfflineReasonRoomClose:
                        reasonStr = "room_close";
                        break;
                }
                // The leave event goes out through the client before leaveRoom is called on it,
                // and the app is told last.
                sendEvent("leaveRoom", buildLeaveRoomData(reasonStr), System.currentTimeMillis(), System.currentTimeMillis(), 1, 0);
                client.leaveRoom();
                eventHandler.onLeaveRoom(reason);
            }
        });
    }

    /**
     * Sets the mute flag, then computes living as audio unmuted or video unmuted. Only a change in
     * living touches the stream: true to false unpublishes, removes and releases it and disables
     * the wrapper, and false to true builds, adds, records and publishes a new one. For example,
     * with both muted, unmuting audio publishes, while unmuting video afterwards leaves living
     * true, so only the caller's enableVideo takes effect.
     */
    private void muteLocalStreamAV(BRTCStream streamHelper, boolean audio, boolean mute) {
        if (audio) {
            streamHelper.setAudioMuted(mute);
        } else {
            streamHelper.setVideoMuted(mute);
        }

        boolean living = streamHelper.isLiving();
        streamHelper.setLiving(!streamHelper.isAudioMuted() || !streamHelper.isVideoMuted());

        LogUtil.i(IMPL_TAG, "muteLocalBRtcStreamAV, set " + (audio ? "audio" : "video") + " mute state to " + mute);
        if (living != streamHelper.isLiving()) {
            String changeState = "from " + living + " to " + streamHelper.isLiving();
            LogUtil.i(IMPL_TAG, "Stream living state change " + changeState);
            try {
                synchronized (localStreamLock) {
                    if (localStream == null) {
                        return;
                    }

                    if (living) {
                        // 关闭推流
                        LogUtil.i(IMPL_TAG, "Unpublish stream");
                        if (localStream.getVloudStream() != null) {
                            localStream.getVloudStream().stopPublishing();
                            localStream.getVloudStream().stopRecording();
                            client.removeStream(localStream.getVloudStream());
                        }
                        stopLocalStream();
                        localStream.setEnabled(false);
                    } else {
                        // 开启推流
                        LogUtil.i(IMPL_TAG, "Publish stream");
                        if (createLocalStream(obtainVideoCapturer())) {
                            client.addStream(localStream.getVloudStream());
                            localStream.getVloudStream().startRecording();
                            localStream.getVloudStream().startPublishing();
                        } else {
                            LogUtil.e(IMPL_TAG, "Failed to create local video stream");
                        }
                    }
                }
            } catch (IllegalStateException ise) {
                ise.printStackTrace();
            }
        }
    }

    /**
     * Stores the mute in the wrapper and toggles audio on the VloudStream if one is attached.
     * Without a stream only the flag is kept, and onTrackStateChanged applies it when a track
     * arrives.
     */
    private void muteRemoteAudioStream(BRTCBoomStream stream, boolean mute) {
        updateStreamState(stream, null, null, null, mute);

        VloudStream s = stream.getVloudStream();
        if (s != null) {
            try {
                s.enableAudio(!mute);
            } catch (IllegalStateException ise) {
                ise.printStackTrace();
            }
        }
    }

    /**
     * Video counterpart of the audio helper above, with the same behavior when no stream is
     * attached.
     */
    private void muteRemoteVideoStream(BRTCBoomStream stream, boolean mute) {
        updateStreamState(stream, null, null, mute, null);

        VloudStream s = stream.getVloudStream();
        if (s != null) {
            try {
                s.enableVideo(!mute);
            } catch (IllegalStateException ise) {
                ise.printStackTrace();
            }
        }
    }

    /**
     * Releases the local VloudStream and clears the reference, which is what allows
     * createLocalStream to build a new one; the wrapper itself stays.
     */
    private void stopLocalStream() {
        if (localStream == null) {
            return;
        }

        if (localStream.getVloudStream() != null) {
            try {
                // 停止本地音视频流
                localStream.getVloudStream().release();
            } catch (IllegalStateException ise) {
                ise.printStackTrace();
            }
            localStream.setVloudStream(null);
        }
    }

    /**
     * Removes each later format whose size equals an earlier one in either orientation, so 480x640
     * after 640x480 is dropped. After every removal it starts over by calling itself.
     */
    private void removeDuplicateSizes() {
        for (int i = 0; i < captureFormats.size(); i++) {
            for (int j = i + 1; j < captureFormats.size(); j++) {
                if ((captureFormats.get(i).width == captureFormats.get(j).width && captureFormats.get(i).height == captureFormats.get(j).height) ||
                        (captureFormats.get(i).width == captureFormats.get(j).height && captureFormats.get(i).height == captureFormats.get(j).width)) {
                    captureFormats.remove(j);
                    removeDuplicateSizes();
                }
            }
        }
    }

    /**
     * Errors are dropped while no event handler is set.
     */
    private void notifyError(int code) {
        if (eventHandler != null) {
            eventHandler.onError(code);
        }
    }

    /**
     * Creates a backing BRTCBoomCanvas that shares the adapter canvas's container and installs it
     * as the real canvas; null is ignored. The argument must be a BRTCAdaptCanvas, which
     * startLocalPreview and updateRemoteView check before they call this.
     */
    final void bindCanvas(BRTCCanvas canvas) {
        if (canvas == null) {
            return;
        }

        BRTCAdaptCanvas adaptCanvas = (BRTCAdaptCanvas) canvas;
        BRTCBoomCanvas boomCanvas = (BRTCBoomCanvas) createCanvas(adaptCanvas.getContext());
        boomCanvas.setContainer(adaptCanvas.getContainer());
        adaptCanvas.setRealCanvas(boomCanvas);
    }

    /**
     * Orders formats by ascending width times height by swapping pairs; 1280x720 (921600) moves
     * after 640x480 (307200).
     */
    private void sortCaptureFormats() {
        for (int i = 0; i < captureFormats.size(); i++) {
            for (int j = i + 1; j < captureFormats.size(); j++) {
                if (captureFormats.get(i).width * captureFormats.get(i).height > captureFormats.get(j).width * captureFormats.get(j).height) {
                    CameraEnumerationAndroid.CaptureFormat tmpFormat = captureFormats.get(i);
                    captureFormats.set(i, captureFormats.get(j));
                    captureFormats.set(j, tmpFormat);
                }
            }
        }
    }

    /**
     * Starts receiving a remote stream and chooses its layer, which is SUB unless
     * setPriorRemoteVideoStreamType picked Big. Illegal-state errors while starting are printed
     * and the layer choice still runs.
     */
    private void configurePublishedStream(BRTCBoomStream stream) {
        VloudStream sl = stream.getVloudStream();
        if (sl == null) {
            return;
        }
        try {
            sl.setObserver(streamObserver);
            sl.startPlaying();
            sl.startPublishing();
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
        }

        // 视频码流输到大流小流
        if (sl.getConfig() == null) {
            return;
        }
        if (videoStreamType == BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig) {
            sl.getConfig().setVideoStreamType(VloudStreamConfig.VideoStreamType.BIG);
        } else {
            sl.getConfig().setVideoStreamType(VloudStreamConfig.VideoStreamType.SUB);
        }
    }

    /**
     * Actions and events both carry roomId and sessionId and travel through client.sendMessage; an
     * action has no result field.
     */
    private void sendAction(String event, JsonObject data, long startAt, long endAt, int code) {
        String payload = buildAction(event, data, roomId, sessionId, startAt, endAt, code);
        LogUtil.d(ACTION_TAG, "Send action message: " + payload);
        client.sendMessage(payload);
    }

    /**
     * One tick of the statistics loop. It removes any pending tick, copies and clears the buffered
     * data under statsLock, posts the copy to the app on mainHandler, and schedules the next tick
     * on a fixed grid. Clearing the lists means each per-stream entry is delivered once.
     */
    private void reportStatistics() {
        workerHandler.removeCallbacks(statsRunnable);
        final BRTCStatistics clone = new BRTCStatistics();
        synchronized (statsLock) {
            // 获取CPU利用率
            clone.appCpu = CpuUtil.getCpuUsage();

            clone.rtt = statistics.rtt;
            clone.upLoss = statistics.upLoss;

            clone.downLoss = statistics.downLoss;
            clone.sendBytes = statistics.sendBytes;

            clone.receiveBytes = statistics.receiveBytes;

            clone.localArray = new ArrayList<>();
            clone.remoteArray = new ArrayList<>();

            clone.localArray.addAll(statistics.localArray);
            clone.remoteArray.addAll(statistics.remoteArray);

            statistics.remoteArray.clear();
            statistics.localArray.clear();
        }

        // 异步回调
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (eventHandler != null) {
                        eventHandler.onStatistics(clone);
                    }
                }
            });
        }
        // 续订统计计时器
        if (workerHandler != null) {
            // The schedule is anchored to the first tick's time T, so ticks fall due at T + 2000,
            // T + 4000 and so on. If the second tick runs at T + 2010, the delay is T + 4000 - (T
            // + 2010) = 1990, so lateness does not add up, and a negative delay is clamped to 0.
            if (statsTimestamp == 0) {
                statsTimestamp = System.currentTimeMillis();
            }
            long timerDelay = statsTimestamp + STATS_INTERVAL_MS - System.currentTimeMillis();
            workerHandler.postDelayed(statsRunnable, timerDelay > 0 ? timerDelay : 0);
            statsTimestamp = statsTimestamp + STATS_INTERVAL_MS;
            String timerLog = "timerStatistics: " + timerDelay;
        }
    }

    /**
     * Like sendAction but with a result field. A failed media connection goes out with result 0
     * and code 5003, while server-response failures go out with result 1 and the server's code.
     */
    private void sendEvent(String event, JsonObject data, long startAt, long endAt, int result, int code) {
        String payload = buildEvent(event, data, roomId, sessionId, startAt, endAt, result, code);
        LogUtil.d(ACTION_TAG, "Send action message: " + payload);
        client.sendMessage(payload);
    }

    /**
     * Applies to camera capturers only and snaps videoConfig.resolution to the closest size in
     * captureSizes. The config is changed in place, so the snapped size stays for later streams
     * and later publish data.
     */
    private void adjustVideoResolution(final VideoCapturer capturer) {
        if (capturer instanceof CameraVideoCapturer && captureSizes.size() > 0 && videoConfig != null && videoConfig.resolution != null) {
            Size tmpSize = CameraEnumerationAndroid.getClosestSupportedSize(captureSizes, videoConfig.resolution.width, videoConfig.resolution.height);
            videoConfig.resolution.width = tmpSize.width;
            videoConfig.resolution.height = tmpSize.height;
        }
    }

    /**
     * A null argument leaves its flag unchanged, so callers can update one aspect at a time.
     */
    private void updateStreamState(BRTCBoomStream stream, Boolean willVideoTracksPublish, Boolean willAudioTracksPublished, Boolean willVideoTracksMuted, Boolean willAudioTracksMuted) {
        if (stream == null) {
            LogUtil.w(IMPL_TAG, "Try to update stream state but stream object is null");
            return;
        }

        BRTCStream streamHelper = stream.getStreamInfo();
        if (willVideoTracksPublish != null) {
            streamHelper.setVideoPublished(willVideoTracksPublish);
        }
        if (willAudioTracksPublished != null) {
            streamHelper.setAudioPublished(willAudioTracksPublished);
        }
        if (willVideoTracksMuted != null) {
            streamHelper.setVideoMuted(willVideoTracksMuted);
        }
        if (willAudioTracksMuted != null) {
            streamHelper.setAudioMuted(willAudioTracksMuted);
        }
    }

    /**
     * A value of 1 selects the small layer and any other value the big one. The choice applies to
     * remote streams whose publish callback arrives afterwards.
     */
    @Override
    public void setPriorRemoteVideoStreamType(int streamType) {
        videoStreamType = (streamType == 1) ?
                BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSub :
                BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig;
    }

    /**
     * Stops recording and unbinds the view but keeps the VloudStream. The camera capturer and
     * enumerator are dropped, so the next preview reopens the camera with the current
     * cameraFacing, and a videoDisable action is sent. If stopCapture throws, the exception is
     * swallowed and the old capturer is kept.
     */
    @Override
    public void stopLocalPreview() {
        try {
            if (localStream == null) {
                return;
            }
            VloudStream vs = localStream.getVloudStream();
            if (vs != null) {
                vs.stopRecording();
            }
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
        }
        localStream.bindCanvas(null, null);

        if (cameraCapturer != null) {
            try {
                cameraCapturer.stopCapture();
                cameraCapturer = null;
            } catch (Exception e) {}
        }
        cameraEnumerator = null;
        sendAction("videoDisable", buildVideoDisableData(String.valueOf(localUser.getUserId())), System.currentTimeMillis(), System.currentTimeMillis(), 1);
    }

    /**
     * Values of 100 or more are used as given, 1 to 99 are raised to 100, and 0 or less turns
     * evaluation off so every audio sink returns early. For example, 50 becomes 100, which gives
     * an interval of 10 in the local sink.
     */
    @Override
    public void enableAudioVolumeEvaluation(int scale) {
        if (scale >= 100) {
            volumeScale = scale;
            volumeEnabled = true;
        } else if (scale > 0 && scale < 100) {
            volumeScale = 100;
            volumeEnabled = true;
        } else {
            volumeEnabled = false;
        }
    }

    /**
     * On the worker thread, applies the request, forced to muted while all remote video is muted,
     * and records the request in remoteVideoMuted. A subscribe or unsubscribe event is sent only
     * when the request differs from the one last sent for this uid. The event kind follows the
     * forced value, the stored value is the request itself, and an unknown audio state counts as
     * muted.
     */
    @Override
    public void muteRemoteVideoStream(final int id, final boolean mute) {
        LogUtil.i(IMPL_TAG, "muteRemoteVideoStream, uid:" + id + ", mute:" + mute);

        if (workerHandler == null) {
            return;
        }
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                BRTCBoomStream stream = getStream(id);
                if (stream == null) {
                    LogUtil.w(IMPL_TAG, "Not found stream info by id(" + id + "), cannot set video mute state");
                    return;
                }

                final boolean mutedByAll = allRemoteVideoMuted ? true : mute;
                muteRemoteVideoStream(stream, mutedByAll);

                // 获取对侧音频opion
                boolean audio_Opt = remoteAudioMuted.containsKey(id) ? remoteAudioMuted.get(id) : true;
                remoteVideoMuted.put(id, mute);

                if (videoSubscribed.containsKey(id) && remoteVideoMuted.containsKey(id) &&
                        videoSubscribed.get(id) == remoteVideoMuted.get(id)) {
                    return;
                }
                JsonObject dataObj = buildSubscribeData(!audio_Opt, !mute, String.valueOf(id));
                JsonObject dataUnsubObj = buildUnsubscribeData(String.valueOf(id));
                sendEvent(mutedByAll ? "unsubscribe" : "subscribe", mutedByAll ? dataUnsubObj : dataObj, System.currentTimeMillis(), System.currentTimeMillis(), 1, 0);
                videoSubscribed.put(id, mute);
            }
        });
    }

    /**
     * Only unbinds the renderer; the stream keeps playing.
     */
    @Override
    public void stopRemoteView(final int id) {
        if (workerHandler == null) {
            return;
        }
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                BRTCBoomStream stream = getStream(id);
                if (stream == null) {
                    return;
                }
                stream.bindCanvas(null, null);
            }
        });
    }

    /**
     * On the worker thread, clears remote wrappers from any earlier room and stores user, room,
     * token and context. It rejects a missing user with 3003 or a missing token with 3002, after
     * those fields are already stored. It then requests the join and marks the instance connected
     * without waiting for the server. It also creates the local wrapper and its volume slot and
     * starts the statistics loop.
     */
    @Override
    public void enterRoom(final BRTCConfig config) {

        if (workerHandler == null) {
            return;
        }
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                BRTCInternalConfig c = (BRTCInternalConfig) config;
                // 清空外部流缓存
                streams.clear();
                localUser = c.user;
                roomId = c.room;
                token = c.token;
                context = c.context;

                if (c.user == null) {
                    notifyError(3003);
                    return;
                }

                if (c.token == null) {
                    notifyError(3002);
                    return;
                }
                // 房间初始化
                JoinConfig joinConfig = new JoinConfig.Builder().withRoomId(c.room).withUserId(uidToStreamId(c.user.getUserId()))
                        .withCustomData("Android").withExtraInfo("0.3.11").withGroupId(getGroupId())
                        .withTimeout(c.timeout).withVideoProfile(c.videoProfile).withMediaType(c.mediaType)
                        .withAudioProfile(c.audioProfile).withSceneType(c.sceneType)
                        .withMaxRetry(c.maxRetry).withRetryCount(c.retryCount).withAppId(c.appId).build();
                client.joinRoom(joinConfig, c.token);
                connected = true;
                // The wrapper is named by the stream id derived from the local uid, and getStream
                // returns it for that uid.
                localStream = new BRTCBoomStream(uidToStreamId(localUser.getUserId()));
                volumeStates.put(localUser.getUserId(), new VolumeUtil.VolumeState());
                // reportStatistics removes any pending tick before scheduling, so joining again
                // does not start a second loop.
                reportStatistics();


                // A non-empty sniffer address replaces any running sniffer with a new one; without
                // an address an earlier sniffer keeps running.
                String sniff = c.snifferAddress;
                if (sniff != null && !sniff.isEmpty() ) {
                    if (sniffer != null) {
                        sniffer.stop();
                    }
                    sniffer = new VloudSniffer(sniff);
                    sniffer.start();
                }
            }
        });
    }

    /**
     * Applies only to an existing local stream; a newly built stream takes its bitrate from
     * videoConfig.
     */
    @Override
    public void setVideoBitrate(int bitrate) {
        if (localStream == null) {
            return;
        }
        VloudStream vs = localStream.getVloudStream();
        if(vs != null) {
            vs.setVideoBitrate(bitrate);
        }
    }

    @Override
    public void setLogLevel(BRTCDef.BRTCLogLevel logLevel) {
        LogUtil.setCurrentLevel(LogConverter.toLogUtilLevel(logLevel));
    }

    /**
     * Only reports audioEnable or audioDisable to the server; capture and publishing are not
     * touched here.
     */
    @Override
    public void enableLocalAudio(boolean enable) {
        LogUtil.d(IMPL_TAG, "enableLocalAudio: " + enable);

        String uid = String.valueOf(localUser.getUserId());
        sendAction(enable ? "audioEnable" : "audioDisable", enable ? buildAudioEnableData(uid) : buildAudioDisableData(uid), System.currentTimeMillis(), System.currentTimeMillis(), 1);
    }

    /**
     * Switches the layer only for streams with more than one video layer, using profile 1 for Big
     * and 0 otherwise. It then binds the renderer with a listener that reports the first rendered
     * frame's rotated size. A missing wrapper or VloudStream ends the call before binding.
     */
    @Override
    public void startRemoteView(final int id, final BRTCCanvas canvas, final BRTCDef.BRTCVideoStreamType streamType) {
        if (workerHandler == null) {
            return;
        }
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                BRTCBoomStream stream = getStream(id);
                if (stream == null) {
                    LogUtil.e(IMPL_TAG, "update remote boom Stream failed");
                    return;
                }

                try {
                    VloudStream vloudStream = stream.getVloudStream();
                    if (vloudStream == null) {
                        LogUtil.e(IMPL_TAG, "update remote stream failed");
                        return;
                    }

                    VloudStreamConfig config = vloudStream.getConfig();
                    int videoStreamCount = config.getVideoStreamCount();
                    if (videoStreamCount > 1) {
                        stream.setStreamType(streamType);
                        vloudStream.setVideoProfile(streamType == BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig ? 1 : 0);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                stream.bindCanvas(((BRTCAdaptCanvas) canvas).getRenderer(), new FirstRenderListener(new RenderCallback() {
                    @Override
                    public void onFirstFrame(int width, int height) {
                        eventHandler.onFirstVideoFrameRendered(id, width, height);
                    }
                }));
            }
        });
    }

    /**
     * Applies the mute to every remote wrapper and sends one subscribe or unsubscribe event per
     * user. remoteAudioMuted is filled only for users with no entry, so an earlier per-user
     * request is kept. The subscribe data always asks for audio and takes video from the stored
     * video request, where unknown counts as muted.
     */
    @Override
    public void muteAllRemoteAudioStreams(final boolean mute) {
        LogUtil.d(IMPL_TAG, "muteAllRemoteAudioStreams: " + mute);

        if (workerHandler == null) {
            return;
        }
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                allRemoteAudioMuted = mute;
                for (Map.Entry<Integer, BRTCBoomStream> entry : streams.entrySet()) {
                    muteRemoteAudioStream(entry.getValue(), mute);
                    // 外发订阅状态切换日志
                    String sid = entry.getValue().getStreamInfo().getUserId();
                    boolean value = remoteVideoMuted.containsKey(Integer.valueOf(sid)) ? remoteVideoMuted.get(Integer.valueOf(sid)) : true;
                    JsonObject dataObj = buildSubscribeData(true, !value, sid);
                    JsonObject dataUnsubObj = buildUnsubscribeData(sid);
                    sendEvent(mute ? "unsubscribe" : "subscribe", mute ? dataUnsubObj : dataObj, System.currentTimeMillis(), System.currentTimeMillis(), 1, 0);

                    // 更新mapping状态
                    if (!remoteAudioMuted.containsKey(Integer.valueOf(sid))) {
                        remoteAudioMuted.put(Integer.parseInt(sid), mute);
                    }
                }
            }
        });
    }

    /**
     * Rejects canvases that are not adapter canvases with -1, and keeps the canvas for
     * setLocalViewMirror. The canvas is bound on the main thread before stream creation and
     * recording are posted to the worker thread, so the backing canvas exists before the renderer
     * is bound. Before enterRoom there is no local wrapper, so preview fails and no action is
     * sent.
     */
    @Override
    public void startLocalPreview(final BRTCCanvas canvas) {
        if (!(canvas instanceof BRTCAdaptCanvas)) {
            notifyError(-1);
            return;
        }

        localCanvas = canvas;

        if (mainHandler == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                bindCanvas(canvas);
                if (workerHandler == null) {
                    return;
                }
                workerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (createLocalStream(obtainVideoCapturer())) {
                            try {
                                localStream.getVloudStream().startRecording();
                            } catch (IllegalStateException ise) {
                                ise.printStackTrace();
                            }
                            localStream.bindCanvas(((BRTCAdaptCanvas) canvas).getRenderer(), new FirstRenderListener(new RenderCallback() {
                                @Override
                                public void onFirstFrame(int width, int height) {
                                    eventHandler.onFirstVideoFrameRendered(localUser.getUserId(), width, height);
                                }
                            }));
                        } else {
                            LogUtil.e(IMPL_TAG, "Failed to create local stream, cannot start preview");
                            return;
                        }
                        // 外发开始预览日志
                        String sid = String.valueOf(localUser.getUserId());
                        sendAction("videoEnable", buildVideoEnableData(sid), System.currentTimeMillis(), System.currentTimeMillis(), 1);
                    }
                });
            }
        });
    }

    /**
     * Works like the audio variant but leaves remoteVideoMuted unchanged, so later per-user calls
     * still compare against the requests stored earlier.
     */
    @Override
    public void muteAllRemoteVideoStreams(final boolean mute) {
        LogUtil.d(IMPL_TAG, "muteAllRemoteVideoStreams: " + mute);

        if (workerHandler == null) {
            return;
        }
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                allRemoteVideoMuted = mute;
                for (Map.Entry<Integer, BRTCBoomStream> entry : streams.entrySet()) {
                    muteRemoteVideoStream(entry.getValue(), mute);
                    // 外发订阅状态切换日志
                    String sid = entry.getValue().getStreamInfo().getUserId();
                    // The subscribe data has video on and audio following the audio mute request.
                    boolean audioMuted = remoteAudioMuted.containsKey(Integer.valueOf(sid)) ? remoteAudioMuted.get(Integer.valueOf(sid)) : true;
                    JsonObject dataObj = buildSubscribeData(!audioMuted, true, sid);
                    JsonObject dataUnsubObj = buildUnsubscribeData(sid);
                    sendEvent(mute ? "unsubscribe" : "subscribe", mute ? dataUnsubObj : dataObj, System.currentTimeMillis(), System.currentTimeMillis(), 1, 0);
                }
            }
        });
    }

    /**
     * Unmuting fails with 5002 when audio publishing is not allowed. After updating the stream it
     * fires onSendFirstLocalAudioFrame if a Connected state has enabled the wrapper, whether
     * muting or not. It then uses the shared publishing flag to decide which event to send.
     */
    @Override
    public void muteLocalAudioStream(final boolean mute) {
        LogUtil.d(IMPL_TAG, "muteLocalAudioStream: " + mute);

        if (workerHandler == null) {
            return;
        }
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mute && !canPublishAudio()) {
                    notifyError(5002);
                    return;
                }

                if (localStream == null) {
                    return;
                }

                muteLocalStreamAV(localStream.getStreamInfo(), true, mute);

                VloudStream vs = localStream.getVloudStream();
                if (vs != null) {
                    try {
                        vs.enableAudio(!mute);
                    } catch (IllegalStateException ise) {
                        ise.printStackTrace();
                    }
                }

                if (localStream.isEnabled()) {
                    eventHandler.onSendFirstLocalAudioFrame(localUser.getUserId());
                }

                if (audioConfig == null) {
                    audioConfig = new BRTCSendAudioConfig();
                }
                int w, h, fps, b;
                String codec;
                // While local video is muted or no video config is set, the publish data describes
                // a freshly built default BRTCSendVideoConfig instead of videoConfig.
                if (!localVideoMuted && videoConfig != null) {
                    w = videoConfig.resolution.width;
                    h = videoConfig.resolution.height;
                    fps = videoConfig.fps;
                    b = videoConfig.bitrate;
                    codec = videoConfig.codec.name();
                } else {
                    BRTCSendVideoConfig defVideoConfig= new BRTCSendVideoConfig();
                    w = defVideoConfig.resolution.width;
                    h = defVideoConfig.resolution.height;
                    fps = defVideoConfig.fps;
                    b = defVideoConfig.bitrate;
                    codec = defVideoConfig.codec.name();
                }
                JsonObject dataObj = buildPublishData("camera", String.valueOf(localUser.getUserId()),
                        !mute, !localVideoMuted, !mute, !localVideoMuted,
                        w, h, fps, b, codec, audioConfig.bitrate, audioConfig.codec.name()
                );
                JsonObject dataUnpublishObj = buildUnpublishData(String.valueOf(localUser.getUserId()));
                // Publish is sent only when nothing is published and audio is being unmuted, and
                // it sets the flag, so a later muteLocalVideoStream(false) sends nothing. Muting
                // audio while publishing sends unpublish even if video is still live.
                if (!publishing && !mute) {
                    // 非推流状态，推流
                    sendEvent("publish", dataObj, System.currentTimeMillis(), System.currentTimeMillis(), 1, 0);
                    publishing = true;
                }
                if (publishing && mute) {
                    // 推流状态，取消推流
                    sendEvent("unpublish", dataUnpublishObj, System.currentTimeMillis(), System.currentTimeMillis(), 1, 0);
                    publishing = false;
                }
                localAudioMuted = mute;
            }
        });
    }

    /**
     * Does nothing unless screen mode is active; otherwise it pauses capture and notifies the app.
     */
    @Override
    public void pauseScreenCapture() {
        if (!screenCapture.isScreenCapture() || screenCapture == null) {
            return;
        }
        screenCapture.pauseCapture();
        eventHandler.onScreenCapturePaused();
    }

    /**
     * Adds a one-shot sink to the uid's stream. The first frame is encoded to JPEG at quality 100,
     * decoded into a Bitmap and handed to the listener on the thread that delivers frames, and
     * then the sink removes itself. If the uid has no stream, the listener is not called.
     */
    @Override
    public void snapshotVideo(final int uid, final IBRTCEventHandler.BRTCSnapShotListener listener) {
        VloudStream video = null;
        if ((uid == localUser.getUserId()) && localStream != null) {
            video = localStream.getVloudStream();
        } else if (streams.get(uid) != null) {
            video = streams.get(uid).getVloudStream();
        }
        if (video != null) {
            final VloudStream target = video;
            video.addVideoSink(new VideoSink() {
                @Override
                public void onFrame(VideoFrame frame) {
                    byte[] data = org.dalsano.webrtc.sdk.Utils.convertToJpeg(frame, 100);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    listener.onSnapShot(uid, bitmap);
                    target.removeVideoSink(this);
                }
            });
        }
    }

    @Override
    public BRTCCanvas createCanvas(Context c) {
        return new BRTCBoomCanvas(c);
    }

    /**
     * This and the camera controls below return 0, false or 0.0 while no camera capturer exists,
     * for example before preview or after stopLocalPreview.
     */
    public int enableCameraAutoFocus(boolean enable) {
        if (cameraCapturer == null) {
            return 0;
        }
        return cameraCapturer.enableCameraAutoFocus(enable);
    }

    public float getCameraZoomMaxRatio() {
        if (cameraCapturer == null) {
            return 0.0f;
        }
        return cameraCapturer.getCameraZoomMaxRatio();
    }

    public VloudBeautyManager getBeautyManager() {
        return VloudClient.getBeautyManager();
    }

    /**
     * Auto and VOIP share one setting; the values are passed straight to the audio mode manager
     * and the client.
     */
    @Override
    public void setSystemVolumeType(BRTCDef.BRTCSystemVolumeType type) {
        switch (type) {
            case BRTCSystemVolumeTypeAuto:
            case BRTCSystemVolumeTypeVOIP:
                audioModeManager.setMode(3);
                client.setAudioStreamType(1);
                break;
            case BRTCSystemVolumeTypeMedia:
                audioModeManager.setMode(0);
                client.setAudioStreamType(2);
                break;
        }
    }

    /**
     * Route modes not listed here apply the previous speakerphone flag again.
     */
    @Override
    public void setAudioRoute(BRTCDef.BRTCAudioRouteMode route) {
        LogUtil.d(IMPL_TAG, "setAudioRoute: " + route.name());
        switch (route) {
            case BRTCAudioModeSpeakerphone:
                speakerphoneOn = true;
                break;
            case BRTCAudioModeEarpiece:
                speakerphoneOn = false;
                break;
        }
        audioModeManager.setSpeakerphoneOn(speakerphoneOn);
    }

    @Override
    public void setLocalRenderMode(final BRTCDef.BRTCVideoRenderMode mode) {
        if (workerHandler == null) {
            return;
        }
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                if (localStream != null) {
                    localStream.setRenderMode(mode);
                }
            }
        });
    }

    public boolean isCameraAutoFocusEnabled() {
        if (cameraCapturer == null) {
            return false;
        }
        return cameraCapturer.isAutoFocusEnable();
    }

    @Override
    public void resumeScreenCapture() {
        if (!screenCapture.isScreenCapture() || screenCapture == null) {
            return;
        }
        screenCapture.resumeCapture();
        eventHandler.onScreenCaptureResumed();
    }

    public boolean isFrontCamera() {
        return cameraFacing == BRTCDef.CameraFacing.FRONT;
    }

    /**
     * The sniffer, client and maps are released in a task posted to the worker thread. Removing
     * the stats tick, quitting the screen thread and super.destroy happen at once in this call.
     * Without a worker thread only super.destroy runs.
     */
    @Override
    public void destroy() {
        LogUtil.i(IMPL_TAG, "destroy");

        if (workerThread == null || workerHandler == null) {
            super.destroy();
            return;
        }

        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sniffer != null) {
                    sniffer.stop();
                    LogUtil.i(IMPL_TAG, "VloudSniffer stopped");
                }
                if (client != null) {
                    VloudClient.destroy(client);
                    client = null;
                    LogUtil.i(IMPL_TAG, "VloudClient destroy finished");
                }

                VloudClient.release();

                streams.clear();
                streams = null;
                eventHandler = null;
                // 安卓8.0以上释放CPU占用率功能
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    statsTimer.cancel();
                    statsTimer.purge();
                    statsTimer = null;
                }
            }
        });
        workerHandler.removeCallbacks(statsRunnable);
        if (screenThread != null) {
            screenThread.quit();
        }

        super.destroy();
    }

    /**
     * Audio counterpart of muteRemoteVideoStream. It also fires onFirstRemoteAudioFrame on every
     * call for a wrapper that a Connected state has enabled.
     */
    @Override
    public void muteRemoteAudioStream(final int uid, final boolean mute) {
        LogUtil.i(IMPL_TAG,"muteRemoteAudioStream: uid-" + uid + ", mute:" + mute);
        if (workerHandler == null) {
            return;
        }
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                BRTCBoomStream stream = getStream(uid);
                if (stream == null) {
                    return;
                }

                final boolean mutedByAll = allRemoteAudioMuted ? true : mute;
                muteRemoteAudioStream(stream, mutedByAll);

                if (stream.isEnabled()) {
                    eventHandler.onFirstRemoteAudioFrame(streamIdToUid(stream.getStreamInfo().getUserId()));
                }

                // The video mute request for this uid, defaulting to true.
                boolean videoMuted = remoteVideoMuted.containsKey(uid) ? remoteVideoMuted.get(uid) : true;
                remoteAudioMuted.put(uid, mute);

                if (audioSubscribed.containsKey(uid) && remoteAudioMuted.containsKey(uid) &&
                        audioSubscribed.get(uid) == remoteAudioMuted.get(uid)) {
                    return;
                }

                JsonObject dataObj = buildSubscribeData(!mute, !videoMuted, String.valueOf(uid));
                JsonObject dataUnsubObj = buildUnsubscribeData(String.valueOf(uid));

                sendEvent(mutedByAll ? "unsubscribe" : "subscribe", mutedByAll ? dataUnsubObj : dataObj, System.currentTimeMillis(), System.currentTimeMillis(), 1, 0);
                audioSubscribed.put(uid, mute);
            }
        });
    }

    @Override
    public boolean enableTorch(boolean enable) {
        if (cameraCapturer == null) {
            return false;
        }
        return cameraCapturer.enableTorch(enable);
    }

    @Override
    public void setAudioDeviceRoute(int route) {
        audioModeManager.setRoute(route);
    }

    /**
     * Stores the listener that frameListener uses. Null clears it and returns -1, any other
     * listener returns 0.
     */
    @Override
    public int setLocalVideoProcessListener(int key, int bizType, final IBRTCEventHandler.BRTCVideoFrameListener listener) {
        videoFrameListener = listener;
        return listener != null ? 0 : -1;
    }

    /**
     * Sends the data on the local stream. It returns false when no local VloudStream exists, and
     * otherwise the library's result.
     */
    @Override
    public boolean sendSEIMsg(byte[] data, int length) {
        if (localStream == null) {
            return false;
        }
        VloudStream vs = localStream.getVloudStream();
        if (vs == null) {
            return false;
        }
        return vs.sendData(data, length);
    }

    @Override
    public void setRemoteRenderMode(final int uid, final BRTCDef.BRTCVideoRenderMode mode) {
        if (workerHandler == null) {
            return;
        }
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                BRTCBoomStream stream = getStream(uid);
                if (stream == null) {
                    return;
                }
                stream.setRenderMode(mode);
            }
        });
    }

    @Override
    public boolean isCameraTorchSupported() {
        if (cameraCapturer == null) {
            return false;
        }
        return cameraCapturer.isCameraTorchSupported();
    }

    @Override
    public boolean isCameraZoomSupported() {
        if (cameraCapturer == null) {
            return false;
        }
        return cameraCapturer.isCameraZoomSupported();
    }

    /**
     * Affects only local streams built afterwards. Null is allowed: buildStreamConfig then uses
     * its defaults, and the local mute methods build a default config before preparing publish
     * data.
     */
    @Override
    public void setAudioEncoderConfig(final BRTCSendAudioConfig config) {
        if (workerHandler == null) {
            return;
        }
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                audioConfig = config;
                if (audioConfig != null) {
                    LogUtil.i(IMPL_TAG, "Set audio encoder config: " + audioConfig.toString());
                }
            }
        });
    }

    /**
     * A null config keeps the previous screen settings. Only the unsupported-OS result is
     * reported, as 6001, and other start failures go unreported here.
     */
    @Override
    public void startScreenCapture(BRTCSendVideoConfig config, BRTCScreenShareConfig shareConfig) {
        if (screenCapture == null) {
            return;
        }

        if (config != null) {
            screenVideoConfig = config;
        }
        if (shareConfig.view != null) {
            screenCapture.setShareView(shareConfig.view);
        }

        BRTCScreenCapture.SCREEN_SHARE_ERROR_CODE code = screenCapture.startCapture();
        if (BRTCScreenCapture.SCREEN_SHARE_ERROR_CODE.NO_ERROR != code) {
            if (code == BRTCScreenCapture.SCREEN_SHARE_ERROR_CODE.OS_VERSION_UNSUPPORT) {
                notifyError(6001);
            }
        }
    }

    /**
     * Returns 0 while no local VloudStream exists, and otherwise the stream's status.
     */
    @Override
    public int getLocalStreamStatus() {
        if (localStream == null) {
            return 0;
        }
        VloudStream vs = localStream.getVloudStream();
        return vs != null ? vs.getStatus() : 0;
    }

    @Override
    public void leaveRoom() {
        leaveRoomInternal(BRTCDef.BRTCUserOfflineReason.BRtcUserOfflineReasonQuit);
    }

    /**
     * Stores the token so that onConnectFailed2 reconnects with it, and renews it on the client.
     */
    @Override
    public void updateToken(@NonNull String token) {
        this.token = token;
        client.renewToken(this.token);
    }

    /**
     * On the main thread, installs the backing canvas, then binds or unbinds the remote renderer
     * according to the video flag in the stream config. It reports videoEnable or videoDisable and
     * audioEnable or audioDisable actions from the config's flags. A missing wrapper, VloudStream
     * or config stops the call before any action.
     */
    @Override
    public void updateRemoteView(final int uid, final BRTCCanvas canvas) {
        if (!(canvas instanceof BRTCAdaptCanvas)) {
            notifyError(-1);
            return;
        }
        if (mainHandler == null) {
            LogUtil.e(IMPL_TAG, "mainHandler is null");
            return;
        }

        mainHandler.post(new Runnable() {
            BRTCBoomStream stream;
            VloudStreamConfig config;

            @Override
            public void run() {
                bindCanvas(canvas);
                stream = getStream(uid);
                if (stream == null) {
                    LogUtil.i(IMPL_TAG, "update remote stream failed");
                    return;
                }

                VloudStream vs = stream.getVloudStream();
                if (vs == null) {
                    return;
                }
                config = vs.getConfig();
                if (config == null) {
                    return;
                }

                // 处理分流拉动作
                if (!config.getVideoEnable()) {
                    stream.bindCanvas(null, null);
                    String sid = stream.getStreamInfo().getUserId();
                    sendAction("videoDisable", buildVideoDisableData(sid), System.currentTimeMillis(), System.currentTimeMillis(), 1);
                } else {
                    stream.bindCanvas(((BRTCAdaptCanvas) canvas).getRenderer(), new FirstRenderListener(new RenderCallback() {
                        @Override
                        public void onFirstFrame(int width, int height) {
                            eventHandler.onFirstVideoFrameRendered(uid, width, height);
                        }
                    }));
                    String sid = stream.getStreamInfo().getUserId();
                    sendAction("videoEnable", buildVideoEnableData(sid), System.currentTimeMillis(), System.currentTimeMillis(), 1);
                }
                if (!config.getAudioEnable()) {
                    String sid = stream.getStreamInfo().getUserId();
                    sendAction("audioDisable", buildAudioDisableData(sid), System.currentTimeMillis(), System.currentTimeMillis(), 1);
                } else {
                    String sid = stream.getStreamInfo().getUserId();
                    sendAction("audioEnable", buildAudioEnableData(sid), System.currentTimeMillis(), System.currentTimeMillis(), 1);
                }
            }
        });
    }

    /**
     * Unmuting fails with 5001 when video publishing is not allowed. Publish data takes its values
     * from videoConfig, or uses zeros and an empty codec when none is set, and muting builds
     * unpublish data instead. The shared publishing flag decides the event, as in
     * muteLocalAudioStream.
     */
    @Override
    public void muteLocalVideoStream(final boolean mute) {
        LogUtil.d(IMPL_TAG, "muteLocalVideoStream: " + mute);

        if (workerHandler == null) {
            return;
        }
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mute && !canPublishVideo()) {
                    notifyError(5001);
                    return;
                }

                if (localStream == null) {
                    return;
                }

                muteLocalStreamAV(localStream.getStreamInfo(), false, mute);

                VloudStream vs = localStream.getVloudStream();
                if (vs != null) {
                    try {
                        vs.enableVideo(!mute);
                    } catch (IllegalStateException ise) {
                        ise.printStackTrace();
                    }
                }
                if (localStream.isEnabled()) {
                    eventHandler.onSendFirstLocalVideoFrame(localUser.getUserId());
                }

                if (audioConfig == null) {
                    audioConfig = new BRTCSendAudioConfig();
                }

                JsonObject dataObj;
                if (!mute) {
                    int w = videoConfig != null ? videoConfig.resolution.width : 0;
                    int h = videoConfig != null ? videoConfig.resolution.height : 0;
                    int fps = videoConfig != null ? videoConfig.fps : 0;
                    int b = videoConfig != null ? videoConfig.bitrate : 0;
                    String codec = videoConfig != null ? videoConfig.codec.name() : "";

                    dataObj = buildPublishData("camera", String.valueOf(localUser.getUserId()),
                            !localAudioMuted, !mute, !localAudioMuted, !mute,
                            w, h, fps, b, codec, audioConfig.bitrate, audioConfig.codec.name()
                    );
                } else {
                    dataObj = buildUnpublishData(String.valueOf(localUser.getUserId()));
                }

                if (!publishing && !mute) {
                    // 如果没有开始推流
                    sendEvent("publish", dataObj, System.currentTimeMillis(), System.currentTimeMillis(), 1, 0);
                    publishing = true;
                }
                if (publishing && mute) {
                    // 如果处于推流状态，并且进行了取消推流操作
                    sendEvent("unpublish", dataObj, System.currentTimeMillis(), System.currentTimeMillis(), 1, 0);
                    publishing = false;
                }
                localVideoMuted = mute;
            }
        });
    }


    /**
     * Read only when buildStreamConfig builds a new local stream.
     */
    @Override
    public void setNetworkQosParam(BRTCDef.BRTCNetworkQosParam param) {
        qosPreference = param.preference;
    }

    @Override
    public void setLogDirPath(String dirPath) {
        LogUtil.setLogDirPath(dirPath);
    }

    /**
     * Wraps the app handler so callbacks are posted on mainHandler, and passes the wrapper to the
     * screen capture helper if it exists.
     */
    @Override
    public void setEventHandler(IBRTCEventHandler handler) {
        eventHandler = new MainThreadProxyEventHandler(mainHandler, handler);
        if (screenCapture != null) {
            screenCapture.setEventHandler(eventHandler);
        }
    }

    /**
     * Passes along the speakerphone flag stored by setAudioRoute.
     */
    @Override
    public int getAudioDeviceRoute() {
        return audioModeManager.getRoute(speakerphoneOn);
    }

    public int setCameraFocusPosition(int x, int y) {
        if (cameraCapturer == null) {
            return 0;
        }
        return cameraCapturer.setCameraFocusPosition(x, y);
    }

    @Override
    public void setZoom(int value) {
        if (cameraCapturer == null) {
            return;
        }
        cameraCapturer.setZoom(value);
    }

    /**
     * The switch completes asynchronously; cameraFacing changes in cameraSwitchHandler when it is
     * done.
     */
    @Override
    public void switchCamera() {
        if (cameraCapturer != null) {
            cameraCapturer.switchCamera(cameraSwitchHandler);
        }
    }

    public int switchCameraFacing(boolean front) {
        final BRTCDef.CameraFacing facing = front ? BRTCDef.CameraFacing.FRONT : BRTCDef.CameraFacing.BACK;
        // With a capturer, cameraFacing changes only when the switch callback arrives, so calls
        // made before then compare against the old facing. The result is always 0.
        if (cameraFacing == facing) {
            LogUtil.d(IMPL_TAG, "Does not need to switch, now is " + cameraFacing.toString());
            return 0;
        }

        if (cameraCapturer == null) {
            cameraFacing = facing;
            return 0;
        }
        switchCamera();
        return 0;
    }

    /**
     * Horizontal, vertical and both map to the matching encoder mirror mode, and any other value,
     * none included, sets NO_MIRROR.
     */
    @Override
    public void setVideoEncoderMirror(BRTCDef.BRTCVideoMirrorMode mirror) {
        if (localStream == null) {
            return;
        }
        VloudStream s = localStream.getVloudStream();
        if (s == null) {
            return;
        }
        VideoSource.EncMirrorMode encMirrorMode = VideoSource.EncMirrorMode.NO_MIRROR;
        if (mirror == BRTCDef.BRTCVideoMirrorMode.BRTCVideoMirrorHorizontal) {
            encMirrorMode = VideoSource.EncMirrorMode.HORIZON_MIRROR;
        } else if (mirror == BRTCDef.BRTCVideoMirrorMode.BRTCVideoMirrorVertical) {
            encMirrorMode = VideoSource.EncMirrorMode.VERTICAL_MIRROR;
        } else if (mirror == BRTCDef.BRTCVideoMirrorMode.BRTCVideoMirrorHorizontalVertical) {
            encMirrorMode = VideoSource.EncMirrorMode.HORIZON_VERTICAL_MIRROR;
        }
        s.setEncMirrorMode(encMirrorMode);
    }

    /**
     * Same layer switch as startRemoteView, without binding the view again.
     */
    @Override
    public void setRemoteVideoStreamType(final int uid, final BRTCDef.BRTCVideoStreamType streamType) {
        if (workerHandler == null) {
            return;
        }
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                BRTCBoomStream stream = getStream(uid);
                if (stream == null) {
                    return;
                }

                try {
                    VloudStream vloudStream = stream.getVloudStream();
                    if (vloudStream == null) {
                        return;
                    }

                    VloudStreamConfig config = vloudStream.getConfig();
                    int videoStreamCount = config.getVideoStreamCount();
                    if (videoStreamCount > 1) {
                        stream.setStreamType(streamType);
                        vloudStream.setVideoProfile(streamType == BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig ? 1 : 0);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stores one config object for both camera and screen capture and reports its width and height
     * in a setVideoProfile event. Running streams keep their settings until they are rebuilt.
     */
    @Override
    public void setVideoEncoderParam(BRTCSendVideoConfig config) {
        if (workerHandler == null) {
            return;
        }
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                videoConfig = config;
                screenVideoConfig = config;
                int w = videoConfig.resolution.width;
                int h = videoConfig.resolution.height;
                sendEvent("setVideoProfile", buildVideoProfileData(w, h), System.currentTimeMillis(), System.currentTimeMillis(), 1, 0);
            }
        });
    }

    /**
     * Mirrors only the local preview canvas; setVideoEncoderMirror sets the encoder separately.
     * Does nothing until startLocalPreview has stored a canvas.
     */
    @Override
    public void setLocalViewMirror(BRTCDef.BRTCVideoMirrorMode mirror) {
        if (localCanvas == null) {
            return;
        }

        boolean horizontal = false;
        boolean vertical = false;

        if (mirror == BRTCDef.BRTCVideoMirrorMode.BRTCVideoMirrorHorizontal) {
            horizontal = true;
        } else if (mirror == BRTCDef.BRTCVideoMirrorMode.BRTCVideoMirrorVertical) {
            vertical = true;
        } else if (mirror == BRTCDef.BRTCVideoMirrorMode.BRTCVideoMirrorHorizontalVertical) {
            horizontal = true;
            vertical = true;
        }

        localCanvas.setMirror(horizontal, vertical);
    }

    // 扩展字段解析
    @Override
    public void setExtraParams(String jsonParams) {
        // Expects a JSON object whose values are objects, with keys matched case-insensitively.
        // brtc.audio.params sets aec, ns and highpass_filter. brtc.field.trials joins each key and
        // value into one trial, so key A/ with value B/ gives A/B/. brtc.global.config sets native
        // logging and hardware decoder limits. A JSONException stops parsing but keeps whatever
        // was already applied.
        if (jsonParams == null || jsonParams.isEmpty()) {
            return;
        }
        try {
            JSONObject jsonobj = new JSONObject(jsonParams);
            Iterator<String> it = jsonobj.keys();
            while(it.hasNext()) {
                String k = it.next();
                JSONObject v = jsonobj.getJSONObject(k);
                LogUtil.i(IMPL_TAG, "extParams, (" + k + ")=(" + v.toString() + ")");
                // 解析音频配置参数
                if (k.compareToIgnoreCase("brtc.audio.params") == 0) {
                    if (audioConfig == null) { audioConfig = new BRTCSendAudioConfig(); }
                    if (v instanceof org.json.JSONObject) {
                        if (v.has("aec")) { audioConfig.aec = v.getBoolean("aec"); }
                        if (v.has("ns")) { audioConfig.ns = v.getBoolean("ns"); }
                        if (v.has("highpass_filter")) { audioConfig.highpassFilter = v.getBoolean("highpass_filter"); }
                    }
                    LogUtil.i(IMPL_TAG, "Set extra audio params, current config: " + audioConfig.toString());
                }
                // 设置Trails开关
                if (k.compareToIgnoreCase("brtc.field.trials") == 0) {
                    if (v instanceof org.json.JSONObject) {
                        Iterator<String> field_it = v.keys();
                        while (field_it.hasNext()) {
                            String field_k = field_it.next();

                            if (v.has(field_k)) {
                                String field_v = v.getString(field_k);
                                LogUtil.i(IMPL_TAG, "Add field trial: " + field_k + ", value:" + field_v);
                                VloudClient.addFieldTrial(field_k + field_v);
                            }
                        }
                    }
                }
                if (k.compareToIgnoreCase("brtc.global.config") == 0) {
                    if (v instanceof org.json.JSONObject) {
                        // native日志开关
                        if (v.has("native_log")) {
                            // native_log accepts the keys enable and level, and the level goes
                            // through LogConverter.toBrtcLogLevel.
                            JSONObject logOptions = v.getJSONObject("native_log");
                            if (logOptions != null && logOptions instanceof org.json.JSONObject) {
                                Iterator<String> field_it = logOptions.keys();
                                while (field_it.hasNext()) {
                                    String field_k = field_it.next();
                                    if (field_k.compareToIgnoreCase("enable") == 0) {
                                        nativeLogEnabled = logOptions.getBoolean(field_k);
                                    } else if (field_k.compareToIgnoreCase("level") == 0) {
                                        nativeLogLevel = LogConverter.toBrtcLogLevel(logOptions.getInt(field_k));
                                    }
                                }
                            }
                        }

                        // 硬件解码器最大实例数
                        if (v.has("hw_dec_limit")) {
                            // Each array entry must carry a string Codec and an integer MaxCount;
                            // a missing field throws and ends parsing.
                            JSONArray codecArray = v.getJSONArray("hw_dec_limit");
                            if (codecArray != null && codecArray instanceof org.json.JSONArray) {
                                for (int i = 0; i < codecArray.length(); i++)
                                {
                                    JSONObject codecObj = codecArray.getJSONObject(i);
                                    if (codecObj != null && codecObj instanceof org.json.JSONObject) {
                                        String codecStr = codecObj.getString("Codec");
                                        int codecLimit = codecObj.getInt("MaxCount");
                                        LogUtil.i(IMPL_TAG, "Set video hardware decoder max instance count: " + codecStr + "," + codecLimit);
                                        VloudClient.setHardwareDecoderMaxCount(codecStr, codecLimit);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and releases capture and reports stop code 0; the local stream itself is not rebuilt
     * here.
     */
    @Override
    public void stopScreenCapture() {
        if (screenCapture == null) {
            return;
        }
        screenCapture.stopCapture();
        screenCapture.release();
        eventHandler.onScreenCaptureStopped(0);
    }

    /**
     * The small-stream config becomes the second layer of the next local stream built; existing
     * streams are unchanged.
     */
    @Override
    public void enableEncSmallVideoStream(final boolean enable, final BRTCSendVideoConfig config) {
        if (workerHandler == null) {
            return;
        }
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                if (enable) {
                    extraVideoConfig = config;
                } else {
                    extraVideoConfig = null;
                }
            }
        });
    }

    /**
     * VideoSink that reports only the first frame's rotated width and height and ignores later
     * frames. Each bind creates a new instance, so binding again reports again.
     */
    static class FirstRenderListener implements VideoSink {
        private boolean rendered;
        private RenderCallback callback;

        FirstRenderListener(RenderCallback callback) {
            this.callback = callback;
            this.rendered = false;
        }

        @Override
        public void onFrame(VideoFrame videoFrame) {
            if (!rendered) {
                callback.onFirstFrame(videoFrame.getRotatedWidth(), videoFrame.getRotatedHeight());
            }
            rendered = true;
        }
    }

    /**
     * Receives the first rendered size from FirstRenderListener.
     */
    interface RenderCallback {
        void onFirstFrame(int width, int height);
    }
}
