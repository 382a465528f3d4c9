// Stand-in for the renamed ExoPlayer (com.valsafen.android.exoplayer2): the selected tracks per renderer (none: the stand-in decodes nothing).
package com.valsafen.android.exoplayer2.trackselection;

public final class TrackSelectionArray {

    public final int length;
    private final Object[] selections;

    public TrackSelectionArray(Object... selections) {
        this.selections = selections;
        this.length = selections.length;
    }

    public Object get(int index) {
        return selections[index];
    }
}
