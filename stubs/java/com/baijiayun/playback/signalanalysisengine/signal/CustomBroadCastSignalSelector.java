// Stand-in for the Baijia playback SDK: keeps the custom casts (customcast_cache_res, customcast_receive).
package com.baijiayun.playback.signalanalysisengine.signal;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class CustomBroadCastSignalSelector extends SignalSelector {

    private static final String LP_ROOM_SERVER_CUSTOM_CAST_CACHE_RES = "customcast_cache_res";
    private static final String LP_ROOM_SERVER_CUSTOM_CAST_RECEIVE = "customcast_receive";

    private final List<Signal> customCastSignals = new ArrayList<>();

    @Override
    public boolean doSelector(String type, int offsetTimestamp, JsonObject object) {
        if (LP_ROOM_SERVER_CUSTOM_CAST_CACHE_RES.equals(type) || LP_ROOM_SERVER_CUSTOM_CAST_RECEIVE.equals(type)) {
            customCastSignals.add(new Signal(object, offsetTimestamp, type));
            return true;
        }
        return false;
    }

    @Override
    public void clear() {
        customCastSignals.clear();
    }

    @Override
    public List<? extends Signal> slice(int start, int end, boolean reset) {
        int startIndex = SignalUtil.searchSignal(customCastSignals, start, false);
        int endIndex = SignalUtil.searchSignal(customCastSignals, end, false);
        return SignalUtil.subList(customCastSignals, startIndex, endIndex);
    }
}
