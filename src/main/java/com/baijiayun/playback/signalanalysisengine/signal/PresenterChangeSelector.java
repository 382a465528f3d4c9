/*
 * Stores each presenter_change event as a PresenterChangeSignal in arrival order, with
 * presenter_id when the event has one. slice returns the signals between two playback times and
 * carries binarySearchStartIndex forward between calls, so callers must pass seekFlag after a
 * seek.
 */
package com.baijiayun.playback.signalanalysisengine.signal;

import com.baijiayun.playback.signalanalysisengine.signal.SignalSelector;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 讲师更换信息selector
 */

public class PresenterChangeSelector extends SignalSelector {

    /**
     * The only event name doSelector accepts.
     */
    private static final String LP_ROOM_SERVER_PRESENTER_CHANGE = "presenter_change";

    private List<PresenterChangeSignal> dataList;

    public PresenterChangeSelector() {
        super();
        dataList = new ArrayList<>();
    }

    @Override
    public void clear() {
        dataList.clear();
    }

    @Override
    public boolean doSelector(String event, int offSetTime, JsonObject jObj) {
        if (LP_ROOM_SERVER_PRESENTER_CHANGE.equals(event)) {
            // Every presenter_change event is kept; presenter_id is only set when the field
            // exists.
            PresenterChangeSignal signal = new PresenterChangeSignal(jObj, offSetTime, event);
            if (jObj.has("presenter_id")) {
                signal.setPresenterId(jObj.get("presenter_id").getAsString());
            }
            dataList.add(signal);
            return true;
        }

        return false;
    }

    /**
     * On seek both searches restart from index 0. Otherwise they begin at binarySearchStartIndex,
     * which advances to endIndex, so consecutive slices do not search earlier signals again.
     */
    @Override
    public List<? extends Signal> slice(int previousTime, int currentTime, boolean seekFlag) {
        int startIndex;
        int endIndex;
        if (seekFlag) {
            startIndex = SignalUtil.searchSignal(dataList, previousTime, false);
            endIndex = SignalUtil.searchSignal(dataList, currentTime, false);
            binarySearchStartIndex = 0;
        } else {
            startIndex = SignalUtil.searchSignal(dataList, binarySearchStartIndex, previousTime, false);
            endIndex = SignalUtil.searchSignal(dataList, binarySearchStartIndex, currentTime, false);
            binarySearchStartIndex = endIndex;
        }

        // The returned range comes from the same searchSignal helper used by the other selectors,
        // applied here to dataList.
        return SignalUtil.subList(dataList, startIndex, endIndex);
    }
}
