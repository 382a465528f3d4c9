/*
 * Response model for one open-course entry. Its two boolean flags tell whether the course is live
 * now and whether the user has booked it; both stay false when the response omits them.
 */
package com.mitevan.lib_course.opencourse.netdata;

import java.util.ArrayList;

/**
 * 一节公开课：正在直播、已预约或可预约
 */
public class OpenCourseListItem {

    private int id;
    private String name;
    private String date;
    private String lector;
    private boolean is_onair;
    private boolean is_booked;
    /**
     * Either list stays null if the response omits it.
     */
    private ArrayList<String> course_tags;
    private ArrayList<String> cover_description;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getLector() {
        return lector;
    }

    /**
     * The getter keeps the field's underscore name rather than a bean-style name.
     */
    public boolean is_onair() {
        return is_onair;
    }

    public boolean is_booked() {
        return is_booked;
    }

    public ArrayList<String> getCourse_tags() {
        return course_tags;
    }

    public ArrayList<String> getCover_description() {
        return cover_description;
    }
}
