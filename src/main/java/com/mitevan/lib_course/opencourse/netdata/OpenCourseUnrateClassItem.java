/*
 * Model of a lesson awaiting a rating. It is Serializable so a list of these can travel in an
 * Intent extra, which is how the my-grade screen receives it.
 */
package com.mitevan.lib_course.opencourse.netdata;

import java.io.Serializable;

/**
 * 一节待评价的课：所属课程、课节 id 和课节名称
 */
public class OpenCourseUnrateClassItem implements Serializable {

    private int course_id;
    private int class_id;
    private String class_name;

    public int getCourse_id() {
        return course_id;
    }

    public int getClass_id() {
        return class_id;
    }

    public String getClass_name() {
        return class_name;
    }
}
