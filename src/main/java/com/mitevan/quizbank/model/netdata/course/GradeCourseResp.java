/*
 * Response with a code and a jump URL string, neither settable from this class.
 */
package com.mitevan.quizbank.model.netdata.course;

public class GradeCourseResp {

    int response_code;
    String jump_url;

    public String getJump_url() {
        return jump_url;
    }

    public int getResponse_code() {
        return response_code;
    }
}
