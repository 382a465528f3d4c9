/*
 * Keeps the broadcast events whose "key" field equals the subclass's getKey() value, storing each
 * as a Signal in arrival order in broadcastSignals. doSelector fills the list, clear empties it,
 * and slice returns the stored signals between two playback times. Subclasses only choose the key.
 */
package com.baijiayun.playback.signalanalysisengine.signal;

import com.baijiayun.playback.signalanalysisengine.signal.SignalSelector;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Selector的基类，只负责对BIGROOM_SERVER_BROADCAST系列的器做一些基本处理
 *
 */
public abstract class BaseBroadcastSignalSelector extends SignalSelector {

    /**
     * Together with the next constant, the only two event names doSelector will inspect; every
     * other event is rejected before the key is read.
     */
    private static final String LP_ROOM_SERVER_BROADCAST_CACHE_RES = "broadcast_cache_res";
    private static final String LP_ROOM_SERVER_BROADCAST_RECEIVE = "broadcast_receive";

    /**
     * 过滤得到的广播信息域
     */
    public List<Signal> broadcastSignals;

    public BaseBroadcastSignalSelector(){
        broadcastSignals = new ArrayList<>();
    }

    @Override
    public void clear() {
        broadcastSignals.clear();
    }

    /**
     * 确定继承者想要支持的广播key
     * @return broadcast_cache_res或者broadcast_receive的key，具体看继承者想要过滤哪些广播
     */
    public abstract String getKey();

    @Override
    public boolean doSelector(String event, int offSetTime, JsonObject jObj) {
        if ((LP_ROOM_SERVER_BROADCAST_CACHE_RES.equals(event) || LP_ROOM_SERVER_BROADCAST_RECEIVE.equals(event))) {
            String key = null;
            // If reading the key throws either caught exception, key stays null, so the event is
            // rejected below instead of the exception escaping.
            try {
                key = jObj.get("key").getAsString();
            } catch (ClassCastException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            if (key == null) return false;

            // getKey() is called once per matching event, so a subclass must return the same key
            // every time or earlier and later signals will be filtered differently.
            if (key.equals(getKey())) {
                Signal signal = new Signal(jObj, offSetTime, event);
                broadcastSignals.add(signal);
                return true;
            }
        }
        return false;
    }

    @Override
    public List<? extends Signal> slice(int previousTime, int currentTime, boolean seekFlag) {
        // Unlike the other selectors, both indices are searched over the whole list on every call,
        // so seekFlag and binarySearchStartIndex make no difference here.
        int startIndex = SignalUtil.searchSignal(broadcastSignals, previousTime, false);
        int endIndex = SignalUtil.searchSignal(broadcastSignals, currentTime, false);
        return SignalUtil.subList(broadcastSignals, startIndex, endIndex);
    }
}
