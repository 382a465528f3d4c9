package com.mitevan.quizbank.common.measure.netdata;

/**
 * 题目搜索的结果
 */
public class MeasureSearchResp {

    /**
     * 搜索到的一道题
     */
    public static class SearchItemBean {
    }
}
