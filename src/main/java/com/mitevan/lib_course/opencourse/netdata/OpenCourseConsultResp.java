/*
 * Read-only data holder for a consult reply: an integer response code and a boolean alert status.
 */
package com.mitevan.lib_course.opencourse.netdata;

/**
 * 公开课咨询响应 Bean
 */
public class OpenCourseConsultResp {

    int response_code;
    boolean alert_status;

    public int getResponse_code() {
        return response_code;
    }

    public boolean isAlert_status() {
        return alert_status;
    }
}
