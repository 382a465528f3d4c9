/*
 * Collects log lines as maps of session and user fields and uploads them in JSON batches to a
 * configured HTTP endpoint. Calls from a thread other than the main looper are forwarded through a
 * Handler, so the entry is built and queued on the Handler's thread. A 30-second Rx interval,
 * observed on the main thread, calls onBatchEvent. While a request is in flight, new entries go to
 * backupLogList and are moved into the main list after a response. Until setConfig receives a URL
 * starting with "http", batches are discarded; onDestroy stops the timer and, if reporting is
 * enabled, flushes pending entries 500 ms later.
 */
package com.baijiayun.videoplayer.alilog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baijiahulian.common.networkv2.BJNetCallback;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;
import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.playback.util.LPRxUtils;
import com.baijiayun.videoplayer.log.BJLog;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AliYunLogHelper {
    private Gson gson;
    private AliYunLogServer logServer;
    private String topic;
    private Disposable timeDispose;
    private static AliYunLogHelper aliYunLogHelper;
    private String sessionId;
    private String userAgent;
    private String userName = "";
    private String userId = "";
    private String videoId;
    private String classId;
    private String token;
    private String source;
    private Map<String, String> tags;
    /**
     * Set just before a batch is posted and cleared in either callback; while true, onBatchEvent
     * does nothing and addLogs diverts new entries to backupLogList, so the list being sent is
     * never appended to.
     */
    private volatile boolean isReporting = false;
    private List<Map<String, String>> logListOfMap;
    private List<Map<String, String>> backupLogList;
    private SimpleDateFormat simpleDateFormat;
    private Date date;
    private Handler mainThreadHandler;
    private String url;
    private int logLevel = 1;

    private boolean enableReport = false;

    private AliYunLogHelper() {
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        date = new Date();
        // Handler(Callback) binds to the looper of the constructing thread, so forwarding only
        // reaches the main thread if getInstance is first called there.
        mainThreadHandler = new Handler(this::handleLogMessage);
        logServer = new AliYunLogServer();
        gson = new Gson();
        logListOfMap = new ArrayList<>();
        backupLogList = new ArrayList<>();
    }

    private boolean handleLogMessage(Message msg) {
        // arg1 0 means error, matching the encoding in addLogs.
        addLogs(msg.arg1 == 0 ? true : false, (String) msg.obj);
        return false;
    }

    private void flushBackupLogs() {
        // Backup entries are merged before sending; if a request is still in flight, onBatchEvent
        // returns early and the merged list waits for the response handler.
        if (logListOfMap.size() > 0 || backupLogList.size() > 0) {
            logListOfMap.addAll(backupLogList);
            backupLogList.clear();
            BJLog.e("report", "onDestroy 补发大小：" + logListOfMap.size());
            onBatchEvent();
        }
    }

    private void onReportTimer(Long time) throws Exception {
        onBatchEvent();
    }

    public static AliYunLogHelper getInstance() {
        if (aliYunLogHelper == null) {
            synchronized (AliYunLogHelper.class) {
                if (aliYunLogHelper == null) {
                    aliYunLogHelper = new AliYunLogHelper();
                }
            }
        }
        return aliYunLogHelper;
    }

    /**
     * 上报批量日志的方法
     */
    private void onBatchEvent() {
        // An empty queue sends nothing, and an in-flight request blocks a second overlapping
        // upload.
        if (logListOfMap.isEmpty() || isReporting)
            return;
        if (!enableReport) {
            logListOfMap.clear();
            return;
        }
        // The body has the form {"__topic__":..., "__source__":..., "__tags__":{...},
        // "__logs__":[{...}, ...]}; empty topic, source or tags are left out.
        Map<String, Object> objMap = new HashMap<>();
        if (!TextUtils.isEmpty(topic))
            objMap.put("__topic__", topic);
        if (!TextUtils.isEmpty(source))
            objMap.put("__source__", source);
        if (tags != null && !tags.isEmpty())
            objMap.put("__tags__", tags);
        objMap.put("__logs__", logListOfMap);
        String logs = gson.toJson(objMap);
        isReporting = true;
        logServer.requestPost(url, logs, new BJNetCallback() {
            @Override
            public void onFailure(HttpException error) {
                BJLog.e("upload fail");
                // The unsent batch stays in logListOfMap for the next timer tick, while
                // backupLogList keeps growing separately until a later response merges it.
                isReporting = false;
            }

            @Override
            public void onResponse(BJResponse response) {
                try {
                    // Any non-empty response body is logged as a failure, but the batch is still
                    // dropped in finally.
                    if (!TextUtils.isEmpty(response.getResponseString()))
                        BJLog.e("upload fail" + response.getResponseString());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The sent batch is cleared even if reading the body threw, and then entries
                    // queued during the request become the next batch.
                    logListOfMap.clear();
                    logListOfMap.addAll(backupLogList);
                    backupLogList.clear();
                    isReporting = false;
                }
            }
        });
    }

    /**
     * 定时上报
     */
    private void openAutoReport() {
        LPRxUtils.dispose(timeDispose);
        // The first emission comes 30 seconds after subscribing; errors are swallowed, and each
        // call first disposes any earlier timer so only one runs.
        timeDispose = Observable.interval(30, 30, TimeUnit.SECONDS)//上报间隔时间30秒
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Long time) -> onReportTimer(time), throwable -> {
                });
    }

    /**
     * 添加错误日志
     */
    public void addErrorLogs(String log) {
        addLogs(true, log);
    }

    /**
     * 添加日志
     */
    public void addLogs(String log) {
        addLogs(false, log);
    }

    public void onDestroy() {
        LPRxUtils.dispose(timeDispose);
        // Messages still queued from other threads are discarded here, so those log lines are
        // lost.
        mainThreadHandler.removeCallbacksAndMessages(null);
        if (enableReport)
            mainThreadHandler.postDelayed(() -> flushBackupLogs(), 500);
    }

    public void setConfig(String url, int logLevel) {
        this.url = url + "/logstores/playback-log/track";
        enableReport = !TextUtils.isEmpty(url) && url.startsWith("http");
        this.logLevel = logLevel;
        if (enableReport) {
            openAutoReport();
        }
    }

    public AliYunLogHelper setPlaybackRoomInfo(String classId, String token, String sessionId) {
        // Delegates with version 0.
        return setPlaybackRoomInfo(classId, token, sessionId, 0);
    }

    public AliYunLogHelper setSource(String source) {
        this.source = source;
        return this;
    }

    public AliYunLogHelper setTags(Map<String, String> tags) {
        this.tags = tags;
        return this;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setUserInfo(String userName, String userId) {
        this.userName = userName;
        this.userId = userId;
    }

    public AliYunLogHelper setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    private AliYunLogHelper addLogs(boolean isError, String log) {
        BJLog.d("addLog " + log);
        // Starts the timer only if it has never been created; after onDestroy, timeDispose is
        // non-null, so this does not restart it.
        if (timeDispose == null && enableReport)
            openAutoReport();
        // Off the main looper, the entry is marshalled through the Handler with arg1 1 for normal
        // and 0 for error.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Message message = Message.obtain();
            message.arg1 = isError ? 0 : 1;
            message.obj = log;
            mainThreadHandler.sendMessage(message);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("info_type", isError ? "错误信息" : "普通日志");
            // With a class id, the entry carries class, token and session fields; otherwise it
            // carries only the video id.
            if (!TextUtils.isEmpty(classId)) {
                map.put("class_id", classId);
                map.put("token", token);
                map.put("session_id", sessionId);
            } else {
                map.put("video_id", videoId);
            }
            map.put("custom_domain", BJYPlayerSDK.CUSTOM_DOMAIN);
            map.put("user_id", userId);
            map.put("user_name", userName);
            map.put("user-agent", userAgent);
            // The shared Date and SimpleDateFormat are reused for each entry, which is only sound
            // because this branch runs on one looper thread.
            date.setTime(System.currentTimeMillis());
            map.put("timestamp", simpleDateFormat.format(date));
            map.put("msg", log);
            // Entries added during an upload must not join the list already being serialised and
            // sent.
            if (isReporting) {
                backupLogList.add(map);
            } else {
                logListOfMap.add(map);
            }
        }
        //如果不能上报，超过500条就清空待上传的队列
        if (!enableReport && logListOfMap.size() > 500) {
            logListOfMap.clear();
        }
        return this;
    }

    private int version;

    public AliYunLogHelper setPlaybackRoomInfo(String classId, String token, String sessionId, int version) {
        this.classId = classId;
        this.token = token;
        this.sessionId = sessionId;
        this.version = version;
        return this;
    }
}
