/*
 * Carries only a response code, with no setter in this class.
 */
package com.mitevan.quizbank.model.netdata;

/**
 * 结构最简单的通用返回数据类
 */
public class CommonResp {

    int response_code;

    public int getResponse_code() {
        return response_code;
    }
}
