// Stand-in for the Baijia playback SDK: keeps the announcement signals (notice_res, notice_change).
package com.baijiayun.playback.signalanalysisengine.signal;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NoticeSignalSelector extends SignalSelector {

    private static final String LP_ROOM_SERVER_NOTICE_RES = "notice_res";
    private static final String LP_ROOM_SERVER_NOTICE_CHANGE_RES = "notice_change";

    private final List<Signal> noticeSignals = new ArrayList<>();

    @Override
    public boolean doSelector(String type, int offsetTimestamp, JsonObject object) {
        if (LP_ROOM_SERVER_NOTICE_RES.equals(type) || LP_ROOM_SERVER_NOTICE_CHANGE_RES.equals(type)) {
            noticeSignals.add(new Signal(object, offsetTimestamp, type));
            return true;
        }
        return false;
    }

    @Override
    public void clear() {
        noticeSignals.clear();
    }

    @Override
    public List<? extends Signal> slice(int start, int end, boolean reset) {
        int startIndex = SignalUtil.searchSignal(noticeSignals, start, false);
        int endIndex = SignalUtil.searchSignal(noticeSignals, end, false);
        return SignalUtil.subList(noticeSignals, startIndex, endIndex);
    }

    /**
     * 最后一条公告，没有公告时为空列表
     */
    public List<? extends Signal> getLastAnnouncement() {
        if (noticeSignals.isEmpty()) {
            return Collections.emptyList();
        }
        return Collections.singletonList(noticeSignals.get(noticeSignals.size() - 1));
    }
}
