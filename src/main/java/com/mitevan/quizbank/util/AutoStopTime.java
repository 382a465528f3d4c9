/*
 * Idle timer: start drops any pending timeout and posts a new one on the main looper, so
 * OnNoOperation.stopTime runs on the main thread once the full wait passes with no further start
 * or cancel.
 */
package com.mitevan.quizbank.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 无操作计时：start 后在给定的分钟数内没有再 start 或 cancel，就在主线程回调 stopTime
 */
public class AutoStopTime {

    public interface OnNoOperation {

        void stopTime();
    }

    private final long mWaitMillis;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnNoOperation mOnNoOperation;

    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            if (mOnNoOperation != null) mOnNoOperation.stopTime();
        }
    };

    public AutoStopTime(int minutes) {
        // The long literal makes the product long, so 5 minutes gives 300000 ms.
        mWaitMillis = minutes * 60 * 1000L;
    }

    public void setOnNoOperation(OnNoOperation onNoOperation) {
        mOnNoOperation = onNoOperation;
    }

    /** 重新开始计时 */
    public void start() {
        mHandler.removeCallbacks(mTimeout);
        mHandler.postDelayed(mTimeout, mWaitMillis);
    }

    public void cancel() {
        mHandler.removeCallbacks(mTimeout);
    }
}
