/*
 * Carries a response code, a list of ProductM items and a list of strings. All three are read only
 * through getters, with no setters or constructor.
 */
package com.mitevan.quizbank.common.measure.netdata;

import com.mitevan.lib_course.coursecenter.netresp.ProductM;

import java.util.List;

/**
 * 课程搜索的一页结果与要高亮的关键词
 */
public class CourseSearchResp {

    private int response_code;
    private List<ProductM> list;
    private List<String> keywords;

    public int getResponse_code() {
        return response_code;
    }

    public List<ProductM> getList() {
        return list;
    }

    public List<String> getKeywords() {
        return keywords;
    }
}
