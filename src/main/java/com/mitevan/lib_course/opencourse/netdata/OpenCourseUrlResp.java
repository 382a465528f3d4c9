/*
 * Carries the reply for an open-course URL request: a response code and message, the URL, a live
 * platform, a vod value, a status and video data. Every field has a plain getter and setter with
 * no checks, so any value, null included, passes through unchanged. The first three fields are
 * package-private and the rest private, but all are reachable through the accessors.
 */
package com.mitevan.lib_course.opencourse.netdata;

import com.mitevan.lib_course.coursecenter.netdata.ClassUrlResp;

/**
 * 公开课 URL 数据获取响应 Bean
 */
public class OpenCourseUrlResp {

    int response_code;
    String response_msg;
    String url;
    private String live_platform;
    private String vod;
    /**
     * Reuses the nested VideoData type of ClassUrlResp, so any change to that type also changes
     * what this bean holds.
     */
    private ClassUrlResp.VideoData video_data;
    private String status;

    public String getLive_platform() {
        return live_platform;
    }

    public int getResponse_code() {
        return response_code;
    }

    public String getResponse_msg() {
        return response_msg;
    }

    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public ClassUrlResp.VideoData getVideo_data() {
        return video_data;
    }

    public String getVod() {
        return vod;
    }

    public void setLive_platform(String live_platform) {
        this.live_platform = live_platform;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public void setResponse_msg(String response_msg) {
        this.response_msg = response_msg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideo_data(ClassUrlResp.VideoData video_data) {
        this.video_data = video_data;
    }

    public void setVod(String vod) {
        this.vod = vod;
    }
}
