/*
 * Plays a single mp4 URL with a SimpleExoPlayer and shows it in a PlayerView taken from an
 * OfflinePlayerBase container, implementing MediaPlayerListener. One of the create methods must
 * run first. Until the player exists, or after release, the control methods do nothing and the
 * getters return false or 0. A listener installed on each new player reports prepare, seek,
 * completion and error events back to OfflinePlayerBase, with the calls that happen depending on
 * type. The resume point saved by updateStartPosition is reused when the player is rebuilt.
 */
package com.lanberio.widget.offplayer_base.mediaplayer;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsafen.android.exoplayer2.ExoPlaybackException;
import com.valsafen.android.exoplayer2.ExoPlayerFactory;
import com.valsafen.android.exoplayer2.PlaybackParameters;
import com.valsafen.android.exoplayer2.Player;
import com.valsafen.android.exoplayer2.SimpleExoPlayer;
import com.valsafen.android.exoplayer2.Timeline;
import com.valsafen.android.exoplayer2.source.BehindLiveWindowException;
import com.valsafen.android.exoplayer2.source.ExtractorMediaSource;
import com.valsafen.android.exoplayer2.source.MediaSource;
import com.valsafen.android.exoplayer2.source.TrackGroupArray;
import com.valsafen.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.valsafen.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.valsafen.android.exoplayer2.trackselection.MappingTrackSelector;
import com.valsafen.android.exoplayer2.trackselection.TrackSelectionArray;
import com.valsafen.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.valsafen.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.valsafen.android.exoplayer2.util.Util;
import com.lanberio.callback.MediaPlayerListener;
import com.lanberio.util.log.LogUtils;
import com.lanberio.widget.offplayer_base.OfflinePlayerBase;
import com.lanberio.widget.offplayer_base.PlayerView;

public class Mp4MediaPlayer implements MediaPlayerListener {
    /**
     * Marks both an unset type and an unset start window. type stays at this value unless
     * createMediaPlayer has set it.
     */
    private static final int INVALUE = -1;
    private SimpleExoPlayer mp4MediaPlayer = null;
    private PlayerView playerView;
    private Context context;
    private int type = INVALUE;


    private boolean startAutoPlay = true;
    private int startWindow = INVALUE;
    /**
     * Equals Long.MIN_VALUE + 1, the library's unset-time value. It is used only when startWindow
     * has been set.
     */
    private long startPosition = -9223372036854775807L;
    private MediaSource mediaSource;
    private OfflinePlayerBase offlinePlayerBase;

    /**
     * A type other than 1 or 2 throws before any player is built. A URL without ".mp4" leaves no
     * player, so later controls have no effect.
     */
    @Override
    public void createMediaPlayer(Context context, String url, OfflinePlayerBase offlinePlayerBase,
                                  int type) throws Exception {
        this.context = context;
        this.offlinePlayerBase = offlinePlayerBase;
        this.type = type;
        // 1: course video, 2: student video
        if (type == 1) {
            // The container must actually be a PlayerView, or this cast throws ClassCastException.
            playerView = (PlayerView) offlinePlayerBase.getVideoContainer();
        } else if (type == 2) {
            playerView = (PlayerView) offlinePlayerBase.getStudentVideoContainer();
        } else {
            throw new Exception("createMediaPlayer not support other type ");
        }
        // The match is case-sensitive, so for example "clip.MP4" does not build a player.
        if (!TextUtils.isEmpty(url) && url.contains(".mp4")) {
            createMp4MediaPlayer(url);
        }
    }

    /**
     * The string parameter is used as the media URL and the main video container is chosen. type
     * is left unchanged, so on a fresh instance it is INVALUE and playback starts paused.
     */
    @Override
    public void createMediaPlayerByType(Context context, @NonNull String videoType, OfflinePlayerBase videoPlayer) {
        this.context = context;
        this.offlinePlayerBase = videoPlayer;
        playerView = (PlayerView) offlinePlayerBase.getVideoContainer();
        if (!TextUtils.isEmpty(videoType) && videoType.contains(".mp4")) {
            createMp4MediaPlayer(videoType);
        }
    }

