// Stand-in for the Baijia video player SDK: the media player and its callbacks (positions in seconds, play position updates in ms).
package com.baijiahulian.player.mediaplayer;

public interface IMediaPlayer {

    int STATE_IDLE = 0;
    int STATE_PREPARING = 1;
    int STATE_PLAYING = 2;
    int STATE_PAUSED = 4;
    int STATE_BUFFERING = 8;
    int STATE_STOPPED = 16;
    int STATE_PREPARED = 32;

    int getPlayState();

    long getDuration();

    long getCurrentPosition();

    boolean isPlaying();

    void release();

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnBufferingBlockListener {
        void onBufferingBlock(IMediaPlayer mp);
    }

    interface OnCatonListener {
        boolean onCaton(IMediaPlayer mp, String info);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnUpdatePlayPositionListener {
        void onUpdatePlayPosition(IMediaPlayer mp, long positionMs);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface OnWillPlayListener {
        void onWillPlay(IMediaPlayer mp);
    }
}
