// Stand-in for the renamed ExoPlayer (com.valsafen.android.exoplayer2): the mapping of tracks to renderers; none is mapped while nothing is decoded.
package com.valsafen.android.exoplayer2.trackselection;

public abstract class MappingTrackSelector {

    private MappedTrackInfo mappedTrackInfo;

    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return mappedTrackInfo;
    }

    public static final class MappedTrackInfo {

        private final int[] typeSupport;

        public MappedTrackInfo(int[] typeSupport) {
            this.typeSupport = typeSupport;
        }

        /** 0 no tracks, 1 unplayable tracks, 2 playable tracks. */
        public int getTypeSupport(int trackType) {
            return trackType < typeSupport.length ? typeSupport[trackType] : 0;
        }
    }
}
