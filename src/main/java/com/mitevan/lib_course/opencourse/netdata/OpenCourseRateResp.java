/*
 * Read-only data holder for a rating reply, carrying only an integer response code.
 */
package com.mitevan.lib_course.opencourse.netdata;

/**
 * 公开课课程星级评价响应 Bean
 */
public class OpenCourseRateResp {

    int response_code;

    public int getResponse_code() {
        return response_code;
    }
}
