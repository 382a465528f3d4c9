// Stand-in for the renamed ExoPlayer (com.valsafen.android.exoplayer2): the adaptive track selection factory.
package com.valsafen.android.exoplayer2.trackselection;

import com.valsafen.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class AdaptiveTrackSelection {

    private AdaptiveTrackSelection() {
    }

    public static final class Factory {

        private final DefaultBandwidthMeter bandwidthMeter;

        public Factory(DefaultBandwidthMeter bandwidthMeter) {
            this.bandwidthMeter = bandwidthMeter;
        }
    }
}
