/*
 * Endpoint URLs for course, quiz-bank and common services, kept as interface constants.
 * CourseRequest implements this interface so it can name them directly, and it runs each one it
 * uses through LoginParamBuilder.finalUrl before sending.
 */
package com.mitevan.lib_course.volley;

import com.mitevan.lib_basic.volley.ApiConstants;

/**
 * 课程请求接口
 */
public interface CourseApi extends ApiConstants {
    String serverCurrentTime = "http://api.example/common/server_current_time";
    String getCourseList = "http://api.example/course/get_course_list";
    String getOpenCourseList = "http://api.example/course/get_open_class";
    String getRateCourse = "http://api.example/course/get_rate_course";
    /**
     * Used by CourseRequest.getGradeList, so the "grade list" and "rate list" names refer to the
     * same call.
     */
    String getRateList = "http://api.example/course/get_rate_list";
    String rateClass = "http://api.example/course/rate_class";
    String setUserPushTag = "http://api.example/common/set_user_push_tag";
    String getQuestionCategoryInfo = "http://api.example/quizbank/get_question_summary";
    /**
     * Used by CourseRequest.getOpenCourseUrl, which always adds is_open=true.
     */
    String getOpenCourseUrl = "http://api.example/course/class_entry_url";
    String getUnratedClass = "http://api.example/course/get_unrated_class";
    String getFreeOpenCourseStatus = "http://api.example/course/free_open_course";
    String shareAndBookOpenCourse = "http://api.example/course/report_share_and_book";
    String getCourseFilterArea = "http://api.example/course/course_filter_area";
    String getCourseFilterTag = "http://api.example/course/course_filter_tag";
    String finishDownload = "http://api.example/course/finish_download";
    String getOpenCourseConsult = "http://api.example/quizbank/open_course_alert";

}
