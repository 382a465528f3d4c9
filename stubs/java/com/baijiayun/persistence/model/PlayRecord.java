// Stand-in for the Baijia video player SDK: where a video was left; records are the same video when their ids are.
package com.baijiayun.persistence.model;

public class PlayRecord {

    public long videoId;
    public int pos;
    public int duration;

    public PlayRecord(long videoId, int pos, int duration) {
        this.videoId = videoId;
        this.pos = pos;
        this.duration = duration;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PlayRecord && ((PlayRecord) o).videoId == videoId;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(videoId).hashCode();
    }
}
