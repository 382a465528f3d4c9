/*
 * Carries a response code and a current-time string; with no setters, its fields are filled only
 * reflectively.
 */
package com.mitevan.quizbank.common.measure.netdata;

public class ServerCurrentTimeResp {

    private int response_code;
    private String current_time;

    public int getResponse_code() {
        return response_code;
    }

    public String getCurrent_time() {
        return current_time;
    }

}
