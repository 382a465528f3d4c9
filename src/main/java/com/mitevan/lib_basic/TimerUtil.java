/*
 * Runs a repeating tick on a single-thread scheduled executor and passes each tick to a Handler,
 * so the listener runs on the thread that built the TimerUtil. Each tick either lowers
 * mCountdownLength by one and stops once it drops below zero, or raises mSecCount by one. Set the
 * interval, delay, mode, length and listener before start, because start reads the timing when it
 * schedules and the handler calls the listener without a null check.
 */
package com.mitevan.lib_basic;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TimerUtil {

    private static final int TICK = 1;
    // Handler
    private YgHandler mHandler;
    // 外部监听
    private OnTimerListener mListener;
    // 倒计时单位
    private int mInterval = 1000;
    // 倒计时
    private long mCountdownLength;
    // 是否为倒计时
    private boolean mIsCountdown;

    // Handler Timer
    private ScheduledExecutorService mSchedule;
    private YgTimerTask mTimerTask;

    // 正计时时间
    private int mSecCount;
    // 开始延时
    private int mDelay = 0;

    public TimerUtil() {
        // Handler's no-argument constructor binds to the current thread's Looper, so build this on
        // a thread that has one, usually the main thread.
        mHandler = new YgHandler(this);
    }

    TimerUtil(OnTimerListener listener) {
        this.mListener = listener;
        mHandler = new YgHandler(this);
    }

    // 定义接口
    public interface OnTimerListener {
        void onTimerTick(long time);
    }

    public void setInterval(int interval) {
        this.mInterval = interval;
    }

    public void setIsCountdown(boolean countdown) {
        mIsCountdown = countdown;
    }

    public void setCountdownLength(long length) {
        mCountdownLength = length;
    }

    public void setDelay(int delay) {
        mDelay = delay;
    }

    public void setListener(OnTimerListener listener) {
        this.mListener = listener;
    }

    private void removeTimer() {
        if (mSchedule != null) {
            mSchedule.shutdown();
            mSchedule = null;

        }
    }

    public void setAttrs(int delay) {
        this.mDelay = delay;
    }

    public void start() {
        // Shutting down any earlier executor first stops repeated start calls from running two
        // tick sources at once.
        removeTimer();
        mSchedule = Executors.newScheduledThreadPool(1);
        mTimerTask = new YgTimerTask();
        // Ticks start after mDelay ms and repeat every mInterval ms on one executor thread.
        mSchedule.scheduleAtFixedRate(new MyRunnable(), mDelay, mInterval, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        removeTimer();
        if (mHandler != null) {
            // Ticks the executor already posted would still reach the listener after shutdown;
            // removing them stops further calls.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private class MyRunnable implements Runnable{

        @Override
        public void run() {
            mHandler.sendEmptyMessage(TICK);
        }
    }

    private class YgTimerTask extends TimerTask {

        @Override
        public void run() {
            mHandler.sendEmptyMessage(TICK);
        }
    }

    private static class YgHandler extends Handler {

        private TimerUtil mTimerUtil;

        YgHandler(TimerUtil timerUtil) {
            mTimerUtil = timerUtil;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TICK:
                    if (mTimerUtil != null) {
                        if (mTimerUtil.mIsCountdown) {
                            // Decreases by one per tick whatever mInterval is, so the length
                            // counts ticks: with length 3 the listener sees 2, 1, 0, then 0 again
                            // as the timer stops.
                            mTimerUtil.mCountdownLength -= 1;
                            if (mTimerUtil.mCountdownLength < 0) {
                                mTimerUtil.mListener.onTimerTick(0);
                                mTimerUtil.stop();
                            } else {
                                mTimerUtil.mListener.onTimerTick(mTimerUtil.mCountdownLength);
                            }
                        } else {
                            // mSecCount is never reset, so a restarted count-up timer continues
                            // from its last value.
                            mTimerUtil.mSecCount += 1;
                            mTimerUtil.mListener.onTimerTick(mTimerUtil.mSecCount);
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    }
}
