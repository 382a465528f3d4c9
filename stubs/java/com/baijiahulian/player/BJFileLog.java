// Stand-in for the Baijia video player SDK: its file log; lines go to the Android log, no log file.
package com.baijiahulian.player;

import android.util.Log;

public class BJFileLog {

    private static volatile boolean started;

    public static void start() {
        started = true;
    }

    public static void i(Class<?> clazz, String tag, String msg) {
        Log.i(tag, clazz.getSimpleName() + ": " + msg);
    }

    public static void w(Class<?> clazz, String tag, String msg) {
        Log.w(tag, clazz.getSimpleName() + ": " + msg);
    }

    public static void e(Class<?> clazz, String tag, String msg) {
        Log.e(tag, clazz.getSimpleName() + ": " + msg);
    }
}
