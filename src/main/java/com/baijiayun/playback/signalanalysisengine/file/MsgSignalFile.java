/*
 * Serves chat messages for playback from time-ordered segment files while holding only one
 * segment's messages in memory. getSeekMessages maps the start timestamp to a segment index with
 * findIndexOfOffset. When that index differs from mCurrentSegmentIndex, the selector is cleared
 * and loadSegment streams the segment's JSON array through _dispatchSignals into the
 * MessageSignalSelector. The selector then slices the result by position and count.
 * mCurrentSegmentIndex starts at -1, meaning nothing is loaded, so the first query that matches a
 * segment loads it.
 */
package com.baijiayun.playback.signalanalysisengine.file;

import com.baijiayun.playback.signalanalysisengine.signal.MessageSignalSelector;
import com.baijiayun.playback.signalanalysisengine.signal.Signal;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;

import java.io.FileReader;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class MsgSignalFile {

    private MsgFileSegment[] mMsgFileSegments;
    private volatile int mCurrentSegmentIndex;

    private static final int SEEK_MESSAGE_COUNT = 50;

    private Gson gson = new Gson();

    private MessageSignalSelector mSignalSelector = new MessageSignalSelector();

    public MsgSignalFile(MsgFileSegment[] msgFileSegments) {
        //和SignalFile区别，仅仅持有消息文件一个片段时间的聊天消息
        this.mMsgFileSegments = msgFileSegments;
        mCurrentSegmentIndex = -1;
    }

    private void _dispatchSignals(JsonReader reader) throws IOException {
        JsonElement element = TypeAdapters.JSON_ELEMENT.read(reader);
        // Records that are not objects or lack either message_type or offset_timestamp are skipped
        // silently.
        if (!(element instanceof JsonObject)) return;
        JsonObject object = (JsonObject) element;
        if (!object.has("message_type")) return;
        if (!object.has("offset_timestamp")) return;
        String messageType = object.get("message_type").getAsString();
        int offset = object.get("offset_timestamp").getAsInt();
        mSignalSelector.doSelector(messageType, offset, object);
    }

    /**
     * Segment i owns timestamps in (end[i-1], end[i]]; the first segment also takes everything up
     * to its end, and the last takes everything beyond its end. With endOffsets 100, 200, 300: 50
     * gives 0, 150 gives 1, 250 gives 2, and 350 gives 2. The lower bound uses the previous
     * segment's endOffset even if that segment is not initialised. The result is -1 if no
     * initialised segment matches.
     */
    private int findIndexOfOffset(int timeOffset) {
        int i = 0;
        while (i < mMsgFileSegments.length) {
            // 只在已初始化的片段中查找
            if (mMsgFileSegments[i].isInit) {
                if ((i == 0 && timeOffset <= mMsgFileSegments[i].endOffset) ||
                        (i == mMsgFileSegments.length - 1 && timeOffset > mMsgFileSegments[i].endOffset) ||
                        (timeOffset <= mMsgFileSegments[i].endOffset && timeOffset > mMsgFileSegments[i - 1].endOffset)) {
                    return i;
                }
            }

            i++;
        }
        return -1;
    }


    private void loadSegment(MsgFileSegment segment) throws IOException {
        // Null or uninitialised segments load nothing, leaving the already cleared selector empty.
        if (segment == null || !segment.isInit)
            return;
        JsonReader reader = gson.newJsonReader(new FileReader(segment.localFile));
        try {
            reader.beginArray();
            while (reader.hasNext()) {
                _dispatchSignals(reader);
            }
            reader.endArray();
        } finally {
            reader.close();
        }
    }

    public void close() {
        // TODO: 是否需要吧MsgFileSegment的isInit等参数 初始化为false
        mSignalSelector.clear();
    }


    public List<? extends Signal> getAllMessages(int currentPosition, int startTimestamp) {
        // Integer.MAX_VALUE removes the count limit, and isSeek false is only overridden if the
        // call switches segments.
        return getSeekMessages(currentPosition, startTimestamp, Integer.MAX_VALUE, false);
    }

    public List<? extends Signal> getSeekMessages(int currentPosition, int startTimestamp) {
        return getSeekMessages(currentPosition, startTimestamp, SEEK_MESSAGE_COUNT, true);
    }

    public MsgFileSegment[] getSegments() {
        return mMsgFileSegments;
    }

    public void setMessageRetrieveModeTAOnly(boolean isTAOnly) {
        mSignalSelector.setMessageModelTAOnly(isTAOnly);
    }

    public List<? extends Signal> getSeekMessages(int currentPosition, int startTimestamp, int messageCount, boolean isSeek) {
        if (mMsgFileSegments == null)
            return Collections.emptyList();
        int index = findIndexOfOffset(startTimestamp);
        // A segment switch replaces all held messages, so isSeek is forced true for the slice
        // below. When the index is -1, the currently loaded messages are kept and sliced as they
        // are.
        if (index >= 0 && index != mCurrentSegmentIndex) {
            isSeek = true;
            mSignalSelector.clear();
            mCurrentSegmentIndex = index;
            try {
                loadSegment(mMsgFileSegments[mCurrentSegmentIndex]);
            } catch (IOException e) {
                e.printStackTrace();
                // Resetting to -1 makes the next call with the same timestamp try loading the
                // segment again instead of treating it as loaded.
                mSignalSelector.clear();
                mCurrentSegmentIndex = -1;
            }
        }
        // TODO: 当读取多个文件时，返回数据是否连续需满足条件
        return mSignalSelector.sliceWithCount(currentPosition, startTimestamp, messageCount, isSeek);
    }

}
