/*
 * Model of another user's rating, read by the others-rating list adapter. A null or empty avatar
 * makes that row show a default image.
 */
package com.mitevan.lib_course.opencourse.netdata;

/**
 * 他人的一条评分
 */
public class RateListOthersItem {

    private String user_name;
    private String avatar;
    private float score;
    private String comment;
    /**
     * Kept as text and shown exactly as received.
     */
    private String rate_time;

    public String getUser_name() {
        return user_name;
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
