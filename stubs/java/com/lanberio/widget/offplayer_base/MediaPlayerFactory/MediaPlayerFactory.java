// Stand-in for the 多贝云 lesson SDK (com.lanberio): builds the player of a video clip.
package com.lanberio.widget.offplayer_base.MediaPlayerFactory;

import android.content.Context;

import com.lanberio.callback.MediaPlayerListener;
import com.lanberio.widget.offplayer_base.OfflinePlayerBase;
import com.lanberio.widget.offplayer_base.mediaplayer.Mp4MediaPlayer;

public class MediaPlayerFactory {

    /** type 1: course video, 2: student video. */
    public MediaPlayerListener createMediaPlayer(Context context, String url, OfflinePlayerBase offlinePlayerBase,
                                                 int type) throws Exception {
        MediaPlayerListener player = new Mp4MediaPlayer();
        player.createMediaPlayer(context, url, offlinePlayerBase, type);
        return player;
    }
}
