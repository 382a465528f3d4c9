/*
 * Top-level model of the open-course list response: live and upcoming courses, playback entries,
 * and two account flags covering today's share and the booking limit.
 */
package com.mitevan.lib_course.opencourse.netdata;

import java.util.ArrayList;

/**
 * 公开课列表响应：直播课、回放，今天是否已分享、预约次数是否超限
 */
public class OpenCourseListResp {

    private int response_code;
    /**
     * Either list stays null when the response omits it, so check before iterating.
     */
    private ArrayList<OpenCourseListItem> courses;
    private ArrayList<OpenCoursePlaybackItem> playbacks;
    private boolean today_shared;
    private boolean times_is_exceeded;

    public int getResponse_code() {
        return response_code;
    }

    public ArrayList<OpenCourseListItem> getCourses() {
        return courses;
    }

    public ArrayList<OpenCoursePlaybackItem> getPlaybacks() {
        return playbacks;
    }

    public boolean isToday_shared() {
        return today_shared;
    }

    public boolean isTimes_is_exceeded() {
        return times_is_exceeded;
    }
}
