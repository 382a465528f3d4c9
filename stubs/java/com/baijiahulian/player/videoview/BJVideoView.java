// Stand-in for the Baijia video player SDK: the video surface; no picture, it drives the stand-in media player.
package com.baijiahulian.player.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baijiahulian.player.mediaplayer.IJKMediaPlayer;
import com.baijiahulian.player.mediaplayer.IMediaPlayer;

public class BJVideoView extends FrameLayout {

    private IJKMediaPlayer mediaPlayer;
    private final MeasureHelper measureHelper = new MeasureHelper();
    private int playerType = 2;
    private int aspectRatio;
    private boolean autoPlay = true;
    private String videoPath;
    private float videoRate = 1f;
    private int startPosition;

    private IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private IMediaPlayer.OnCatonListener onCatonListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private IMediaPlayer.OnUpdatePlayPositionListener onUpdatePlayPositionListener;
    private IMediaPlayer.OnWillPlayListener onWillPlayListener;
    private IMediaPlayer.OnBufferingBlockListener onBufferingBlockListener;

    public BJVideoView(Context context) {
        super(context);
    }

    public BJVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initPlayer() {
        mediaPlayer = new IJKMediaPlayer();
        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (startPosition > 0) {
                    mediaPlayer.seekTo(startPosition);
                    startPosition = 0;
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
                if (autoPlay) {
                    mediaPlayer.start();
                }
            }
        });
        mediaPlayer.setOnWillPlayListener(new IMediaPlayer.OnWillPlayListener() {
            @Override
            public void onWillPlay(IMediaPlayer mp) {
                if (onWillPlayListener != null) {
                    onWillPlayListener.onWillPlay(mp);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                return onErrorListener != null && onErrorListener.onError(mp, what, extra);
            }
        });
        mediaPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(mp);
                }
            }
        });
        mediaPlayer.setOnUpdatePlayPositionListener(new IMediaPlayer.OnUpdatePlayPositionListener() {
            @Override
            public void onUpdatePlayPosition(IMediaPlayer mp, long positionMs) {
                if (onUpdatePlayPositionListener != null) {
                    onUpdatePlayPositionListener.onUpdatePlayPosition(mp, positionMs);
                }
            }
        });
        mediaPlayer.setRate(videoRate);
    }

    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    /**
     * Prepares the current path and, with auto-play on, starts it from position (seconds).
     */
    public void play(int position) {
        if (mediaPlayer == null) {
            return;
        }
        startPosition = position;
        mediaPlayer.setDataSource(videoPath);
        mediaPlayer.prepareAsync();
    }

    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public void seekTo(int position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        }
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    public void close() {
        stopPlayback();
        videoPath = null;
    }

    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return mediaPlayer == null ? 0 : (int) mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mediaPlayer == null ? 0 : (int) mediaPlayer.getDuration();
    }

    public void setVideoRate(float rate) {
        videoRate = rate;
        if (mediaPlayer != null) {
            mediaPlayer.setRate(rate);
        }
    }

    public boolean getAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setLooping(boolean looping) {
    }

    public int getPlayerType() {
        return playerType;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public int getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public MeasureHelper getMeasureHelper() {
        return measureHelper;
    }

    public BJVideoView setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener l) {
        onBufferingUpdateListener = l;
        return this;
    }

    public BJVideoView setOnCatonListener(IMediaPlayer.OnCatonListener l) {
        onCatonListener = l;
        return this;
    }

    public BJVideoView setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
        return this;
    }

    public BJVideoView setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        onErrorListener = l;
        return this;
    }

    public BJVideoView setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        onInfoListener = l;
        return this;
    }

    public BJVideoView setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
        return this;
    }

    public BJVideoView setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener l) {
        onSeekCompleteListener = l;
        return this;
    }

    public BJVideoView setOnUpdatePlayPositionListener(IMediaPlayer.OnUpdatePlayPositionListener l) {
        onUpdatePlayPositionListener = l;
        return this;
    }

    public BJVideoView setOnWillPlayListener(IMediaPlayer.OnWillPlayListener l) {
        onWillPlayListener = l;
        return this;
    }

    public BJVideoView setOnBufferingBlockListener(IMediaPlayer.OnBufferingBlockListener l) {
        onBufferingBlockListener = l;
        return this;
    }
}
