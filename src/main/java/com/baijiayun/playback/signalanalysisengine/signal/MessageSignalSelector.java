package com.baijiayun.playback.signalanalysisengine.signal;

import com.baijiayun.playback.signalanalysisengine.signal.SignalSelector;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class MessageSignalSelector extends SignalSelector {
    public static final String LP_CHAT_SERVER_MESSAGE_SEND = "message_send";
    private List<Signal> mMessageSignals;
    private List<Signal> mTeacherAndAssistantMessageSignal;
    private boolean taOnly;

    public MessageSignalSelector() {
        mTeacherAndAssistantMessageSignal = new ArrayList<>();
        mMessageSignals = new ArrayList<>();
        taOnly = false;
    }

    @Override
    public void clear() {
        mMessageSignals.clear();
        mTeacherAndAssistantMessageSignal.clear();
    }

    @Override
    public boolean doSelector(String event, int offSetTime, JsonObject jObj) {
        // Every message_send goes into mMessageSignals. Messages whose from.type is 1 or 2 are
        // also added to mTeacherAndAssistantMessageSignal.
        if (LP_CHAT_SERVER_MESSAGE_SEND.equals(event)) {
            Signal signal = new Signal(jObj, offSetTime, event);
            mMessageSignals.add(signal);
            // A missing or unreadable from.type leaves -1, so such a message appears only in the
            // full list.
            int fromType = -1;
            try {
                fromType = jObj.getAsJsonObject("from").get("type").getAsInt();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (fromType == 1 || fromType == 2) {
                mTeacherAndAssistantMessageSignal.add(signal);
            }
            return true;
        }
        return false;
    }

    public void setMessageModelTAOnly(boolean isTAOnly) {
        taOnly = isTAOnly;
    }

    public List<? extends Signal> sliceWithCount(int previousTime, int currentTime, int messageCount, boolean seekFlag) {
        int startTime;
        int endTime;
        List<Signal> signalList;
        if (taOnly) {
            signalList = mTeacherAndAssistantMessageSignal;
        } else {
            signalList = mMessageSignals;
        }
        // A seek restarts the search at 0; otherwise it resumes from the previous endTime.
        if (seekFlag) {
            startTime = SignalUtil.searchSignal(signalList, previousTime, false);
            endTime = SignalUtil.searchSignal(signalList, currentTime, false);
            binarySearchStartIndex = 0;
        } else {
            startTime = SignalUtil.searchSignal(signalList, binarySearchStartIndex, previousTime, false);
            endTime = SignalUtil.searchSignal(signalList, binarySearchStartIndex, currentTime, false);
            binarySearchStartIndex = endTime;
        }
        // Caps the result to the last messageCount positions up to endTime, which can also move
        // startTime earlier. For example, endTime 50 with messageCount 20 gives startTime 30. When
        // endTime is below messageCount, startTime stays as searched.
        if (endTime >= messageCount) {
            startTime = endTime - messageCount;
        }
        return SignalUtil.subList(signalList, startTime, endTime);
    }

    /**
     * Always returns null; messages are read through sliceWithCount.
     */
    @Override
    public List<? extends Signal> slice(int previousTime, int currentTime, boolean seekFlag) {
        return null;
    }
}
