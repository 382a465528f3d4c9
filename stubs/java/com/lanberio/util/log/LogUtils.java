// Stand-in for the 多贝云 lesson SDK (com.lanberio): the SDK's log, written to the Android log.
package com.lanberio.util.log;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e("LogUtils", String.valueOf(msg));
    }
}
