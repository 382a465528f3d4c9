// Stand-in for the 多贝云 lesson SDK (com.lanberio): the native audio player of a lesson. It decodes nothing; it reports
// prepared, seek complete and its position as its calls drive it, on the main thread.
package com.lanberio.third.mediaplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class MediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPreparedListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnCompletionListener onCompletionListener;
    private String dataSource;
    private boolean prepared;
    private boolean playing;
    private float speed = 1f;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private long basePosition;
    private long baseClock;

    public void setDataSource(String path) {
        dataSource = path;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void prepareAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dataSource == null) {
                    return;
                }
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(MediaPlayer.this);
                }
            }
        });
    }

    private void rebase() {
        basePosition = getCurrentPosition();
        baseClock = SystemClock.elapsedRealtime();
    }

    public void start() {
        if (!prepared) {
            return;
        }
        rebase();
        playing = true;
    }

    public void pause() {
        rebase();
        playing = false;
    }

    public void stop() {
        pause();
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getCurrentPosition() {
        if (playing) {
            return basePosition + (long) ((SystemClock.elapsedRealtime() - baseClock) * speed);
        }
        return basePosition;
    }

    public void seekTo(long position) {
        basePosition = Math.max(0, position);
        baseClock = SystemClock.elapsedRealtime();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(MediaPlayer.this);
                }
            }
        });
    }

    public void setSpeed(float speed) {
        rebase();
        this.speed = speed;
    }

    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
    }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        prepared = false;
        playing = false;
        basePosition = 0;
        dataSource = null;
    }

    public void release() {
        reset();
        onPreparedListener = null;
        onSeekCompleteListener = null;
        onCompletionListener = null;
    }
}
