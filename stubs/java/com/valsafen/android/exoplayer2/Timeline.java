// Stand-in for the renamed ExoPlayer (com.valsafen.android.exoplayer2): the timeline of the prepared source; empty until a source is prepared.
package com.valsafen.android.exoplayer2;

public class Timeline {

    private final boolean empty;

    public Timeline(boolean empty) {
        this.empty = empty;
    }

    public boolean isEmpty() {
        return empty;
    }
}
