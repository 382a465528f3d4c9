/*
 * Bridges Java and the native room and playback engine: the static initializer loads two native
 * libraries, getInstance hands out one lazily created instance, and the native methods drive live
 * rooms and on-demand playback. The native side calls back into the private and package-private
 * methods. Each of those forwards its event to whichever of the four static callbacks applies and
 * drops it when that callback is null, so callbacks should be set before a start method is called.
 * Because callbacks live in static fields, any setter replaces them process-wide, and draw-line
 * fragments are buffered in a shared static map until the last piece arrives.
 */
package com.lanberio.live;

import com.lanberio.analysis.CppStatusLogUtils;
import com.lanberio.bean.DrawTextBean;
import com.lanberio.callback.AdminCallback;
import com.lanberio.callback.DBCallback;
import com.lanberio.callback.DBOnlinePlayback;
import com.lanberio.callback.WebCallback;
import com.lanberio.callback.WebPlaybackCallback;
import com.lanberio.common.DBYHelper;
import com.lanberio.util.CommonUtils;
import com.lanberio.util.Constants;
import com.lanberio.util.log.LogUtils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * JNI 桥接类：native 方法由底层实现，私有回调方法由底层调用并转发给 Java 层的回调。
 */
public class DBYSDK {

    private final static String TAG = Constants.DBYTEST;
    /**
     * Main event target; nearly every native event goes here, and the presentation routes still
     * require it to be non-null even when a web callback does the loading.
     */
    private static DBCallback cb;
    private static WebPlaybackCallback webPlaybackCallback;
    private static WebCallback webCallback;
    private static AdminCallback adminCallback;
    private String joinRoomType;
    /**
     * Accumulates draw-line key/value fragments between native calls; it is public and static, so
     * all code touching it shares one buffer.
     */
    public static HashMap<String, String> tempLineInfo = new HashMap<>();
    private long avCTimeLast = 0;

    static {
        //加载底层库
        try {
            // The libraries load in this order; a failure is only printed, so the class still
            // initializes and the first native call then throws UnsatisfiedLinkError.
            System.loadLibrary("dbyAudioUtil");
            System.loadLibrary("DBYSdk");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }

    }

    /**
     * The instance is created when getInstance first touches this holder class, and JVM class
     * initialization makes that creation happen once.
     */
    private static class SDKLoaderHolder {
        private static DBYSDK instance = new DBYSDK();
    }


    public static DBYSDK getInstance() {
        return SDKLoaderHolder.instance;
    }


    private DBYSDK() {
    }

    /**
     * Although called on the instance, this writes the static field, so it replaces the callback
     * for every user of the class; passing null turns off all forwarding to it.
     */
    public void setCallback(DBCallback cb) {
        DBYSDK.cb = cb;
    }

    public void setWebPlaybackCallback(WebPlaybackCallback callback) {
        DBYSDK.webPlaybackCallback = callback;
    }

    public void setWebCallback(WebCallback webCallback) {
        DBYSDK.webCallback = webCallback;
    }

    public void setAdminCallback(AdminCallback adminCallback) {
        DBYSDK.adminCallback = adminCallback;
    }


    public String getJoinRoomType() {
        return joinRoomType;
    }

    /**
     * Only stored here; no shown method reads it besides the getter.
     */
    public void setJoinRoomType(String joinRoomType) {
        this.joinRoomType = joinRoomType;
    }

    //Exposure method

    public native int startDBY(String appKey, String roomId, String userId, int role, int mediaMode);

    public native int stopDBY();

    public native int startDBYByAuthInfo(String authInfo, int mediaMode);

    public native int startDBYCode(String roomId, String password, int mediaMode);

    /**
     * 点播
     */
    public native int startDBYPB(String mode, String appkey, String recordId, String userId, int userRole,
                                 int sdkType, int duration, int mediaMode, int rtcDecoder);

    public native int startDBYURL(String url, int rtcDecoder);


    /**
     * 使用口令和口令码开启
     */
    public native int startDBYPBBYCode(String appKey, String password, String clientId, int role,
                                       int sdkType, int duration, int mediaMode, int rtcDecoder);

    public native int startDBYPBAuthInfo(String clientId, int sdkType, int duration, int mediaMode, String authInfo, int rtcDecoder);

    public native int startDBYPBURL(String url, String clientId, int sdkType, int duration, int mediaMode, int rtcDecoder);

    public native int stopDBYPB();

    public native int onlineplaybackplay();

    public native int onlineplaybackpause();

    public native int setPlaySpeed(float arg);

    public native int seekTo(int arg);

    public native void playBackSwitchToDev(int dev);


    //功能暂停
    public native int pauseApi();

    public native int pausePBApi();

    //功能恢复
    public native int recoveryApi();

