// Stand-in for the Baijia playback SDK: one signal of a signal file, its JSON and its time offset in seconds.
package com.baijiayun.playback.signalanalysisengine.signal;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class Signal {

    @SerializedName("offset_timestamp")
    private int offsetTimeStamp;
    @SerializedName("message_type")
    private String messageType;
    private transient JsonObject signal;

    protected Signal() {
    }

    public Signal(JsonObject signal, int offsetTimeStamp, String messageType) {
        this.signal = signal;
        this.offsetTimeStamp = offsetTimeStamp;
        this.messageType = messageType;
    }

    public int getOffsetTimeStamp() {
        return offsetTimeStamp;
    }

    public String getMessageType() {
        return messageType;
    }

    public JsonObject getSignal() {
        return signal;
    }

    public void setSignal(JsonObject signal) {
        this.signal = signal;
    }
}
