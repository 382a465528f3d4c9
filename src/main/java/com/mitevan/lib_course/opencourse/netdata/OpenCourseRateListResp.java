/*
 * Model of the rating list response: the user's own rating, other users' ratings and a status
 * value for the rate button.
 */
package com.mitevan.lib_course.opencourse.netdata;

import java.util.ArrayList;

/**
 * 公开课评分列表响应：我的评分、他人的评分和评分按钮状态
 */
public class OpenCourseRateListResp {

    private int response_code;
    private RateListSelfItem self;
    private ArrayList<RateListOthersItem> others;
    /**
     * Kept as a raw int; its meaning is set by the code that reads it.
     */
    private int status;

    public int getResponse_code() {
        return response_code;
    }

    public RateListSelfItem getSelf() {
        return self;
    }

    public ArrayList<RateListOthersItem> getOthers() {
        return others;
    }

    public int getStatus() {
        return status;
    }
}
