/*
 * Read-only holder of a response code and a long sno, with no setters.
 */
package com.mitevan.lib_login.model.netdata;

public class ExamSetResp {
    int response_code;
    long sno;

    public int getResponse_code() {
        return response_code;
    }

    public long getSno() {
        return sno;
    }
}
