// Stand-in for the Baijia video player SDK: its small view and time helpers.
package com.baijiahulian.player.utils;

import android.app.Activity;
import android.content.Context;

import java.util.Locale;

public class Utils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Seconds as mm:ss, or hh:mm:ss from one hour on: 75 gives "01:15", 3725 "01:02:05".
     */
    public static String formatDuration(int seconds) {
        return formatDuration(seconds, seconds >= 3600);
    }

    public static String formatDuration(int seconds, boolean withHours) {
        if (seconds < 0) {
            seconds = 0;
        }
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        if (withHours) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", h * 60 + m, s);
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * The format of the SDK's encrypted downloads is not known here: the file is left as it is.
     */
    public static void simpleUnEncryptFile(String path) {
    }
}
