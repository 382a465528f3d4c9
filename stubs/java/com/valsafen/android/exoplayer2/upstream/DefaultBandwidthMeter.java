// Stand-in for the renamed ExoPlayer (com.valsafen.android.exoplayer2): the bandwidth meter handed to the track selection.
package com.valsafen.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
