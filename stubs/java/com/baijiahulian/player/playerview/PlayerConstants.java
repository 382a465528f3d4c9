// Stand-in for the Baijia video player SDK: the cover shown while only the audio plays (a system icon).
package com.baijiahulian.player.playerview;

public class PlayerConstants {
    public static final int AUDIO_ON_PICTURE = android.R.drawable.ic_media_play;
}