    //功能暂恢复
    public native int recoveryPBApi();

    public native void requestWebrtcAudioMicPermission(String uid, boolean open);

    public native void sendReceivedVideoReq(boolean open);

    public native void sendBroadcast(String msg);

    public native int sendBroadcastEvent(String event);

    public native int sendMsgByJson(String api, String msg);

    public native int sendanswerbroadcast(int flag);

    public native int raiseHand();

    public native int sendTextMsg(String msg);

    public native void switchToDev(int net);

    public native int sendRetrieveStatus(String uids);

    public native int sendStatusSet(String msg);

    public native String getCppVersion();

    public native void setVersion(String version, String type);

    public native String getUid();

    public native String getRoomId();

    public native String getApiUid();


    public native long getBeginTime();

    public native long getEndTime();

    public native void publicDrawLineMsg(float[] flottingPoint, int color);

    public native void publicLineCleanMsg();

    public native Object getUserInfoByUid(String uid, int role);

    public native int getUserRole();

    public native int getRoleByUid(String uid, boolean admin);

    public native void sendMicRequest(boolean send);

    public native void setUsingUdp(boolean UDP);

    public native void setisHardCode(boolean isHardcode);

    public native void setLogPath(String path, boolean compress);

    public native boolean requestCloseLocalAudioVideo(String uid);


    /**
     * 音频推流数据
     *
     * @param buff   原始数据
     * @param length 原始数据的length
     */
    public native void recordAudioData(byte[] buff, int length);

    public native void recordH264VideoData(byte[] buff, int length, boolean keyFrame);

    //    buff  VideoData  ,timeStamp 采集时的时间 ,width and height video size
    public native void recordVideoData(byte[] buff, int width, int height, int timeStamp, int rotation);

    public native void transformLocalVideo(byte[] buff, int width, int height, int timeStamp, int rotation);

    public native void switchProtocol(boolean useUdp);

    @Deprecated
    public native void setPlayType(boolean sourse);

    public native void switchDomain(boolean isOnlineCloud);

    public native void setUsingOpensslRecord(boolean record);

    public native void setUsingOpensslPlayer(boolean player);

    public native void sendMicReq(boolean send);

    public native void sendCamReq(boolean send);

    public native void setOnlinePlaylocalPath(String localpath);

    public native void setSeekTimeoutCount(int count);

    public native int initPartnerIdAndAppKey(String partnerid, String appkey);

    /**
     * The native side receives the callback's answer, or the fixed string self_pcm_record when no
     * callback is set, so it never gets null from this path.
     */
    private String initRecordPcm() {
        if (cb != null) {
            return cb.initRecordPcm();
        }
        return "self_pcm_record";
    }

    /**
     * broadcastInfo is not passed on; the native side gets -1 when no callback is set.
     */
    private int initVideoPlay(String uid, byte[] broadcastInfo) {
        if (cb != null) {
            return cb.initVideoPlay(uid);
        }
        return -1;
    }

    /**
     * Returns -1 without a callback, like initVideoPlay.
     */
    private int initAudioPcm(String pcminfo) {
        if (cb != null) {
            return cb.initAudioPcm(pcminfo);
        }
        return -1;
    }

    /**
     * Public and delegating to CommonUtils so the native side can read device information.
     */
    public String getDevInfo() {//For cpp
        return CommonUtils.getDevInfo();
    }

    /**
     * Reports the memory figure from DBYHelper to the native side.
     */
    public int getUsingMemory() { //for cpp method

        return DBYHelper.getInstance().getMemUsed();
    }

    private void setclientDownHand(String uid) {
        if (cb != null) {
            cb.clientDownHand(uid);
        }
    }

    private void removeAudioUserByuid(String uid) {


    }

    /**
     * Falls back to self_record when no callback is set, mirroring initRecordPcm.
     */
    private String initVideoRecord() {
        if (cb != null) {
            return cb.initVideoRecord();
        }
        return "self_record";
    }

    private void initH264VideoRecord() {
    }

