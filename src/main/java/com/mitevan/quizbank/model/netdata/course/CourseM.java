package com.mitevan.quizbank.model.netdata.course;

/**
 * 课程列表中的一门课
 */
public class CourseM {
}
