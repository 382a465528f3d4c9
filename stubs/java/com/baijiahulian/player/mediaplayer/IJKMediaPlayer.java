// Stand-in for the Baijia video player SDK: no native decoder; a player of nothing (length unknown) that prepares, plays, pauses, seeks and keeps time as it is driven.
package com.baijiahulian.player.mediaplayer;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class IJKMediaPlayer implements IMediaPlayer {

    private static final long TICK_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state = STATE_IDLE;
    private String dataSource;
    private long positionMs;
    private float rate = 1f;

    private OnPreparedListener onPreparedListener;
    private OnWillPlayListener onWillPlayListener;
    private OnErrorListener onErrorListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnUpdatePlayPositionListener onUpdatePlayPositionListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_PLAYING) {
                return;
            }
            positionMs += (long) (TICK_MS * rate);
            if (onUpdatePlayPositionListener != null) {
                onUpdatePlayPositionListener.onUpdatePlayPosition(IJKMediaPlayer.this, positionMs);
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    public void setDataSource(String path) {
        dataSource = path;
        state = STATE_IDLE;
        positionMs = 0;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void prepareAsync() {
        if (TextUtils.isEmpty(dataSource)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    state = STATE_STOPPED;
                    if (onErrorListener != null) {
                        onErrorListener.onError(IJKMediaPlayer.this, -10000, 0);
                    }
                }
            });
            return;
        }
        state = STATE_PREPARING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != STATE_PREPARING) {
                    return;
                }
                state = STATE_PREPARED;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IJKMediaPlayer.this);
                }
            }
        });
    }

    public void start() {
        if (state == STATE_IDLE || state == STATE_PREPARING || state == STATE_PLAYING) {
            return;
        }
        if (state == STATE_STOPPED) {
            positionMs = 0;
        }
        state = STATE_PLAYING;
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
        // The listener may pause again at once.
        if (onWillPlayListener != null) {
            onWillPlayListener.onWillPlay(this);
        }
    }

    public void pause() {
        handler.removeCallbacks(tick);
        if (state == STATE_PLAYING || state == STATE_PREPARED || state == STATE_BUFFERING) {
            state = STATE_PAUSED;
        }
    }

    public void seekTo(long positionSeconds) {
        positionMs = Math.max(0, positionSeconds * 1000);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(IJKMediaPlayer.this);
                }
            }
        });
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        state = STATE_STOPPED;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    @Override
    public int getPlayState() {
        return state;
    }

    /**
     * No media is decoded, so the length is not known: 0.
     */
    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        return positionMs / 1000;
    }

    @Override
    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        state = STATE_IDLE;
        dataSource = null;
        positionMs = 0;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnWillPlayListener(OnWillPlayListener l) {
        onWillPlayListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        onSeekCompleteListener = l;
    }

    public void setOnUpdatePlayPositionListener(OnUpdatePlayPositionListener l) {
        onUpdatePlayPositionListener = l;
    }
}
