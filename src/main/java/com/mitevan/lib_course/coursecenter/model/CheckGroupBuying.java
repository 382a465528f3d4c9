/*
 * Holds a response code and message, exposed through getters only.
 */
package com.mitevan.lib_course.coursecenter.model;

/**
 * 课程是否可购买（拼团）的校验结果；失败时 response_msg 为提示
 */
public class CheckGroupBuying {

    private int response_code;
    private String response_msg;

    public int getResponse_code() {
        return response_code;
    }

    public String getResponse_msg() {
        return response_msg;
    }
}
