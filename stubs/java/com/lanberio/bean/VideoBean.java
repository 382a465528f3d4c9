// Stand-in for the 多贝云 lesson SDK (com.lanberio): one student video clip of a recorded lesson.
package com.lanberio.bean;

public class VideoBean {

    private String videoUrl;
    private long start;
    private long stop;
    private long startAbsoluteTime;

    public VideoBean(String videoUrl, long start, long stop, long startAbsoluteTime) {
        this.videoUrl = videoUrl;
        this.start = start;
        this.stop = stop;
        this.startAbsoluteTime = startAbsoluteTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public long getStart() {
        return start;
    }

    public long getStop() {
        return stop;
    }

    public long getStartAbsoluteTime() {
        return startAbsoluteTime;
    }
}
