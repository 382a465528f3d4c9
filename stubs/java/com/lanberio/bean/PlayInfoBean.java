// Stand-in for the 多贝云 lesson SDK (com.lanberio): what a downloaded lesson holds: its times, audio, slides, events and student videos.
package com.lanberio.bean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PlayInfoBean {

    private long startTime;
    private long audioStartTime;
    private long duration;
    private String audioUrl;
    private PPTBean pptBean;
    private List<JSONObject> eventList = new ArrayList<>();
    private ArrayList<String> studentVideoUrls = new ArrayList<>();

    public PlayInfoBean(long startTime, long audioStartTime, long duration, String audioUrl, PPTBean pptBean,
                        List<JSONObject> eventList, ArrayList<String> studentVideoUrls) {
        this.startTime = startTime;
        this.audioStartTime = audioStartTime;
        this.duration = duration;
        this.audioUrl = audioUrl;
        this.pptBean = pptBean;
        this.eventList = eventList;
        this.studentVideoUrls = studentVideoUrls;
    }

    /** Absolute time the lesson started, in ms. */
    public long getStartTime() {
        return startTime;
    }

    /** Offset of the lesson start inside the audio, in ms. */
    public long getAudioStartTime() {
        return audioStartTime;
    }

    public long getDuration() {
        return duration;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public PPTBean getPPTBean() {
        return pptBean;
    }

    /** Events sorted by recordTime. */
    public List<JSONObject> getEventList() {
        return eventList;
    }

    public ArrayList<String> getStudentVideoUrls() {
        return studentVideoUrls;
    }
}
