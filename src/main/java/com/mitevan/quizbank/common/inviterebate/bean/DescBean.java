package com.mitevan.quizbank.common.inviterebate.bean;

/**
 * Parsed from the get_option_value responses (invite_explain, withdraw_explain, coupon_explain).
 * data is the option's text.
 */
public class DescBean {

    private String data; // 配置项内容
    private int response_code;

    public int getResponse_code() {
        return response_code;
    }

    public String getData() {
        return data;
    }
}
