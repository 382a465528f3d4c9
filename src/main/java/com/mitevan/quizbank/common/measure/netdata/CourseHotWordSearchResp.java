/*
 * Wraps a response code and a list of strings. Only the list has a setter, so a caller can fill or
 * replace it locally.
 */
package com.mitevan.quizbank.common.measure.netdata;

import java.util.List;

/**
 * 热门搜索词；也用来在本地保存搜索历史
 */
public class CourseHotWordSearchResp {

    private int response_code;
    private List<String> data;

    public int getResponse_code() {
        return response_code;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
