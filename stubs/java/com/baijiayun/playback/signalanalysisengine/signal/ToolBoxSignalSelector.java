// Stand-in for the Baijia playback SDK: keeps the answer, quiz and question signals of the tool box.
package com.baijiayun.playback.signalanalysisengine.signal;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ToolBoxSignalSelector extends SignalSelector {

    private static final List<String> TYPES = Arrays.asList("answer_start", "answer_end", "quiz_start", "quiz_end",
            "question_pub", "question_pull_res", "question_send_res");

    private final List<Signal> toolBoxSignals = new ArrayList<>();

    @Override
    public boolean doSelector(String type, int offsetTimestamp, JsonObject object) {
        if (TYPES.contains(type)) {
            toolBoxSignals.add(new Signal(object, offsetTimestamp, type));
            return true;
        }
        return false;
    }

    @Override
    public void clear() {
        toolBoxSignals.clear();
    }

    @Override
    public List<? extends Signal> slice(int start, int end, boolean reset) {
        int startIndex;
        int endIndex;
        if (reset) {
            startIndex = SignalUtil.searchSignal(toolBoxSignals, start, false);
            endIndex = SignalUtil.searchSignal(toolBoxSignals, end, false);
            binarySearchStartIndex = 0;
        } else {
            startIndex = SignalUtil.searchSignal(toolBoxSignals, binarySearchStartIndex, start, false);
            endIndex = SignalUtil.searchSignal(toolBoxSignals, binarySearchStartIndex, end, false);
            binarySearchStartIndex = endIndex;
        }
        return SignalUtil.subList(toolBoxSignals, startIndex, endIndex);
    }
}
