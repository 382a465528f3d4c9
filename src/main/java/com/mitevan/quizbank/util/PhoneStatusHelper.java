/*
 * Turns system broadcasts into listener calls. start registers one receiver for the
 * close-system-dialogs, screen-off and screen-on actions, and its onReceive maps them to
 * onHomePress, onScreenOff and onScreenOn. stop unregisters that receiver and drops the listener.
 * Because start calls stop first, a helper that only goes through start and stop keeps at most one
 * receiver registered.
 */
package com.mitevan.quizbank.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听 Home 键、锁屏和亮屏
 */
public class PhoneStatusHelper {

    public interface PhoneStatusListener {

        void onHomePress();

        void onScreenOff();

        void onScreenOn();
    }

    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    private final Context mContext;
    private PhoneStatusListener mListener;
    private BroadcastReceiver mReceiver;

    public PhoneStatusHelper(Context context) {
        mContext = context;
    }

    public void start(PhoneStatusListener listener) {
        stop();
        mListener = listener;
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A null listener, from start with null or after stop, makes the receiver ignore
                // every broadcast.
                if (mListener == null) return;
                String action = intent.getAction();
                if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                    // Close-system-dialogs is sent for several reasons: only a reason extra equal
                    // to homekey counts as a Home press, and any other reason is ignored.
                    if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY))) {
                        mListener.onHomePress();
                    }
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    mListener.onScreenOff();
                } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    mListener.onScreenOn();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        mContext.registerReceiver(mReceiver, filter);
    }

    public void stop() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        mListener = null;
    }
}
