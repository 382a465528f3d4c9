/*
 * Throttles clicks app-wide through one lazily created shared instance, whose last accepted time
 * gates the next click.
 */
package com.mitevan.lib_basic;

/**
 * 防止快速重复点击
 */
public class ClickManager {

    private static final long MIN_INTERVAL = 500;

    private static ClickManager mInstance;

    private long mLastClickTime;

    public static synchronized ClickManager getInstance() {
        if (mInstance == null) {
            mInstance = new ClickManager();
        }
        return mInstance;
    }

    /**
     * 距上一次放行不足500毫秒的点击返回false
     */
    public boolean clickable() {
        long now = System.currentTimeMillis();
        if (now - mLastClickTime < MIN_INTERVAL) {
            return false;
        }
        // Only accepted clicks move the window: after one accepted at 0, a click at 300 ms is
        // refused and one at 500 passes.
        mLastClickTime = now;
        return true;
    }
}
