package com.mitevan.quizbank.common.interview.netdata;

/**
 * 面试试卷详情
 */
public class InterviewPaperDetailResp {

    /**
     * 试卷中的一道题
     */
    public static class QuestionsBean {
    }
}
