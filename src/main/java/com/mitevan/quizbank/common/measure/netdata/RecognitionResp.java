/*
 * Holds handwriting recognition results: a status code and the recognised text as a list of
 * segments.
 */
package com.mitevan.quizbank.common.measure.netdata;

import java.util.List;

/**
 * 手写识别结果：识别出的文字分段
 */
public class RecognitionResp {

    private int response_code;
    /**
     * Segments in the order the server returned them. Join them to get the full text.
     */
    private List<String> data;

    public int getResponse_code() {
        return response_code;
    }

    public List<String> getData() {
        return data;
    }
}
