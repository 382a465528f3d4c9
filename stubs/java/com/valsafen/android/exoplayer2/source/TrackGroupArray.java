// Stand-in for the renamed ExoPlayer (com.valsafen.android.exoplayer2): the track groups of a source (none: the stand-in decodes nothing).
package com.valsafen.android.exoplayer2.source;

public final class TrackGroupArray {
}
