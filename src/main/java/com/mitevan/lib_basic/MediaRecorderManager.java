/*
 * Plays one audio file set by setPlayFilePath and, while it plays, posts a main-thread tick each
 * second that reports the whole seconds left. startPlay first tears down any previous player and
 * tick, then prepares synchronously, optionally seeks, and starts. stopPlay cancels the tick and
 * releases the player; it also runs on completion, before the completion callback.
 */
package com.mitevan.lib_basic;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * 播放本地录音文件，每秒回调一次剩余秒数
 */
public class MediaRecorderManager {

    private Context mContext;
    private String mPlayFilePath;
    private MediaPlayer mMediaPlayer;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mCountdownRunnable;

    public interface IPlayCompleteCallback {
        void onPlayComplete();
    }

    public interface IPlayFileCountdownCallback {
        /**
         * @param countdown 剩余秒数
         */
        void onPlayCountdown(int countdown);
    }

    public MediaRecorderManager(Context context) {
        mContext = context;
    }

    public void setPlayFilePath(String path) {
        mPlayFilePath = path;
    }

    /**
     * @param offset 从第几毫秒开始播放
     */
    public void startPlay(int offset, final IPlayCompleteCallback completeCallback,
                          final IPlayFileCountdownCallback countdownCallback) {
        stopPlay();
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(mPlayFilePath);
            mMediaPlayer.prepare();
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
            // A bad path or a failed prepare releases the half-built player and returns without
            // firing either callback.
            stopPlay();
            return;
        }
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlay();
                if (completeCallback != null) {
                    completeCallback.onPlayComplete();
                }
            }
        });
        if (offset > 0) {
            // offset is in milliseconds; 0 or a negative value plays from the start.
            mMediaPlayer.seekTo(offset);
        }
        mMediaPlayer.start();

        mCountdownRunnable = new Runnable() {
            @Override
            public void run() {
                // Stops rescheduling if stopPlay has already cleared the player while this tick
                // was pending.
                if (mMediaPlayer == null) {
                    return;
                }
                // Integer division rounds down: a 65,400 ms file at position 3,000 has 62,400 ms
                // left, which is reported as 62.
                int countdown = (mMediaPlayer.getDuration() - mMediaPlayer.getCurrentPosition()) / 1000;
                if (countdownCallback != null) {
                    countdownCallback.onPlayCountdown(Math.max(countdown, 0));
                }
                mHandler.postDelayed(this, 1000);
            }
        };
        // The first tick runs right away, so a countdown value arrives immediately, before the
        // one-second cadence begins.
        mHandler.post(mCountdownRunnable);
    }

    public void stopPlay() {
        if (mCountdownRunnable != null) {
            mHandler.removeCallbacks(mCountdownRunnable);
            mCountdownRunnable = null;
        }
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
