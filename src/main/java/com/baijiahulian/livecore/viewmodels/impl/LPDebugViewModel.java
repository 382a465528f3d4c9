/*
 * Answers remote debug commands for a live room. The constructor subscribes to the global view
 * model's debug stream, and each incoming command is handled on an IO thread and dispatched by its
 * command_type string. Report requests (runtime info, link info, local log) gather state from the
 * SDK context, the recorder, the player and Android system services, and send it back through the
 * room server. Trigger commands change the link type, the UDP server, the capture quality, the
 * call volume or the audio and video attachment, then send a short acknowledgement. Camera changes
 * made this way are announced on a public subject, and onDestroy ends both the subscription and
 * that subject.
 */
package com.baijiahulian.livecore.viewmodels.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;

import com.ixtavan.baijiashilian.liveplayer.LivePlayerInfo;
import com.baijiahulian.livecore.context.LPConstants;
import com.baijiahulian.livecore.context.LPSDKContext;
import com.baijiahulian.livecore.models.LPIpAddress;
import com.baijiahulian.livecore.models.responsedebug.LPDebugLocalLoginfo;
import com.baijiahulian.livecore.models.responsedebug.LPDebugLogInfoModel;
import com.baijiahulian.livecore.models.responsedebug.LPLinkInfoModel;
import com.baijiahulian.livecore.models.responsedebug.LPLinkStreamInfoModel;
import com.baijiahulian.livecore.models.responsedebug.LPResRoomDebugModel;
import com.baijiahulian.livecore.models.responsedebug.LPRoomDebugDataLinkInfoModel;
import com.baijiahulian.livecore.models.responsedebug.LPRoomDebugDataModel;
import com.baijiahulian.livecore.models.responsedebug.LPRoomDebugDataRuntimeInfoModel;
import com.baijiahulian.livecore.models.responsedebug.LPRuntimeInfoModel;
import com.baijiahulian.livecore.utils.LPErrorPrintSubscriber;
import com.baijiahulian.livecore.utils.LPRxUtils;
import com.baijiahulian.livecore.wrapper.exception.InvalidMediaStatusException;
import com.baijiahulian.livecore.wrapper.model.LPAVMediaModel;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Description：和debug有关的viewModel
 */
public class LPDebugViewModel extends LPBaseViewModel {
    /**
     * Emits "isVideoOn" after a remote command attaches the camera and "isVideoOff" after it
     * detaches it, so UI code can follow changes it did not make itself; it is completed in
     * onDestroy.
     */
    private PublishSubject<String> debugVideoSubject = PublishSubject.create();
    /**
     * Subscription to the global debug command stream, created in the constructor and released in
     * onDestroy; without that release the handler keeps reacting to commands after teardown.
     */
    private Subscription subscriptionOfDebug;
    /**
     * Cache for the user-agent string, filled on the first call to getUserAgent and reused by
     * every later call.
     */
    private String userAgent;

    /**
     * Returns the subject itself, so callers subscribe to it directly; its events are emitted on
     * the IO thread that handles debug commands.
     */
    public PublishSubject<String> getPublishSubjectOfDebugVideo() {
        return debugVideoSubject;
    }

    /**
     * Name of the field in each command's data object whose string value selects the branch taken
     * in handleDebugModel.
     */
    private static String commandTypeKey = "command_type";

