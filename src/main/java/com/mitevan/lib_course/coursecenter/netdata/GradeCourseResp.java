/*
 * Exposes a response code and a jump URL read-only; the package-private fields have no setters.
 */
package com.mitevan.lib_course.coursecenter.netdata;

public class GradeCourseResp {

    String jump_url;

    int response_code;

    public String getJump_url() {
        return jump_url;
    }

    public int getResponse_code() {
        return response_code;
    }
}
