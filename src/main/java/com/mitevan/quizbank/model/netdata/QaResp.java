/*
 * Response holding a code and a content string, exposed through getters only.
 */
package com.mitevan.quizbank.model.netdata;

public class QaResp {

    int response_code;
    String content;

    public String getContent() {
        return content;
    }

    public int getResponse_code() {
        return response_code;
    }
}
