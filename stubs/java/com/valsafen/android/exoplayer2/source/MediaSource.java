// Stand-in for the renamed ExoPlayer (com.valsafen.android.exoplayer2): a source the player is prepared with.
package com.valsafen.android.exoplayer2.source;

public interface MediaSource {
}
