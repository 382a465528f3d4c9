// Stand-in for the Baijia live SDK (old): the room's audio and video: the stream player, the recorder and the live engine under them.
package com.baijiahulian.livecore.wrapper;

import com.ixtavan.baijiashilian.liveplayer.LivePlayer;

public class LPAVManager {

    private final LivePlayer livePlayer = new LivePlayer();
    private final LPPlayer player = new LPPlayer();
    private final LPRecorder recorder = new LPRecorder(livePlayer);

    public LPPlayer getPlayer() {
        return player;
    }

    public LPRecorder getRecorder() {
        return recorder;
    }

    public LivePlayer getLivePlayer() {
        return livePlayer;
    }
}
