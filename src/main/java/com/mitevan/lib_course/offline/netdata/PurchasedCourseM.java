/*
 * Response model for one purchased course: its id, used for the download query, and its display
 * name.
 */
package com.mitevan.lib_course.offline.netdata;

/**
 * 一门已购课程
 */
public class PurchasedCourseM {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
