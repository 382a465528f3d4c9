/*
 * Request fields for rating an open course, handed to rateClass by two models.
 */
package com.mitevan.lib_course.opencourse.model;

/**
 * 评价公开课请求参数
 */
public class OpenCourseRateEntity {

    public int course_id;
    public int class_id;
    public String comment;
    public int score;
    public String is_open;
    public String desc;
}
