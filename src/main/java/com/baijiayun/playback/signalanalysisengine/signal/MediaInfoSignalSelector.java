/*
 * Collects the media publish, republish and publish-ext events that carry an audio_on or video_on
 * field, parsing each into a MediaInfoSignal kept in arrival order. slice returns the part between
 * two playback times and moves binarySearchStartIndex forward between calls, so a seek must be
 * signalled through seekFlag.
 */
package com.baijiayun.playback.signalanalysisengine.signal;

import com.baijiayun.playback.util.PBJsonUtils;
import com.baijiayun.playback.signalanalysisengine.signal.SignalSelector;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class MediaInfoSignalSelector extends SignalSelector {
    /**
     * Only these three event names are inspected; all three are stored in the same list.
     */
    private static final String LP_ROOM_SERVER_MEDIA_PUBLISH = "media_publish";
    private static final String LP_ROOM_SERVER_MEDIA_REPUBLISH = "media_republish";
    private static final String LP_ROOM_SERVER_MEDIA_PUBLISH_EXT = "media_publish_ext";

    private List<Signal> mMediaPublishSignals;

    public MediaInfoSignalSelector() {
        mMediaPublishSignals = new ArrayList<>();
    }

    @Override
    public void clear() {
        mMediaPublishSignals.clear();
    }

    @Override
    public boolean doSelector(String event, int offSetTime, JsonObject jObj) {
        if (LP_ROOM_SERVER_MEDIA_PUBLISH.equals(event) || LP_ROOM_SERVER_MEDIA_REPUBLISH.equals(event) || LP_ROOM_SERVER_MEDIA_PUBLISH_EXT.equals(event)) {
            // Publish events that carry neither audio_on nor video_on are rejected.
            if(jObj.has("audio_on") || jObj.has("video_on")){
                // The fields are parsed from the JSON into a MediaInfoSignal, and setSignal then
                // attaches the raw object as well.
                MediaInfoSignal publishSignal = PBJsonUtils.parseJsonObject(jObj, MediaInfoSignal.class);
                publishSignal.setSignal(jObj);
                mMediaPublishSignals.add(publishSignal);
                return true;
            }
        }
        return false;
    }

    /**
     * On seek the searches restart at index 0 and the saved start is reset, since the new position
     * may be earlier. During normal playback both searches begin at binarySearchStartIndex, which
     * then moves to endIndex, so the next slice continues where this one ended.
     */
    @Override
    public List<? extends Signal> slice(int previousTime, int currentTime, boolean seekFlag) {
        int startIndex;
        int endIndex;
        if (seekFlag) {
            startIndex = SignalUtil.searchSignal(mMediaPublishSignals, previousTime, false);
            endIndex = SignalUtil.searchSignal(mMediaPublishSignals, currentTime, false);
            binarySearchStartIndex = 0;
        } else {
            startIndex = SignalUtil.searchSignal(mMediaPublishSignals, binarySearchStartIndex, previousTime, false);
            endIndex = SignalUtil.searchSignal(mMediaPublishSignals, binarySearchStartIndex, currentTime, false);
            binarySearchStartIndex = endIndex;
        }

        // startIndex and endIndex come from the same search helper over the same list, so the
        // result is the signals between those two searched positions.
        return SignalUtil.subList(mMediaPublishSignals, startIndex, endIndex);
    }
}
