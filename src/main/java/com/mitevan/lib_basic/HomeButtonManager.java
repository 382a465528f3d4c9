/*
 * Detects Home presses by listening for the broadcast that closes system dialogs and reading its
 * reason extra: homekey maps to onHomePressed and recentapps to onHomeLongPressed. startWatch
 * registers one receiver on the given context and stopWatch unregisters it, so each start should
 * be paired with a stop before that context goes away.
 */
package com.mitevan.lib_basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * 监听Home键：短按与长按（最近任务）
 */
public class HomeButtonManager {

    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    private Context mContext;
    private OnHomePressedListener mListener;
    private BroadcastReceiver mReceiver;

    public interface OnHomePressedListener {
        void onHomePressed();

        void onHomeLongPressed();
    }

    public HomeButtonManager(Context context) {
        mContext = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
    }

    public void startWatch() {
        // This guard lets startWatch be called repeatedly; without it a second call would register
        // another receiver and lose the reference needed to unregister the first.
        if (mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The listener is read at delivery time, so setting it after startWatch still
                // works; with no listener the broadcast is ignored.
                if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction()) || mListener == null) {
                    return;
                }
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                    mListener.onHomePressed();
                } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                    mListener.onHomeLongPressed();
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // 33起动态注册要写明是否接收外部广播；Home键广播由系统发出
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, filter);
        }
    }

    public void stopWatch() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            // Clearing the field lets a later startWatch register again, and makes a repeated
            // stopWatch do nothing.
            mReceiver = null;
        }
    }
}
