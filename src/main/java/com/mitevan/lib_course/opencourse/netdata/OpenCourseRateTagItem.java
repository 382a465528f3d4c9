/*
 * Pairs a star value with its tag strings; getTags hands back the stored list itself, not a copy.
 */
package com.mitevan.lib_course.opencourse.netdata;

import java.util.ArrayList;

/**
 * 公开课课程星级评价标签响应 Bean
 */
public class OpenCourseRateTagItem {

    int star;
    ArrayList<String> tags;

    public int getStar() {
        return star;
    }

    public ArrayList<String> getTags() {
        return tags;
    }
}
