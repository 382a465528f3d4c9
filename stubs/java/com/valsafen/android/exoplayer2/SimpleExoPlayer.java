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
            // Position grows with the clock with no end, and this stub never reaches STATE_ENDED,
            // unlike ExoPlayer, which stops at the media's duration.
            return basePosition + (long) ((SystemClock.elapsedRealtime() - baseClock) * speed);
        }
        return basePosition;
    }

    private void rebase() {
        basePosition = position();
        baseClock = SystemClock.elapsedRealtime();
    }

    public void prepare(MediaSource source, boolean resetPosition, boolean resetState) {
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
                // Any source gives a non-empty timeline and STATE_READY on the next main-loop
                // turn, and nothing is loaded, so no error or tracks are ever reported, unlike
                // ExoPlayer.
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

    public void setPlayWhenReady(boolean play) {
        rebase();
        if (playWhenReady != play) {
            playWhenReady = play;
            for (EventListener l : new ArrayList<>(listeners)) {
                l.onPlayerStateChanged(playWhenReady, state);
            }
        }
    }

    public boolean isPlaying() {
        return playWhenReady && state == STATE_READY;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setVolume(float volume) {
        // Only stored here, since no audio is played.
        this.volume = volume;
    }

    public void setPlaybackParameters(PlaybackParameters parameters) {
        rebase();
        speed = parameters == null ? 1f : parameters.speed;
    }

    public void seekTo(long positionMs) {
        seekTo(windowIndex, positionMs);
    }

    public void seekTo(int window, long positionMs) {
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

    public long getContentPosition() {
        return position();
    }

    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    public void stop(boolean reset) {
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
    public void addListener(EventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public VideoComponent getVideoComponent() {
        return this;
    }

    @Override
    public Timeline getCurrentTimeline() {
        return timeline;
    }

    @Override
    public TrackSelectionArray getCurrentTrackSelections() {
        return new TrackSelectionArray();
    }

    @Override
    public int getRendererType(int index) {
        // Gives 0 for any index, unlike ExoPlayer, which gives that renderer's track type.
        return 0;
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public ExoPlaybackException getPlayerError() {
        // Always null here, unlike ExoPlayer, which gives the error that stopped playback.
        return null;
    }

    @Override
    public void setVideoTextureView(TextureView view) {
        textureView = view;
    }

    @Override
    public void clearVideoTextureView(TextureView view) {
        if (textureView == view) {
            textureView = null;
        }
    }

    @Override
    public void addVideoListener(VideoListener listener) {
        // Kept but never called in this stub, as no frame is rendered.
        videoListeners.add(listener);
    }

    @Override
    public void removeVideoListener(VideoListener listener) {
        videoListeners.remove(listener);
    }
}
