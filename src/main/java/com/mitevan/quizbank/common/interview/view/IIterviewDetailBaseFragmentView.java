/*
 * Lets a host pull from a child fragment its position, its question bean, its rich question text
 * and its question type.
 */
package com.mitevan.quizbank.common.interview.view;

import com.mitevan.quizbank.common.interview.netdata.InterviewPaperDetailResp;

/**
 * 此接口用于一些数据，请求等 transform
 */
public interface IIterviewDetailBaseFragmentView {

    int getChildViewPosition();

    InterviewPaperDetailResp.QuestionsBean getChildData();

    // 获取子fragment试卷题目
    String getChildFragmentRich();

    // 获取子fragment试卷题目类型
    String getChildQuestionType();
}
