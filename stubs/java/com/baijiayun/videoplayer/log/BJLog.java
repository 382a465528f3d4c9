// Stand-in for the Baijia video player SDK: its log, written to the Android log.
package com.baijiayun.videoplayer.log;

import android.util.Log;

public class BJLog {

    private static final String TAG = "BJLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
