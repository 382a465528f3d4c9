// Stand-in for the 多贝云 lesson SDK (com.lanberio): the lesson's main player; an .mp4 lesson plays through Mp4MediaPlayer,
// any other through the audio player, whose events go to the playback's listeners.
package com.lanberio.widget.offplayer_base;

import android.content.Context;
import android.widget.FrameLayout;

import com.lanberio.callback.MediaPlayerListener;
import com.lanberio.third.mediaplayer.MediaPlayer;
import com.lanberio.widget.offplayer_base.mediaplayer.Mp4MediaPlayer;

public class MediaPlayerProxy implements MediaPlayerListener {

    private Mp4MediaPlayer mp4Player;
    private MediaPlayer audioPlayer;
    private FrameLayout videoContainer;

    @Override
    public void createMediaPlayer(Context context, String url, OfflinePlayerBase offlinePlayerBase, int type)
            throws Exception {
        release();
        mp4Player = new Mp4MediaPlayer();
        mp4Player.createMediaPlayer(context, url, offlinePlayerBase, type);
    }

    @Override
    public void createMediaPlayerByType(Context context, String videoType, OfflinePlayerBase videoPlayer) {
        release();
        if (videoType.contains(".mp4")) {
            mp4Player = new Mp4MediaPlayer();
            if (videoContainer != null) {
                mp4Player.setVideoVideoContainer(videoContainer);
            }
            mp4Player.createMediaPlayerByType(context, videoType, videoPlayer);
        } else {
            audioPlayer = new MediaPlayer();
            audioPlayer.setOnPreparedListener(videoPlayer.onPreparedListener);
            audioPlayer.setOnSeekCompleteListener(videoPlayer.onSeekCompleteListener);
            audioPlayer.setOnCompletionListener(videoPlayer.onCompletetionListener);
            audioPlayer.setDataSource(videoType);
            audioPlayer.prepareAsync();
        }
    }

    @Override
    public boolean isPlaying() {
        if (mp4Player != null) {
            return mp4Player.isPlaying();
        }
        return audioPlayer != null && audioPlayer.isPlaying();
    }

    @Override
    public void start() {
        if (mp4Player != null) {
            mp4Player.start();
        } else if (audioPlayer != null) {
            audioPlayer.start();
        }
    }

    @Override
    public void stop() {
        if (mp4Player != null) {
            mp4Player.stop();
        } else if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    @Override
    public void seek(long position) {
        if (mp4Player != null) {
            mp4Player.seek(position);
        } else if (audioPlayer != null) {
            audioPlayer.seekTo(position);
        }
    }

    @Override
    public void pause() {
        if (mp4Player != null) {
            mp4Player.pause();
        } else if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    @Override
    public void setVolume(float left, float right) {
        if (mp4Player != null) {
            mp4Player.setVolume(left, right);
        } else if (audioPlayer != null) {
            audioPlayer.setVolume(left, right);
        }
    }

    @Override
    public long getCurrentPosition() {
        if (mp4Player != null) {
            return mp4Player.getCurrentPosition();
        }
        return audioPlayer != null ? audioPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void setVideoVideoContainer(FrameLayout videoVideoContainer) {
        videoContainer = videoVideoContainer;
        if (mp4Player != null) {
            mp4Player.setVideoVideoContainer(videoVideoContainer);
        }
    }

    @Override
    public void setPlaybackSpeed(float playbackSpeed) {
        if (mp4Player != null) {
            mp4Player.setPlaybackSpeed(playbackSpeed);
        } else if (audioPlayer != null) {
            audioPlayer.setSpeed(playbackSpeed);
        }
    }

    @Override
    public void release() {
        if (mp4Player != null) {
            mp4Player.release();
            mp4Player = null;
        }
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    @Override
    public void reset() {
        if (mp4Player != null) {
            mp4Player.reset();
        } else if (audioPlayer != null) {
            audioPlayer.reset();
        }
    }
}
