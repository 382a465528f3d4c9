/*
 * Holds the purchased-courses endpoint URL and inherits the shared ApiConstants.
 */
package com.mitevan.lib_course.offline.network;

import com.mitevan.lib_basic.volley.ApiConstants;

public interface OfflineApiConstants extends ApiConstants {

    // 获取已购课程列表
    String getPurchasedCourses = "http://api.example/course/get_purchased_courses";
}