    /**
     * When client online
     *
     * @param uid
     * @param broadcastInfo
     */
    void clientOnLine(String uid, byte[] broadcastInfo, int videoControllerStatus) {

        if (cb != null) {
            try {
                String broadcast = new String(broadcastInfo, "utf-8");
                cb.clientOnline(uid, broadcast, videoControllerStatus);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When client offline
     *
     * @param uid
     */
    void clientOffLine(String uid) {
        if (cb != null) {
            cb.clientOffline(uid);
        }
    }

    /**
     * @param onlineUserCount the number of online users
     */
    private void OnlineUserCount(final int onlineUserCount) {
        if (null != cb) {
            cb.onlineUsers(onlineUserCount);
        }
    }

    /**
     * The teacher uid arrives as raw bytes and is decoded the same way as in clientOnLine.
     */
    private void TeacherStatus(boolean status, byte[] uid) {
        if (cb != null) {
            try {
                String s = new String(uid, "utf-8");
                cb.teacherStatus(status, s);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }


    private void clientkickOff() {
        if (null != cb) {
            cb.clientkickOff();
        }
    }

    private void presentationOff() {
        if (cb != null) {
            cb.presentationOff();
        }
    }

    private void presentationClean() {
        if (cb != null) {
            cb.presentationClean();
        }
    }

    /**
     * Nothing happens without cb. With a web callback, the URLs go to loadslideurl only if urlSide
     * is non-null; otherwise the event is dropped. Without a web callback, cb.initPPT gets url,
     * width and height. For example, cb and webCallback set with urlSide null loads nothing.
     * pageCount is not used.
     */
    private void initPresentation(String url, int width, int height, int pageCount, String urlSide, String pdfUrl) {
        if (cb != null) {
            if (webCallback != null) {
                if (urlSide != null) {
                    webCallback.loadslideurl(url, urlSide, pdfUrl);
                }

            } else {
                //自带PPT
                cb.initPPT(url, width, height);
            }
        }
    }

    /**
     * Same routing as initPresentation, except the playback callback receives url and pdfUrl with
     * no urlSide check.
     */
    private void initPlaybackPresentation(String url, int width, int height, int pageCount, String pdfUrl) {
        if (cb != null) {
            if (webPlaybackCallback != null) {
                webPlaybackCallback.loadSildUrl(url, pdfUrl);
            } else {
                //自带PPT
                cb.initPPT(url, width, height);
            }
        }
    }

    public void studentShouldOpenVideoCallback(String uid) {
        if (cb != null) {
            cb.requestStudentOpenCamera(uid);
        }
    }

    /**
     * 累积标注线条数据，收到最后一段后回调绘制并清空
     */
    private void presentationDrawLine(HashMap<String, String> draw, boolean isLast) {
        // Later fragments overwrite earlier values with the same key; for example {a:1} followed
        // by {b:2, a:3} with isLast true delivers {a:3, b:2}.
        for (String temp : draw.keySet()) {
            tempLineInfo.put(temp, draw.get(temp));
        }
        if (isLast) {
            if (cb != null) {
                cb.drawLine(tempLineInfo);
            }
            // The map is cleared even when no callback is set, and drawLine receives this same
            // shared instance, so a callback that keeps the map must copy it before returning.
            tempLineInfo.clear();
        }

    }

    private void presentationDrawText(byte[] drawtext, int x, int y, int width, int height, boolean drawunique) {

        if (cb != null) {
            try {
                String drawText = new String(drawtext, "utf-8");
                // The text position is shifted 5 to the right and moved down by the box height;
                // for x=10, y=20, height=30 the bean gets (15, 50). width and drawunique are not
                // used.
                DrawTextBean drawTextBean = new DrawTextBean(x+5, y+height, drawText);
                cb.drawText(drawTextBean);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
    }

    private void setMicAuditReqCallback(boolean isOk, int code) {

        if (cb != null) {
            cb.setMicAuditReqCallback(isOk, code);
        }
    }

    /**
     * These forwards to webCallback are dropped when no web callback is set, like the cb
     * forwards.
     */
    private void clientBroadcastEvent(String context) {
        if (webCallback != null) {
            webCallback.sendclientBroadcastEvent(context);
        }
    }


    private void initRoomActivityPolicy(HashMap<String, String> map) {
        if (cb != null) {
            cb.initRoomActivityPolicy(map);
        }
    }

    public void avCaton(String info, String type, double delta) {
    }

    private void clientStatusSet(String action) {
        if (webCallback != null) {
            webCallback.sendclientStatusSet(action);
        }

    }

    private void clientRetrieveStatus(String action) {
        if (webCallback != null) {
            webCallback.sendclientRetrieveStatus(action);
        }
    }

    /**
     * Two overloads let native code report a status with or without a message; each maps to the
     * matching cb.statusCode overload.
     */
    private void statusCodeCallBack(int status, String message) {
        if (cb != null) {
            cb.statusCode(status,message);
        }
    }

    private void statusCodeCallBack(int status) {
        if (cb != null) {
            cb.statusCode(status);
        }
    }

    /**
     * Playback timing values are forwarded unchanged.
     */
    void startTimestampCallBack(long startTimestamp) {
        if (cb != null) {
            cb.startTimestampCallBack(startTimestamp);
        }
    }

    void durationCallBack(long duration) {
        if (cb != null) {
            cb.durationCallBack(duration);
        }
    }

    void playEndCallBack() {
        //播放结束
        if (cb != null) {
            cb.playEndCallBack();
        }
    }

    /**
     * Every native log line is written at error level, with the native level appearing only in the
     * text.
     */
    private void showPrettyLog(String leve, String msg) {
        LogUtils.e("TYPE : c底层" + " level: " + leve + ",msg : " + msg);
    }

    public void statusLogCallback(String stringLog) {
        CppStatusLogUtils.sendLog2Server(stringLog);
    }

    /**
     * The admin callback gets a message only when funName equals Constants.FUCFILTER, while the
     * web callback gets every message, so a filtered one can reach both.
     */
    public void unregisteredFunCallBack(String funName, String jsonMessage) {
        if (adminCallback != null) {
            if (Constants.FUCFILTER.equals(funName)) {
                adminCallback.showAdminMessage(funName, jsonMessage);
            }
        }
        if (webCallback != null) {
            webCallback.sendWebMessage(funName, jsonMessage);
        }
    }


    /**
     * Chat entries are passed on as raw byte arrays; decoding is left to the callback.
     */
    private void showChatMessageUserNamebyte(ArrayList<HashMap<String, byte[]>> map, boolean showUserName) {
        if (cb != null) {
            cb.showMessage(map, showUserName);

        }
    }

    private void clientBroadcast(HashMap<String, String> map) {
        if (cb != null) {
            cb.clientBroadcast(map);
        }
    }

    private void clientCanChat(boolean isCanChat) {
        if (cb != null) {
            cb.clientCanChat(isCanChat);
        }
    }

    private void presentationSlideChanged(int slide) {
        if (cb != null) {
            cb.pptSlideChange(slide);
        }
    }

    private void presentationSlideScroll(double scroll) {
        if (cb != null) {
            cb.presentationSlideScroll(scroll);
        }
    }

    /**
     * The overloads are told apart by JNI signature: this one carries three separate plane buffers
     * and the next one a single buffer, and both go to pushVideoDatabuffer with the same key,
     * lineSize, height and timestamp.
     */
    private void pushVideoData(int key, ByteBuffer y, ByteBuffer u, ByteBuffer v, int lineSize, int height, int timestamp) {
        if (cb != null) {
            cb.pushVideoDatabuffer(key, y, u, v, lineSize, height, timestamp);
        }

    }

    private void pushVideoData(int key, ByteBuffer data, int lineSize, int height, int timestamp) {
        if (cb != null) {
            cb.pushVideoDatabuffer(key, data, lineSize, height, timestamp);
        }
    }

    /**
     * Same shape as the three-buffer overload but routed to pushLocalVideoDatabuffer for the local
     * stream.
     */
    private void pushLocalVideoData(int key, ByteBuffer data, ByteBuffer u, ByteBuffer v, int lineSize, int height, int timestamp) {
        if (cb != null) {
            cb.pushLocalVideoDatabuffer(key, data, u, v, lineSize, height, timestamp);
        }
    }

    private void pushVideoData(int key, byte[] y, int lineSize, int height, int timestamp) {
    }

    /**
     * The destroy events mirror the init and push calls and are likewise dropped without a
     * callback.
     */
    private void destroyVideoPlayer(int key) {
        if (cb != null) {
            cb.destroyVideoPlayer(key);
        }
    }

    private void destroyPcmPlayer(int key) {
        if (cb != null) {
            cb.destroyPcmPlayer(key);
        }
    }

    private void destroyRecordPcm() {
        if (cb != null) {
            cb.destroyRecordPcm();
        }
    }

    private void destroyVideoRecord() {
        if (cb != null) {
            cb.destoryVideoRecord();
        }
    }

    /**
     * Returns 0 to the native side when no callback is set.
     */
    private int pushPcmData(int key, byte[] buff, int length) {
        if (cb != null) {
            return cb.pushPcmData(key, buff, length);
        }
        return 0;
    }

    /**
     * Public forward to the playback web callback; dropped when that callback is null.
     */
    public void coursewareSeek(String fromInfo) {
        if (webPlaybackCallback != null) {
            webPlaybackCallback.coursewareSeek(fromInfo);
        }
    }

    public void initClientStatusSet(String fromTime) {
        if (webPlaybackCallback != null) {
            webPlaybackCallback.initClientStatusSet(fromTime);
        }
    }

    /**
     * Only a callback that also implements DBOnlinePlayback is told that a seek finished; other
     * callbacks never see this event.
     */
    private void seekOverCallback() {
        if (cb != null) {
            if (cb instanceof DBOnlinePlayback) {
                ((DBOnlinePlayback) cb).seekOverCallback();
            }
        }
    }


    void totalTimeCallBack(long totalTime) {

        if (cb != null) {
            cb.totalTimeCallBack(totalTime);
        }
    }
}