    /**
     * Subscribing here means commands are handled from construction until onDestroy; observeOn
     * moves each handling onto an IO scheduler thread, which matters because several branches run
     * a shell process, wait on host lookups or query system services.
     */
    protected LPDebugViewModel(final LPSDKContext sdkContext) {
        super(sdkContext);
        subscriptionOfDebug = sdkContext.getGlobalVM().getPublishSubjectDebug()
                .observeOn(Schedulers.io()).subscribe(new LPErrorPrintSubscriber<LPResRoomDebugModel>() {
                    @Override
                    public void call(LPResRoomDebugModel lpResRoomDebugModel) {
                        handleDebugModel(lpResRoomDebugModel);
                    }

                    // Dispatches on the command_type value, so data must carry that key; a value
                    // that matches none of the branches is ignored and gets no reply. Every reply
                    // goes through the room server, with the request's to and from passed back in
                    // that order.
                    public void handleDebugModel(LPResRoomDebugModel lpModel) {
                        if (lpModel.data.get(commandTypeKey).getAsString().equals("runtime_info_req")) {
                            // Builds a snapshot of servers, link types, versions, call volume,
                            // capture quality and DNS; userIp and publicIp are both filled from
                            // the same master-info field.
                            LPRuntimeInfoModel runtimeInfo = new LPRuntimeInfoModel();
                            runtimeInfo.chatServer = getLPSDKContext().getMasterInfo().chatServer;
                            runtimeInfo.roomServer = getLPSDKContext().getMasterInfo().roomServer;
                            runtimeInfo.masterServer = getLPSDKContext().getMasterServerIpAddress();
                            runtimeInfo.userAgent = getUserAgent();
                            runtimeInfo.userIp = getLPSDKContext().getMasterInfo().userIp;
                            runtimeInfo.timestamp = System.currentTimeMillis();
                            // Link types are sent here as their numeric type codes, whereas
                            // buildLinkInfo turns them into TCP or UDP labels.
                            runtimeInfo.downLinkType = getLPSDKContext().getAVManager().getPlayer().getLinkType().getType();
                            runtimeInfo.upLinkType = getLPSDKContext().getAVManager().getRecorder().getLinkType().getType();
                            runtimeInfo.appVersionInfo = getAppVersionName(sdkContext.getContext());
                            runtimeInfo.coreSdkVersionInfo = getCoreSdkVersion(sdkContext.getContext());
                            AudioManager audioManager = (AudioManager) sdkContext.getContext().getSystemService(Context.AUDIO_SERVICE);
                            // Volume is read from the voice-call stream, the same stream that
                            // user_settings_trigger changes.
                            runtimeInfo.volume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                            // LOW maps to 0 and any other definition maps to 1, the reverse of the
                            // quality codes that user_settings_trigger accepts.
                            runtimeInfo.videoDefinition = getLPSDKContext().getAVManager().getRecorder().getVideoDefinition() == LPConstants.LPResolutionType.LOW ? 0 : 1;
                            // Runs a shell property read on this IO thread; the value is null when
                            // that read fails.
                            runtimeInfo.localDns = getLocalDnsServer();
                            runtimeInfo.publicIp = getLPSDKContext().getMasterInfo().userIp;
                            runtimeInfo.partnerId = getLPSDKContext().getPartnerId();
                            LPRoomDebugDataRuntimeInfoModel lpRoomDebugDataRuntimeInfoModel = new LPRoomDebugDataRuntimeInfoModel();
                            lpRoomDebugDataRuntimeInfoModel.commandType = "runtime_info_res";
                            lpRoomDebugDataRuntimeInfoModel.runtimeInfo = runtimeInfo;
                            getLPSDKContext().getRoomServer().responseCommandSendRuntimeInfo(lpRoomDebugDataRuntimeInfoModel, lpModel.to, lpModel.from);

                        } else if (lpModel.data.get(commandTypeKey).getAsString().equals("link_info_req")) {
                            // Link info is built on this thread, which may block while the host of
                            // each played stream is resolved.
                            LPRoomDebugDataLinkInfoModel linkInfoModelModel = buildLinkInfo();
                            getLPSDKContext().getRoomServer().responseCommandSendLinkInfo(linkInfoModelModel, lpModel.to, lpModel.from);
                        } else if (lpModel.data.get(commandTypeKey).getAsString().equals("user_link_switch_trigger")) {
                            // type selects which direction to retarget; any value other than
                            // uplink or downlink leads to no action and no reply.
                            if (lpModel.data.get("type").getAsString().equals("uplink")) {
                                // The UDP server is switched only while the recorder already uses
                                // UDP and both ip and port are non-empty; otherwise nothing
                                // changes and no acknowledgement is sent.
                                if (getLPSDKContext().getAVManager().getRecorder().getLinkType() == LPConstants.LPLinkType.UDP) {
                                    JsonObject jsonObject = lpModel.data.get("server").getAsJsonObject();
                                    if (!TextUtils.isEmpty(jsonObject.get("ip").getAsString())) {
                                        // port is first checked for emptiness as a string and then
                                        // read as an int, so a non-numeric port throws from
                                        // getAsInt.
                                        if (!TextUtils.isEmpty(jsonObject.get("port").getAsString())) {
                                            String ip = jsonObject.get("ip").getAsString();
                                            int port = jsonObject.get("port").getAsInt();
                                            // Retargets the recorder's UDP upstream to the given
                                            // server, then acknowledges with user_link_switch.
                                            getLPSDKContext().getAVManager().getRecorder().switchUDPLink(ip, port);
                                            LPRoomDebugDataModel lpRoomDebugDataModel = new LPRoomDebugDataModel();
                                            lpRoomDebugDataModel.commandType = "user_link_switch";
                                            getLPSDKContext().getRoomServer().responseCommandSendSettings(lpRoomDebugDataModel, lpModel.to, lpModel.from);
                                        }
                                    }
                                }
                            } else if (lpModel.data.get("type").getAsString().equals("downlink")) {
                                // Same rules as the uplink branch, applied to the player's UDP
                                // link.
                                if (getLPSDKContext().getAVManager().getPlayer().getLinkType() == LPConstants.LPLinkType.UDP) {
                                    JsonObject jsonObject = lpModel.data.get("server").getAsJsonObject();
                                    if (!TextUtils.isEmpty(jsonObject.get("ip").getAsString())) {
                                        if (!TextUtils.isEmpty(jsonObject.get("port").getAsString())) {
                                            String ip = jsonObject.get("ip").getAsString();
                                            int port = jsonObject.get("port").getAsInt();
                                            getLPSDKContext().getAVManager().getPlayer().switchUDPIpAndPort(ip, port);
                                            LPRoomDebugDataModel lpRoomDebugDataModel = new LPRoomDebugDataModel();
                                            lpRoomDebugDataModel.commandType = "user_link_switch";
                                            getLPSDKContext().getRoomServer().responseCommandSendSettings(lpRoomDebugDataModel, lpModel.to, lpModel.from);
                                        }
                                    }
                                }
                            }
                        } else if (lpModel.data.get(commandTypeKey).getAsString().equals("user_settings_trigger")) {
                            // quality 0 selects low capture definition and any other number
                            // selects high; for example, 2 also gives HIGH.
                            int quality = lpModel.data.get("quality").getAsInt();
                            int volume = lpModel.data.get("speaker_volume").getAsInt();
                            if (quality == 0) {
                                getLPSDKContext().getAVManager().getRecorder().setCaptureVideoDefinition(LPConstants.LPResolutionType.LOW);
                            } else {
                                getLPSDKContext().getAVManager().getRecorder().setCaptureVideoDefinition(LPConstants.LPResolutionType.HIGH);
                            }

                            AudioManager audioManager = (AudioManager) getLPSDKContext().getContext().getSystemService(Context.AUDIO_SERVICE);
                            if (audioManager != null) {
                                int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
                                int origin = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                                // Requests index -1 and then reads back the level the stream
                                // reports into current, which the range check below uses.
                                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, -1, 0);
                                int current = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                                // The requested volume is applied only when it lies between the
                                // read-back level and the stream maximum; otherwise the level
                                // saved in origin is restored. For example, with max 7, current 0
                                // and volume 9, origin is put back, while a volume of 4 sets the
                                // stream to 4.
                                if (volume > max || volume < current) {
                                    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, origin, 0);
                                } else {
                                    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume, 0);
                                }
                            }
                            // The acknowledgement is sent even when no AudioManager was available.
                            LPRoomDebugDataModel lpRoomDebugDataModel = new LPRoomDebugDataModel();
                            lpRoomDebugDataModel.commandType = "user_settings";
                            getLPSDKContext().getRoomServer().responseCommandSendSettings(lpRoomDebugDataModel, lpModel.to, lpModel.from);
                        } else if (lpModel.data.get(commandTypeKey).getAsString().equals("user_media_control_trigger")) {
                            // The camera is attached only if it is not attached already;
                            // "isVideoOn" is emitted only after attachVideo returns, so a
                            // NullPointerException there skips the emission.
                            boolean isVideoOn = lpModel.data.get("video_on").getAsBoolean();
                            if (isVideoOn) {
                                if (!getLPSDKContext().getAVManager().getRecorder().isVideoAttached()) {
                                    try {
                                        getLPSDKContext().getAVManager().getRecorder().attachVideo();
                                        debugVideoSubject.onNext("isVideoOn");
                                    } catch (NullPointerException exception) {
                                        exception.printStackTrace();
                                    }

                                }
                            } else {
                                // Detaching sits in a try whose finally emits "isVideoOff", so the
                                // event goes out even if detachVideo throws a
                                // NullPointerException; nothing is emitted when the camera was
                                // already detached.
                                if (getLPSDKContext().getAVManager().getRecorder().isVideoAttached()) {
                                    try {
                                        getLPSDKContext().getAVManager().getRecorder().detachVideo();
                                    } catch (NullPointerException exception) {
                                        exception.printStackTrace();
                                    }
                                    finally {
                                        debugVideoSubject.onNext("isVideoOff");
                                    }
                                }
                            }
                            boolean isAudioOn = lpModel.data.get("audio_on").getAsBoolean();

                            // The personal mute flag is adjusted only while everyone is muted;
                            // inside this branch isForbidAll is true, so the flag becomes simply
                            // the inverse of audio_on.
                            if (getLPSDKContext().getGlobalVM().isForbidAll()) {
                                getLPSDKContext().getGlobalVM().setForbidMe(!isAudioOn && getLPSDKContext().getGlobalVM().isForbidAll());
                            }
                            // The microphone state is then matched to audio_on, attaching or
                            // detaching only when the two differ.
                            if (isAudioOn) {
                                if (!getLPSDKContext().getAVManager().getRecorder().isAudioAttached()) {
                                    getLPSDKContext().getAVManager().getRecorder().attachAudio();
                                }
                            } else {
                                if (getLPSDKContext().getAVManager().getRecorder().isAudioAttached()) {
                                    getLPSDKContext().getAVManager().getRecorder().detachAudio();
                                }
                            }
                            LPRoomDebugDataModel lpRoomDebugDataModel = new LPRoomDebugDataModel();
                            lpRoomDebugDataModel.commandType = "user_media_control";
                            getLPSDKContext().getRoomServer().responseCommandSendSettings(lpRoomDebugDataModel, lpModel.to, lpModel.from);
                        } else if (lpModel.data.get(commandTypeKey).getAsString().equals("uplink_link_type_change_trigger")) {
                            // link_type 0 means TCP and 1 means UDP; any other value leaves the
                            // recorder unchanged but still sends the acknowledgement.
                            int linkType = lpModel.data.get("link_type").getAsInt();
                            if (linkType == 0) {
                                getLPSDKContext().getAVManager().getRecorder().setLinkType(LPConstants.LPLinkType.TCP);
                            } else if (linkType == 1) {
                                getLPSDKContext().getAVManager().getRecorder().setLinkType(LPConstants.LPLinkType.UDP);
                            }
                            LPRoomDebugDataModel lpRoomDebugDataModel = new LPRoomDebugDataModel();
                            lpRoomDebugDataModel.commandType = "user_link_switch";
                            getLPSDKContext().getRoomServer().responseCommandSendSettings(lpRoomDebugDataModel, lpModel.to, lpModel.from);
                        } else if (lpModel.data.get(commandTypeKey).getAsString().equals("downlink_link_type_change_trigger")) {
                            // Same mapping as the uplink change, applied to the player.
                            int linkType = lpModel.data.get("link_type").getAsInt();
                            if (linkType == 0) {
                                getLPSDKContext().getAVManager().getPlayer().setLinkType(LPConstants.LPLinkType.TCP);
                            } else if (linkType == 1) {
                                getLPSDKContext().getAVManager().getPlayer().setLinkType(LPConstants.LPLinkType.UDP);
                            }
                            LPRoomDebugDataModel lpRoomDebugDataModel = new LPRoomDebugDataModel();
                            lpRoomDebugDataModel.commandType = "user_link_switch";
                            getLPSDKContext().getRoomServer().responseCommandSendSettings(lpRoomDebugDataModel, lpModel.to, lpModel.from);
                        } else if (lpModel.data.get(commandTypeKey).getAsString().equals("local_log_req")) {
                            // Each non-null entry is expected to be a millisecond timestamp, then
                            // '#', then text; split[1] needs the '#', and formatTimestamp needs
                            // the first part to parse as a long.
                            ArrayList<String> infoList = getLPSDKContext().getDebugLog();

                            LPDebugLogInfoModel lpDebugLogInfoModel = new LPDebugLogInfoModel();
                            lpDebugLogInfoModel.lpDebugLocalLoginfo = new LPDebugLocalLoginfo();

                            // TreeMap keys are the raw timestamp strings, so entries are ordered
                            // by string comparison, which matches numeric order only while all
                            // timestamps have the same number of digits.
                            lpDebugLogInfoModel.lpDebugLocalLoginfo.timeAndInfo = new TreeMap<>();
                            for (String lpDebug : infoList) {
                                if (lpDebug == null) {
                                    continue;
                                }
                                String[] split = lpDebug.split("#");
                                String timestamp = formatTimestamp(split[0]);
                                timestamp = timestamp + "-" + lpDebug.split("#")[1];
                                // Entries that share a timestamp are merged: for "T#a" and "T#b",
                                // key T ends up holding "D-a", a newline, then "D-b", where D is T
                                // formatted as a date.
                                Object previous = lpDebugLogInfoModel.lpDebugLocalLoginfo.timeAndInfo.get(split[0]);
                                if (previous != null) {
                                    timestamp = previous + "\n" + timestamp;
                                }
                                lpDebugLogInfoModel.lpDebugLocalLoginfo.timeAndInfo.put(split[0], timestamp);

                            }

                            // The reply carries the merged map, which is empty when the log list
                            // is empty.
                            lpDebugLogInfoModel.commandType = "local_log_res";
                            getLPSDKContext().getRoomServer().responseCommandSendLogInfo(lpDebugLogInfoModel, lpModel.to, lpModel.from);
                        }
                    }

                });
    }

    /**
     * Collects one entry for the local upstream while publishing, followed by one entry for each
     * stream in the player's user-stream map. The whole body sits in a single try, so an exception
     * part-way leaves only the entries added so far; the result still gets its command type and is
     * returned.
     */
    public LPRoomDebugDataLinkInfoModel buildLinkInfo() {
        LPRoomDebugDataLinkInfoModel lpRoomDebugDataLinkInfoModel = new LPRoomDebugDataLinkInfoModel();
        try {
            lpRoomDebugDataLinkInfoModel.linkInfo = new LinkedList<>();
            // The upstream entry is added only while the recorder is publishing, and its status is
            // always reported as success.
            if (getLPSDKContext().getAVManager().getRecorder().isPublishing()) {
                LPLinkInfoModel upLink = new LPLinkInfoModel();
                upLink.upLinkServer = getLPSDKContext().getAVManager().getRecorder().getUpLinkServer();
                // Type code 0 is labelled TCP and every other code is labelled UDP.
                upLink.linkType = getLPSDKContext().getAVManager().getRecorder().getLinkType().getType() == 0 ? "TCP" : "UDP";
                upLink.isAudioOn = getLPSDKContext().getAVManager().getRecorder().isAudioAttached();
                upLink.isVideoOn = getLPSDKContext().getAVManager().getRecorder().isVideoAttached();
                upLink.upLinkIndex = getLPSDKContext().getAVManager().getRecorder().getPublishIndex();
                upLink.upLinkStreamName = getLPSDKContext().getAVManager().getRecorder().getStreamName();

                int currentStreamId = getLPSDKContext().getAVManager().getRecorder().getStreamId();
                getLPSDKContext().getAVManager().getRecorder().getStreamInfo(currentStreamId);
                new LPLinkStreamInfoModel();
                upLink.upLinkConnectStatus = "success";
                lpRoomDebugDataLinkInfoModel.linkInfo.add(upLink);
            }
            // Keys of this map are user ids and values are the streams being played;
            // findUserIdByStreamId scans it to map a stream back to its key.
            ConcurrentHashMap<Integer, LPAVMediaModel> integerLPAVMediaModelConcurrentHashMap = getLPSDKContext().getAVManager().getPlayer().getChmUserStream();
            // Null values are skipped; each remaining stream becomes one downlink entry.
            for (LPAVMediaModel value : integerLPAVMediaModelConcurrentHashMap.values()) {
                if (value == null) {
                    continue;
                }
                LPLinkInfoModel downLink = new LPLinkInfoModel();
                downLink.blockCount = value.streamBlockCount;

                LPIpAddress lpIpAddress = new LPIpAddress();
                lpIpAddress.port = value.userPort;

                lpIpAddress.url = value.playUrl;

                // Each stream gets its own executor, and future.get blocks this thread until the
                // host lookup finishes; the finally shuts the executor down so its thread can end.
                // An unknown host yields an empty string, and on ExecutionException or
                // interruption ipAddr is left unset.
                ExecutorService executor = Executors.newCachedThreadPool();
                Future future = executor.submit(new GetServerIpAddress(value.userIpAddr));

                try {
                    lpIpAddress.ipAddr = (String) future.get();


                } catch (ExecutionException|InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    executor.shutdown();
                }

                downLink.downLinkServer = lpIpAddress;
                // The label comes from the player's single link type, so every downlink entry
                // shows the same value.
                downLink.linkType = getLPSDKContext().getAVManager().getPlayer().getLinkType().getType() == 0 ? "TCP" : "UDP";
                LivePlayerInfo livePlayerInfo = getLPSDKContext().getAVManager().getLivePlayer().getStreamInfo(value.streamId);

                LPLinkStreamInfoModel lpLinkStreamInfoModel = new LPLinkStreamInfoModel();
                // Stream statistics come from the "stream" map of the live player's play info;
                // each cast needs the stored value to be a boxed Double or Integer, and a mismatch
                // throws a ClassCastException that the outer try catches.
                lpLinkStreamInfoModel.audioBufferLength = (double) ((HashMap) livePlayerInfo.getPlayInfoObject().get("stream")).get("audioBufferLength");
                lpLinkStreamInfoModel.audioBytesPerSecond = (int) ((HashMap) livePlayerInfo.getPlayInfoObject().get("stream")).get("audioBytesPerSecond");
                lpLinkStreamInfoModel.audioLossRate = (int) ((HashMap) livePlayerInfo.getPlayInfoObject().get("stream")).get("audioLossRate");
                lpLinkStreamInfoModel.linkType = getLPSDKContext().getAVManager().getPlayer().getLinkType().getType();
                // bufferTimeMax is multiplied by 1000 before it is reported; for example, 0.5
                // becomes 500.0.
                lpLinkStreamInfoModel.bufferTimeMax = (double) ((HashMap) livePlayerInfo.getPlayInfoObject().get("stream")).get("bufferTimeMax") * 1000;
                lpLinkStreamInfoModel.videoBytesPerSecond = (int) ((HashMap) livePlayerInfo.getPlayInfoObject().get("stream")).get("videoBytesPerSecond");
                lpLinkStreamInfoModel.videoBufferLength = (double) ((HashMap) livePlayerInfo.getPlayInfoObject().get("stream")).get("videoBufferLength");
                lpLinkStreamInfoModel.videoLossRate = (int) ((HashMap) livePlayerInfo.getPlayInfoObject().get("stream")).get("videoLossRate");
                downLink.downLinkStream = lpLinkStreamInfoModel;
                downLink.downLinkConnectStatus = "success";
                // The user id is looked up from the stream id three times, for the name, the user
                // id and the video state; each scan throws InvalidMediaStatusException when no
                // entry matches.
                downLink.downLinkStreamName = getLPSDKContext().getAVManager().getPlayer().getStreamName(findUserIdByStreamId(value.streamId, integerLPAVMediaModelConcurrentHashMap), value.userPublishIndex);
                downLink.userId = findUserIdByStreamId(value.streamId, integerLPAVMediaModelConcurrentHashMap) + "";
                downLink.isVideoOn = getLPSDKContext().getAVManager().getPlayer().isVideoPlaying(findUserIdByStreamId(value.streamId, integerLPAVMediaModelConcurrentHashMap)+"");
                // Audio is always reported as on for played streams, and the connect status is
                // always reported as success.
                downLink.isAudioOn = true;
                downLink.timestamp = System.currentTimeMillis();
                lpRoomDebugDataLinkInfoModel.linkInfo.add(downLink);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        lpRoomDebugDataLinkInfoModel.commandType = "link_info_res";
        return lpRoomDebugDataLinkInfoModel;
    }

    /**
     * Linear scan that returns the first key whose stream has the given id; the exception makes a
     * missing stream an error rather than a default id.
     */
    private int findUserIdByStreamId(int streamId, ConcurrentHashMap<Integer, LPAVMediaModel> concurrentHashMap) {
        for (Map.Entry<Integer, LPAVMediaModel> entry : concurrentHashMap.entrySet()) {
            if (entry.getValue().streamId == streamId) {
                return entry.getKey();
            }
        }
        throw new InvalidMediaStatusException("INVALID_STREAM_ID " + streamId + " in lag");
    }

    /**
     * Version name of the host app, taken from its package info.
     */
    private static String getAppVersionName(Context context) {
        String versionName = getPackageInfo(context).versionName;
        return versionName;
    }

    /**
     * Looks up this app's own package; on any exception it logs the error and returns null.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    /**
     * Parses a millisecond epoch string and formats it as yyyy-MM-dd HH:mm:ss in the device's
     * default time zone. A new formatter per call avoids sharing SimpleDateFormat, which is not
     * thread-safe. Long.valueOf throws NumberFormatException on non-numeric input.
     */
    private String formatTimestamp(String currentTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long time = Long.valueOf(currentTime);
        return simpleDateFormat.format(new Date(time));
    }

    /**
     * Reads the core version entry from the application's manifest meta-data; returns an empty
     * string when the package cannot be found, and whatever Bundle.getString gives, null for an
     * absent key, otherwise.
     */
    private String getCoreSdkVersion(Context context) {
        String coreVersion = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);

            coreVersion = appInfo.metaData.getString("BJHLLivePlayerCoreVersion");
            return coreVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return coreVersion;
    }

    /**
     * Builds the user-agent once and caches it in userAgent. The inner part is release;
     * language-country; model Build/id, so release "9", locale en_US, model "X" and build id "Y"
     * give "9; en-us; X Build/Y". That part is then placed in a fixed browser-style template, with
     * "Mobile " inserted before its final token.
     */
    private String getUserAgent() {
        if (TextUtils.isEmpty(userAgent)) {
            Locale locale = Locale.getDefault();
            StringBuffer buffer = new StringBuffer();// 缓存
            String version = Build.VERSION.RELEASE;
            // An empty release string falls back to "1.0".
            if (version.length() > 0) {
                buffer.append(version);
            } else {
                buffer.append("1.0");
            }
            buffer.append("; ");
            // 应用的语言
            String language = locale.getLanguage();
            // The country is appended only when it is non-empty, so a locale with no country gives
            // just the language, for example "en".
            if (language != null) {
                buffer.append(language.toLowerCase(locale));
                String country = locale.getCountry();
                if (!TextUtils.isEmpty(country)) {
                    buffer.append("-");
                    buffer.append(country.toLowerCase(locale));
                }
            } else {
                buffer.append("en");
            }

            // The model is included only on release builds, where the codename is "REL".
            if ("REL".equals(Build.VERSION.CODENAME)) {
                final String model = Build.MODEL;
                if (model.length() > 0) {
                    buffer.append("; ");
                    buffer.append(model);
                }
            }

            // The build id is appended only when it is non-empty.
            final String devId = Build.ID;
            if (devId.length() > 0) {
                buffer.append(" Build/");
                buffer.append(devId);
            }

            userAgent = String
                    .format("Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/533.1 (KHTML, like Gecko) Version/5.0 %sSafari/533.1",
                            buffer, "Mobile ");
            return userAgent;
        } else {
            return userAgent;
        }
    }

    /**
     * Reads the first DNS server by running getprop net.dns1 and returning the first line of its
     * output; returns null on IOException or when the command prints nothing. The finally closes
     * the reader and destroys the process on every path, including the successful return.
     */
    private String getLocalDnsServer() {
        Process process = null;
        BufferedReader oubr = null;
        try {
            process = Runtime.getRuntime().exec("getprop net.dns1");
            oubr = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            return oubr.readLine();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (oubr != null) {
                try {
                    oubr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Unsubscribes first so no further commands reach the handler, then completes
     * debugVideoSubject, which ends its stream for subscribers; the subject emits nothing after
     * that.
     */
    public void onDestroy() {
        LPRxUtils.unSubscribe(subscriptionOfDebug);
        if (debugVideoSubject != null) {
            debugVideoSubject.onCompleted();
        }
    }

    /**
     * Callable that resolves a host name to its textual IP address so the lookup runs on an
     * executor thread; an unresolvable name yields the empty string held in hostAddress.
     */
    private class GetServerIpAddress implements Callable {
        String hostName;
        String hostAddress = "";

        public GetServerIpAddress(String hostName) {
            this.hostName = hostName;
        }

        @Override
        public Object call() {
            return resolveHostAddress();
        }

        /**
         * getByName can block on a DNS query; wrapping it in this Callable lets buildLinkInfo run
         * it on an executor and wait on the Future.
         */
        public String resolveHostAddress () {
            try {
                InetAddress ip = InetAddress.getByName(hostName);
                hostAddress = ip.getHostAddress();
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
            return hostAddress;
        }
    }
}
