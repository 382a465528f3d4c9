// Stand-in for the renamed ExoPlayer (com.valsafen.android.exoplayer2): the selected tracks per renderer (none: the stand-in decodes nothing).
package com.valsafen.android.exoplayer2.trackselection;

public final class TrackSelectionArray {

    /** length */
    public final int a;
    private final Object[] selections;

    public TrackSelectionArray(Object... selections) {
        this.selections = selections;
        this.a = selections.length;
    }

    /** get(index) */
    public Object a(int index) {
        return selections[index];
    }
}
