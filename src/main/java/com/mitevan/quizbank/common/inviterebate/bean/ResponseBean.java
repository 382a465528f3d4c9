package com.mitevan.quizbank.common.inviterebate.bean;

/**
 * Parsed from the apply_withdraw and update_user_info responses. Only response_code is read.
 */
public class ResponseBean {

    private int response_code;

    public int getResponse_code() {
        return response_code;
    }
}
