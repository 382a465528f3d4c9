/*
 * Stores every message_send event as a Signal, and also copies those whose from.type is 1 or 2
 * into a second list. setMessageModelTAOnly chooses which list sliceWithCount reads.
 * sliceWithCount finds the range between two times, caps it to a message count and advances
 * binarySearchStartIndex between calls.
 */
package com.baijiayun.playback.signalanalysisengine.signal;

import com.baijiayun.playback.signalanalysisengine.signal.SignalSelector;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class MessageSignalSelector extends SignalSelector {
    /**
     * The only event name doSelector accepts.
     */
    public static final String LP_CHAT_SERVER_MESSAGE_SEND = "message_send";
    private List<Signal> mMessageSignals;
    /**
     * Holds the same Signal objects as mMessageSignals, only those whose from.type is 1 or 2.
     */
    private List<Signal> mTeacherAndAssistantMessageSignal;
    /**
     * When true, sliceWithCount reads the second list instead of all messages.
     */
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
        if (LP_CHAT_SERVER_MESSAGE_SEND.equals(event)) {
            // Every message goes into the full list before the sender type is read, so a message
            // with an unreadable from.type is still kept there.
            Signal signal = new Signal(jObj, offSetTime, event);
            mMessageSignals.add(signal);
            // The default of -1 means a failed read keeps the message out of the second list.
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
        int startIndex;
        int endIndex;
        List<Signal> signalList;
        if (taOnly) {
            signalList = mTeacherAndAssistantMessageSignal;
        } else {
            signalList = mMessageSignals;
        }
        // A seek restarts the search at 0; otherwise it resumes from the previous endIndex.
        if (seekFlag) {
            startIndex = SignalUtil.searchSignal(signalList, previousTime, false);
            endIndex = SignalUtil.searchSignal(signalList, currentTime, false);
            binarySearchStartIndex = 0;
        } else {
            startIndex = SignalUtil.searchSignal(signalList, binarySearchStartIndex, previousTime, false);
            endIndex = SignalUtil.searchSignal(signalList, binarySearchStartIndex, currentTime, false);
            binarySearchStartIndex = endIndex;
        }
        // Caps the result to the last messageCount positions up to endIndex, which can also move
        // startIndex earlier. For example, endIndex 50 with messageCount 20 gives startIndex 30.
        // When endIndex is below messageCount, startIndex stays as searched.
        if (endIndex >= messageCount) {
            startIndex = endIndex - messageCount;
        }
        return SignalUtil.subList(signalList, startIndex, endIndex);
    }

    @Override
    public List<? extends Signal> slice(int previousTime, int currentTime, boolean seekFlag) {
        return null;
    }
}
