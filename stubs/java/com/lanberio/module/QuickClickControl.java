// Stand-in for the 多贝云 lesson SDK (com.lanberio): refuses a call to the SDK that follows the previous one too quickly.
package com.lanberio.module;

import android.os.SystemClock;

public final class QuickClickControl {

    public static long MAX_DIFF_TIME_BETWEEN_CLICKS = 500;
    private static long lastTime = Long.MIN_VALUE / 2;

    private QuickClickControl() {
    }

    /** true when this call comes within MAX_DIFF_TIME_BETWEEN_CLICKS ms of the last one let through. */
    public static synchronized boolean isForbiddenTrigerSDK() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastTime < MAX_DIFF_TIME_BETWEEN_CLICKS) {
            return true;
        }
        lastTime = now;
        return false;
    }
}
