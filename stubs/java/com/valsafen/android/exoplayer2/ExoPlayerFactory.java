// Stand-in for the renamed ExoPlayer (com.valsafen.android.exoplayer2): builds the stand-in player.
package com.valsafen.android.exoplayer2;

import android.content.Context;

import com.valsafen.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector) {
        return new SimpleExoPlayer();
    }
}
