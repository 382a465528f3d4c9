// Stand-in for the Baijia playback SDK: the base of the signal selectors; each keeps the signals of its message types and slices them by time.
package com.baijiayun.playback.signalanalysisengine.signal;

import com.google.gson.JsonObject;

import java.util.List;

public abstract class SignalSelector {

    /**
     * Where the next forward search starts; a slice with its reset flag set starts again at 0.
     */
    protected int binarySearchStartIndex;

    /**
     * @return true when this selector keeps the signal, so later selectors do not see it
     */
    public abstract boolean doSelector(String type, int offsetTimestamp, JsonObject object);

    public abstract void clear();

    public abstract List<? extends Signal> slice(int start, int end, boolean reset);

    /**
     * Called once when the whole signal file has been read.
     */
    public void onSelectionEnd() {
    }
}
