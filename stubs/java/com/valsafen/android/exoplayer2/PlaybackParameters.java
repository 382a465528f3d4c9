// Stand-in for the renamed ExoPlayer (com.valsafen.android.exoplayer2): speed and pitch of playback.
package com.valsafen.android.exoplayer2;

public final class PlaybackParameters {

    public final float speed;
    public final float pitch;

    public PlaybackParameters(float speed, float pitch) {
        this.speed = speed;
        this.pitch = pitch;
    }
}
