// Stand-in for the renamed ExoPlayer (com.valsafen.android.exoplayer2): the player interface.
package com.valsafen.android.exoplayer2;

import android.view.TextureView;

import com.valsafen.android.exoplayer2.source.TrackGroupArray;
import com.valsafen.android.exoplayer2.trackselection.TrackSelectionArray;
import com.valsafen.android.exoplayer2.video.VideoListener;

public interface Player {

    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface EventListener {
        void onTimelineChanged(Timeline timeline, Object manifest, int reason);

        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException error);

        void onPositionDiscontinuity(int reason);

        void onSeekProcessed();
    }

    abstract class DefaultEventListener implements EventListener {
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        @Override
        public void onSeekProcessed() {
        }
    }

    /** The video side of a player: its texture view and video listeners. */
    interface VideoComponent {
        void setVideoTextureView(TextureView textureView);

        void clearVideoTextureView(TextureView textureView);

        void addVideoListener(VideoListener listener);

        void removeVideoListener(VideoListener listener);
    }

    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    VideoComponent getVideoComponent();

    Timeline getCurrentTimeline();

    TrackSelectionArray getCurrentTrackSelections();

    int getRendererType(int index);

    int getPlaybackState();

    boolean getPlayWhenReady();

    ExoPlaybackException getPlayerError();
}
