// Stand-in for the 多贝云 lesson SDK (com.lanberio): the media player an offline playback drives.
package com.lanberio.callback;

import android.content.Context;
import android.widget.FrameLayout;

import com.lanberio.widget.offplayer_base.OfflinePlayerBase;

public interface MediaPlayerListener {

    void createMediaPlayer(Context context, String url, OfflinePlayerBase offlinePlayerBase, int type) throws Exception;

    void createMediaPlayerByType(Context context, String videoType, OfflinePlayerBase videoPlayer);

    boolean isPlaying();

    void start();

    void stop();

    void seek(long position);

    void pause();

    void setVolume(float left, float right);

    long getCurrentPosition();

    void setVideoVideoContainer(FrameLayout videoVideoContainer);

    void setPlaybackSpeed(float playbackSpeed);

    void release();

    void reset();
}
