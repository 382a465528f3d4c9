// Stand-in for the Baijia playback SDK: a user in or out signal.
package com.baijiayun.playback.signalanalysisengine.signal;

import com.google.gson.JsonObject;

public class UserSignal extends Signal {

    private long userId;

    public UserSignal(JsonObject signal, int offsetTimeStamp, String messageType) {
        super(signal, offsetTimeStamp, messageType);
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
