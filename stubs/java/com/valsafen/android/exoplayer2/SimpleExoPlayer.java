// Stand-in for the renamed ExoPlayer (com.valsafen.android.exoplayer2): decodes and renders nothing; its state and position follow the calls (prepare,
// play/pause, seek, speed) on a clock, and it reports them to its listeners on the main thread.
package com.valsafen.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.TextureView;

import com.valsafen.android.exoplayer2.source.MediaSource;
import com.valsafen.android.exoplayer2.trackselection.TrackSelectionArray;
import com.valsafen.android.exoplayer2.video.VideoListener;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player, Player.VideoComponent {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<>();
    private final List<VideoListener> videoListeners = new ArrayList<>();
    private TextureView textureView;
    private MediaSource mediaSource;
    private Timeline timeline = new Timeline(true);
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private float volume = 1f;
    private float speed = 1f;
    private int windowIndex;
    private long basePosition;
    private long baseClock;

    /** Position that moves on with the clock while playing. */
    private long position() {
        if (state == STATE_READY && playWhenReady) {
            return basePosition + (long) ((SystemClock.elapsedRealtime() - baseClock) * speed);
        }
        return basePosition;
    }

    private void rebase() {
        basePosition = position();
        baseClock = SystemClock.elapsedRealtime();
    }

    /** prepare(mediaSource, resetPosition, resetState) */
    public void L(MediaSource source, boolean resetPosition, boolean resetState) {
        mediaSource = source;
        if (resetPosition) {
            basePosition = 0;
            windowIndex = 0;
        }
        baseClock = SystemClock.elapsedRealtime();
        setState(STATE_BUFFERING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mediaSource == null) {
                    return;
                }
                timeline = new Timeline(false);
                for (EventListener l : new ArrayList<>(listeners)) {
                    l.onTimelineChanged(timeline, null, 0);
                }
                baseClock = SystemClock.elapsedRealtime();
                setState(STATE_READY);
            }
        });
    }

    private void setState(int newState) {
        state = newState;
        for (EventListener l : new ArrayList<>(listeners)) {
            l.onPlayerStateChanged(playWhenReady, state);
        }
    }

    /** setPlayWhenReady */
    public void s(boolean play) {
        rebase();
        if (playWhenReady != play) {
            playWhenReady = play;
            for (EventListener l : new ArrayList<>(listeners)) {
                l.onPlayerStateChanged(playWhenReady, state);
            }
        }
    }

    /** isPlaying */
    public boolean E0() {
        return playWhenReady && state == STATE_READY;
    }

    @Override
    public boolean F() {
        return playWhenReady;
    }

    /** setVolume */
    public void S0(float volume) {
        this.volume = volume;
    }

    /** setPlaybackParameters */
    public void a(PlaybackParameters parameters) {
        rebase();
        speed = parameters == null ? 1f : parameters.speed;
    }

    public void seekTo(long positionMs) {
        E(windowIndex, positionMs);
    }

    /** seekTo(windowIndex, positionMs) */
    public void E(int window, long positionMs) {
        windowIndex = window;
        basePosition = Math.max(0, positionMs);
        baseClock = SystemClock.elapsedRealtime();
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener l : new ArrayList<>(listeners)) {
                    l.onPositionDiscontinuity(1);
                    l.onSeekProcessed();
                }
            }
        });
    }

    public long getCurrentPosition() {
        return position();
    }

    /** getContentPosition */
    public long R() {
        return position();
    }

    /** getCurrentWindowIndex */
    public int o() {
        return windowIndex;
    }

    /** stop(reset) */
    public void H(boolean reset) {
        rebase();
        playWhenReady = false;
        if (reset) {
            mediaSource = null;
            timeline = new Timeline(true);
            basePosition = 0;
        }
        setState(STATE_IDLE);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        videoListeners.clear();
        mediaSource = null;
        textureView = null;
        state = STATE_IDLE;
        playWhenReady = false;
    }

    @Override
    public void O(EventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void q(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public VideoComponent t() {
        return this;
    }

    @Override
    public Timeline x() {
        return timeline;
    }

    @Override
    public TrackSelectionArray A() {
        return new TrackSelectionArray();
    }

    @Override
    public int B(int index) {
        return 0;
    }

    @Override
    public int b() {
        return state;
    }

    @Override
    public ExoPlaybackException i() {
        return null;
    }

    @Override
    public void z(TextureView view) {
        textureView = view;
    }

    @Override
    public void K(TextureView view) {
        if (textureView == view) {
            textureView = null;
        }
    }

    @Override
    public void r(VideoListener listener) {
        videoListeners.add(listener);
    }

    @Override
    public void D(VideoListener listener) {
        videoListeners.remove(listener);
    }
}