    @Override
    public boolean isPlaying() {
        if (mp4MediaPlayer != null) {
            return mp4MediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public void start() {
        if (mp4MediaPlayer != null) {
            mp4MediaPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * stop and pause both pass false to setPlayWhenReady; neither releases the player.
     */
    @Override
    public void stop() {
        if (mp4MediaPlayer != null) {
            mp4MediaPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void seek(long l) {
        if (mp4MediaPlayer != null)
            mp4MediaPlayer.seekTo(l);
    }

    @Override
    public void pause() {
        if (mp4MediaPlayer != null)
            mp4MediaPlayer.setPlayWhenReady(false);
    }

    @Override
    public void setVolume(float v, float v1) {
        if (mp4MediaPlayer != null) {
            // Only the first value is passed on, as the player's single volume.
            mp4MediaPlayer.setVolume(v);
        }
    }

    @Override
    public long getCurrentPosition() {
        if (mp4MediaPlayer != null) {
            return mp4MediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void setVideoVideoContainer(FrameLayout videoVideoContainer) {
        playerView = (PlayerView) videoVideoContainer;
    }

    @Override
    public void setPlaybackSpeed(float playbackSpeed) {
        if (mp4MediaPlayer != null) {
            // Changes speed only, keeping pitch at 1.0.
            mp4MediaPlayer.setPlaybackParameters(new PlaybackParameters(playbackSpeed, 1.0F));
        }
    }

    /**
     * Builds an adaptive track selector and a new player, attaches the listener, and loads the
     * media source. It seeks to a saved start point if one exists, prepares the player, and binds
     * it to playerView. The error handler calls this again after releasing the old player.
     */
    private void createMp4MediaPlayer(String videoType) {
        DefaultTrackSelector.Parameters trackSelectorParameters =
                new DefaultTrackSelector.ParametersBuilder().build();
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);

        final DefaultTrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);
        trackSelector.setParameters(trackSelectorParameters);

        mp4MediaPlayer = ExoPlayerFactory.newSimpleInstance(context, trackSelector);
        // Only the INVALUE path passes false here and as the third argument of prepare; players of type
        // 1 or 2 pass true in both places.
        if (type == INVALUE){
            mp4MediaPlayer.setPlayWhenReady(false);
        }else {
            mp4MediaPlayer.setPlayWhenReady(true);
        }
        mp4MediaPlayer.addListener(new PlayerEventListener() {
            @Override
            public void onPlayerError(ExoPlaybackException exoPlaybackException) {
                // A behind-live-window error discards the saved position and rebuilds the player
                // from the default start. Any other error records the current position instead.
                if (isBehindLiveWindow(exoPlaybackException)) {
                    clearStartPosition();
                    mp4MediaPlayer.release();
                    createMp4MediaPlayer(videoType);
                } else {
                    updateStartPosition();
                }
                // Only players created without a type forward errors to OfflinePlayerBase.
                if (offlinePlayerBase != null && type == INVALUE) {
                    offlinePlayerBase.handleEvent(exoPlaybackException, 276);
                }
                LogUtils.d("TYPE_LOCAL_MP4 : ", "onPlayerError: onPositionDiscontinuity ExoPlaybackException:" + exoPlaybackException);
            }

            @Override
            public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
                super.onTimelineChanged(timeline, manifest, reason);
                // Reason 0 notifies INVALUE and type-2 players only. The view is made visible for
                // every type, including 1.
                if (reason == 0) {
                    if (type == INVALUE) {
                        offlinePlayerBase.onPreareState();
                    } else if (type == 2) {
                        offlinePlayerBase.onStudentPreareState(type);
                    }
                    if (playerView != null) {
                        playerView.setVisibility(View.VISIBLE);
                    }
                }
                LogUtils.d("TYPE_LOCAL_MP4 : ", "onTimelineChanged:reason : " + reason);
            }

            @Override
            public void onSeekProcessed() {
                super.onSeekProcessed();
                if (type == INVALUE) {
                    offlinePlayerBase.sendEvent2Quece(308);
                }
                LogUtils.d("TYPE_LOCAL_MP4 : ", "onSeekProcessed: seek");
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == Player.STATE_ENDED) {
                    if (type == INVALUE) {
                        offlinePlayerBase.setPlayComplete();
                    } else if (type == 2) {
                        offlinePlayerBase.setPlayComplete(type);
                    }
                    LogUtils.d("TYPE_LOCAL_MP4 : ", "onPlayerStateChanged: playWhenReady " + playWhenReady
                            + ",playbackState:" + playbackState);
                }
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                // The position is saved only while the player holds an error, keeping the resume
                // point from the moment of failure.
                if (mp4MediaPlayer.getPlayerError() != null) {
                    updateStartPosition();
                }
                LogUtils.d("TYPE_LOCAL_MP4 : ", "onPositionDiscontinuity reason:" + reason);
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                // Mapped track info is null until the selector has mapped tracks, so nothing is
                // reported before then.
                if (mappedTrackInfo != null) {
                    // track type 2 is video, 1 is audio; support value 1 means no tracks can be played
                    if (mappedTrackInfo.getTypeSupport(2) == 1) {
                        if (offlinePlayerBase != null) {
                            offlinePlayerBase.handleEvent(new Exception("不支持视频"), 276);
                        }

                    }
                    if (mappedTrackInfo.getTypeSupport(1) == 1) {
                        if (offlinePlayerBase != null) {
                            offlinePlayerBase.handleEvent(new Exception("不支持音频"), 276);
                        }
                    }
                }
                LogUtils.d("TYPE_LOCAL_MP4 : ", "onTracksChanged:");
            }
        });
        mediaSource = buildMediaSource(Uri.parse(videoType));
        // When a window was saved, the seek happens before prepare and resetPosition is false, so
        // prepare keeps that seek instead of starting at the default position.
        boolean haveStartPosition = startWindow != INVALUE;
        if (haveStartPosition) {
            mp4MediaPlayer.seekTo(startWindow, startPosition);
        }
        if (type == INVALUE) {
            mp4MediaPlayer.prepare(mediaSource, !haveStartPosition, false);
        } else {
            mp4MediaPlayer.prepare(mediaSource, !haveStartPosition, true);
        }
        // setPlayer also detaches any player the view held before, which matters when this method
        // runs again after an error.
        playerView.setPlayer(mp4MediaPlayer);
    }

    @Override
    public void release() {
        if (mp4MediaPlayer != null){
            updateStartPosition();
            mp4MediaPlayer.stop(true);
            mp4MediaPlayer.release();
            mp4MediaPlayer = null;
            mediaSource = null;
        }
    }

    @Override
    public void reset() {
        if (mp4MediaPlayer != null)
            mp4MediaPlayer.stop(true);
    }

    class PlayerEventListener extends Player.DefaultEventListener {
        /**
         * Walks the whole cause chain of the source exception, so a BehindLiveWindowException
         * wrapped at any depth still counts.
         */
        boolean isBehindLiveWindow(ExoPlaybackException e) {
            // 0 is the source error type
            if (e.type != 0) {
                return false;
            }
            Throwable cause = e.getSourceException();
            while (cause != null) {
                if (cause instanceof BehindLiveWindowException) {
                    return true;
                }
                cause = cause.getCause();
            }
            return false;
        }
    }

    /**
     * Builds an extractor media source for the given uri.
     */
    private MediaSource buildMediaSource(Uri uri) {
        // The string embeds a random number from 0 up to 10000, e.g. "valsafen:4821.37", so it
        // differs between calls.
        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(
                context,
                Util.getUserAgent(context, "valsafen:" + Math.random() * 10000));

        return new ExtractorMediaSource.Factory(defaultDataSourceFactory).createMediaSource(uri);
    }

    /**
     * Negative content positions are clamped to 0; for example, -200 is stored as 0.
     */
    private void updateStartPosition() {
        if (mp4MediaPlayer != null) {
            startAutoPlay = mp4MediaPlayer.getPlayWhenReady();
            startWindow = mp4MediaPlayer.getCurrentWindowIndex();
            startPosition = Math.max(0, mp4MediaPlayer.getContentPosition());
        }
    }

    /**
     * Restores the unset state, so the next build prepares from the default position and autoplay
     * flag.
     */
    private void clearStartPosition() {
        startAutoPlay = true;
        startWindow = INVALUE;
        // unset time value
        startPosition = -9223372036854775807L;
    }
}
