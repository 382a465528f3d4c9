/*
 * Holds a response_code and three success_enroll strings: content, pic and url. The three string
 * getters turn null into "", so callers need no null checks. The setters store what they are
 * given, null included, and the fallback happens only when the value is read.
 */
package com.mitevan.quizbank.common.mock.netdata;

public class MockApplySuccessResp {

    private int response_code;
    private String success_enroll_pic;
    private String success_enroll_url;
    private String success_enroll_content;

    public int getResponse_code() {
        return response_code;
    }
    public String getSuccess_enroll_content() {
        return success_enroll_content == null ? "" : success_enroll_content;
    }
    public String getSuccess_enroll_pic() {
        return success_enroll_pic == null ? "" : success_enroll_pic;
    }
    public String getSuccess_enroll_url() {
        return success_enroll_url == null ? "" : success_enroll_url;
    }
    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }
    public void setSuccess_enroll_content(String success_enroll_content) {
        this.success_enroll_content = success_enroll_content;
    }
    public void setSuccess_enroll_pic(String success_enroll_pic) {
        this.success_enroll_pic = success_enroll_pic;
    }
    public void setSuccess_enroll_url(String success_enroll_url) {
        this.success_enroll_url = success_enroll_url;
    }
}
