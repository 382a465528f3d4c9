/*
 * Carries the status code, a message, and a download address for a paper PDF.
 */
package com.mitevan.quizbank.common.measure.netdata;

/**
 * 试卷 PDF 的下载地址
 */
public class PDFResp {

    private int response_code;
    private String response_msg;
    /**
     * May be null or empty when response_code is not a success. Nothing here checks it before use.
     */
    private String url;

    public int getResponse_code() {
        return response_code;
    }

    public String getResponse_msg() {
        return response_msg;
    }

    public String getUrl() {
        return url;
    }
}
