/*
 * Carries only the status code the server returns after a wrong-answer question is deleted.
 */
package com.mitevan.quizbank.common.measure.netdata;

/**
 * 删除错题的结果
 */
public class MeasureDeleteErrorResp {

    private int response_code;

    public int getResponse_code() {
        return response_code;
    }
}
