// Stand-in for the Baijia playback SDK: a presenter change signal.
package com.baijiayun.playback.signalanalysisengine.signal;

import com.google.gson.JsonObject;

public class PresenterChangeSignal extends Signal {

    private String presenterId;

    public PresenterChangeSignal(JsonObject signal, int offsetTimeStamp, String messageType) {
        super(signal, offsetTimeStamp, messageType);
    }

    public void setPresenterId(String presenterId) {
        this.presenterId = presenterId;
    }
}
