/*
 * Holds the client's service endpoints, storage paths, log file names and message-handler name
 * strings as public static fields that other code reads directly. None of the fields is final, so
 * any caller can reassign them at runtime, and every later reader sees the change. The storage
 * paths and the shared configuration object are built when the class first loads.
 */
package com.lanberio.util;

import android.os.Environment;

import com.lanberio.configure.Configure;

import java.io.File;

public class Constants {

    public static  String RESOUCE_PPT_URL="http://docs-source.classroom.example/slides_pic";
    public static String RESOURCEANDROIDURL="http://resource-android.classroom.example/";

    /**
     * Resolved once, when the class loads, from the external storage directory, and ends with a
     * separator so that file names can be appended directly.
     */
    public static String LOGPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "classroom"+File.separator;
    public static String PLAYBACK_URL = "http://playback2.classroom.example";
    public static String DATA_CENTER_URL = "https://data-center.classroom.example/";
    public static String AUTHINFOBASEURL = "https://api.classroom.example/api/room/authinfo";
    public static String AUTHINFOBASEURL_V4 = "https://api.classroom.example/api/v4/room/authinfo";
    public static String CLIENT_CONFIG ="http://api.classroom.example/clientconf/";

    public static String LOG_SPLIT ="2f93ad880ce1f6d8";
    public static String LOG_UPLOAD_URL="http://log.classroom.example/edu-client/sdk-android";
    public static String CPP_STATUS_URL ="http://log.classroom.example/edu-client/status";

    public static String DEVOPENCLASSURL1="http://api_dev.classroom.example/dcw/app/container";
    public static String DEVOPENCLASSURL2="http://api_dev.classroom.example/test/dcw/iframe";
    public static String OPENCLASSURL1="https://api.classroom.example/dcw/app/container";
    public static String OPENCLASSURL2="https://api.classroom-cloud.example/dcw/app/container";
    public static String ONLINEPLAYBACKURL ="http://api.classroom.example/api/v3/room/enter?";
    public static  String IMAGE_URL_HEADER_1 = "http://static2.classroom.example/slides_pic/";
    /**
     * Starts and ends with a separator, so it is meant to be joined after a base directory.
     */
    public static String ONLINE_PLAY_BACK_LOGPATH_PRIVATE = File.separator + "classroom_online_back" + File.separator;
    public static String ONLINE_PLAY_BACK_LOGPATH_TEMP_SHORT = File.separator + "classroom_online_back_temp" + File.separator;
    public static String ONLINE_PLAY_BACK_LAST_NAME = "playback.dat";
    public static String DBYTEST="dbytest";
    /**
     * Handler-name prefix; STUDENT_OPEN_CAMERA and DOWNHAND begin with this same prefix.
     */
    public static String WEFUC="call.handler.";
    public static String FUCFILTER="clientSendToClient";
    public static String STUDENT_OPEN_CAMERA="call.handler.sendToClient";
    public static String DOWNHAND="call.handler.downHand";
    public static String LOGFILE="android_jni.log";
    /**
     * A single shared Configure instance, created when the class loads.
     */
    public static Configure GlobalConfigure = new Configure();
}
