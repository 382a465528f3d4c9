/*
 * Model of one open-course playback: the course and class ids, a playback url, and viewer count,
 * rating count and score.
 */
package com.mitevan.lib_course.opencourse.netdata;

/**
 * 一节公开课回放：观看人数、评分人数和评分
 */
public class OpenCoursePlaybackItem {

    private int course_id;
    private int class_id;
    private String name;
    private String lector;
    private String date;
    private String url;
    private int persons_num;
    private int rate_num;
    /**
     * Float so fractional scores survive parsing.
     */
    private float score;

    public int getCourse_id() {
        return course_id;
    }

    public int getClass_id() {
        return class_id;
    }

    public String getName() {
        return name;
    }

    public String getLector() {
        return lector;
    }

    public String getDate() {
        return date;
    }

    public String getUrl() {
        return url;
    }

    public int getPersons_num() {
        return persons_num;
    }

    public int getRate_num() {
        return rate_num;
    }

    public float getScore() {
        return score;
    }
}
