/*
 * Records user join and leave signals and user count changes in two lists, each in arrival order.
 * Once a count above 200 arrives, join and leave signals later than that point are rejected. slice
 * returns the join and leave signals in a window, preceded by the count signal at or before the
 * window end. With that, a consumer gets the count together with the changes after it.
 */
package com.baijiayun.playback.signalanalysisengine.signal;

import com.baijiayun.playback.signalanalysisengine.signal.SignalSelector;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class UserSignalSelector extends SignalSelector {
    private final static String LP_ROOM_SERVER_USER_IN = "user_in";
    private final static String LP_ROOM_SERVER_USER_OUT = "user_out";
    private final static String LP_ROOM_SERVER_USER_COUNT_CHANGE = "user_count_change";

    /**
     * Timestamp after which join and leave signals are ignored; MAX_VALUE means there is no limit.
     */
    private int userFullTimeOffset = Integer.MAX_VALUE;
    private List<UserSignal> usersSignals = new ArrayList<>();
    private List<Signal> userCountSignals = new ArrayList<>();

    @Override
    public void clear() {
        usersSignals.clear();
        userCountSignals.clear();
        userFullTimeOffset = Integer.MAX_VALUE;
    }

    @Override
    public boolean doSelector(String type, int offsetTimestamp, JsonObject object) {

        if (LP_ROOM_SERVER_USER_IN.equals(type)) {
            // Only strictly later signals are dropped. One at the same timestamp as the limiting
            // count change is still recorded.
            if (offsetTimestamp > userFullTimeOffset) {
                return false;
            }
            UserSignal signal = new UserSignal(object, offsetTimestamp, type);
            if (!object.has("user")) {
                return false;
            }
            // The id comes from user.id here, but from the top-level user_id for user_out.
            long uid = object.get("user").getAsJsonObject().get("id").getAsLong();
            signal.setUserId(uid);
            usersSignals.add(signal);
            return true;
        } else if (LP_ROOM_SERVER_USER_OUT.equals(type)) {
            if (offsetTimestamp > userFullTimeOffset) {
                return false;
            }
            UserSignal signal = new UserSignal(object, offsetTimestamp, type);
            if (!object.has("user_id")) {
                return false;
            }
            long uid = object.get("user_id").getAsLong();
            signal.setUserId(uid);
            usersSignals.add(signal);
            return true;
        } else if (LP_ROOM_SERVER_USER_COUNT_CHANGE.equals(type)) {
            if (offsetTimestamp == -1) {
                return false;
            }
            Signal signal = new Signal(object, offsetTimestamp, type);
            userCountSignals.add(signal);

            // 人数超过200后不再记录之后的用户进出信令
            int userCount = object.get("user_count").getAsInt();
            if (userCount > 200) {
                // Each count above 200 moves the limit to its own timestamp. Only clear resets it.
                userFullTimeOffset = offsetTimestamp;
            }
            return true;
        }
        return false;
    }

    /**
     * 获取tmax之前的所有用户进出信令
     */
    public List<? extends Signal> getAllUsers(int tmax) {
        // The lower bound of tmax, so the result holds every join and leave signal with timestamp
        // < tmax, copied out of the view.
        int end = SignalUtil.searchSignal(usersSignals, tmax, false);
        return new ArrayList<>(SignalUtil.subList(usersSignals, 0, end));
    }

    @Override
    public List<? extends Signal> slice(int tmin, int tmax, boolean reset) {
        int start;
        int end;
        if (reset) {
            start = SignalUtil.searchSignal(usersSignals, tmin, false);
            end = SignalUtil.searchSignal(usersSignals, tmax, false);
            binarySearchStartIndex = 0;
        } else {
            start = SignalUtil.searchSignal(usersSignals, binarySearchStartIndex, tmin, false);
            end = SignalUtil.searchSignal(usersSignals, binarySearchStartIndex, tmax, false);
            binarySearchStartIndex = end;
        }
        List<? extends Signal> delta = SignalUtil.subList(usersSignals, start, end);

        List<Signal> signals = new ArrayList<>();
        // The latest count change at or before tmax, or the first one if all are later. With no
        // count signals the search returns 0, and the size check then skips adding one.
        int pos = SignalUtil.searchNearBySignal(userCountSignals, tmax);
        if (userCountSignals.size() > pos) {
            signals.add(userCountSignals.get(pos));
        }
        signals.addAll(delta);

        return signals;
    }
}
