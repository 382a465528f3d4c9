// Stand-in for the 多贝云 lesson SDK (com.lanberio): what the native room layer reports through DBYSDK (room, users, slides, media).
package com.lanberio.callback;

import com.lanberio.bean.DrawTextBean;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

public interface DBCallback {

    String initRecordPcm();

    int initVideoPlay(String uid);

    int initAudioPcm(String pcmInfo);

    void clientDownHand(String uid);

    String initVideoRecord();

    void clientOnline(String uid, String broadcast, int videoControllerStatus);

    void clientOffline(String uid);

    void onlineUsers(int count);

    void teacherStatus(boolean status, String uid);

    void clientkickOff();

    void presentationOff();

    void presentationClean();

    void initPPT(String url, int width, int height);

    void requestStudentOpenCamera(String uid);

    void drawLine(HashMap<String, String> lineMap);

    void drawText(DrawTextBean bean);

    void setMicAuditReqCallback(boolean success, int code);

    void initRoomActivityPolicy(HashMap<String, String> activityMap);

    void statusCode(int code, String msg);

    void statusCode(int code);

    void startTimestampCallBack(long startTimestamp);

    void durationCallBack(long duration);

    void playEndCallBack();

    void showMessage(ArrayList<HashMap<String, byte[]>> listMap, boolean showUserName);

    void clientBroadcast(HashMap<String, String> map);

    void clientCanChat(boolean isCanChat);

    void pptSlideChange(int slide);

    void presentationSlideScroll(double scroll);

    void pushVideoDatabuffer(int handle, ByteBuffer y, ByteBuffer u, ByteBuffer v, int lineSize, int height, int timestamp);

    void pushVideoDatabuffer(int handle, ByteBuffer data, int lineSize, int height, int timestamp);

    void pushLocalVideoDatabuffer(int handle, ByteBuffer y, ByteBuffer u, ByteBuffer v, int lineSize, int height, int timestamp);

    void destroyVideoPlayer(int handle);

    void destroyPcmPlayer(int handle);

    void destroyRecordPcm();

    void destoryVideoRecord();

    int pushPcmData(int handle, byte[] buff, int length);

    void totalTimeCallBack(long totalTime);
}
