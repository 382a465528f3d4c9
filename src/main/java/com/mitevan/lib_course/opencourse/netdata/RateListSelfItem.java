/*
 * Model of the current user's own rating, with the same fields as another user's rating plus an
 * id.
 */
package com.mitevan.lib_course.opencourse.netdata;

/**
 * 我的评分；id 为 0 表示还没有评分
 */
public class RateListSelfItem {

    /**
     * Stays 0 when the response omits it, which reads as not yet rated.
     */
    private int id;
    private String avatar;
    private float score;
    private String comment;
    private String rate_time;

    public int getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public float getScore() {
        return score;
    }

    public String getComment() {
        return comment;
    }

    public String getRate_time() {
        return rate_time;
    }
}
