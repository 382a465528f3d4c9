/*
 * Holds one question from the mock-paper response: its id, number and text.
 */
package com.mitevan.quizbank.common.shenlunmock.netdata;

/**
 * 申论模拟卷接口里的一道题
 */
public class SLMockQuestionM {

    private int q_id;
    private int q_num;
    private String question;

    public int getQ_id() {
        return q_id;
    }

    public int getQ_num() {
        return q_num;
    }

    public String getQuestion() {
        return question;
    }
}
