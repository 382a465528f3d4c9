// Stand-in for the Baijia playback SDK: what the host app allows in a playback room.
package com.baijiayun.playback.context;

public interface LPRoomListener {

    boolean enablePlaybackQuestionAnswer();

    boolean enablePlaybackQuizAndAnswer();
}
