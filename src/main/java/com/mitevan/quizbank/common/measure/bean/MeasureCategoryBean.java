/*
 * One category from an analysis response, with its questions and answers. It has getters only, so
 * it is filled by parsing; the practice report turns each one into a tab and a description page
 * followed by its questions.
 */
package com.mitevan.quizbank.common.measure.bean;

import java.util.List;

/**
 * 解析中的一个科目：它的题目和对应的答案
 */
public class MeasureCategoryBean {

    private int id;
    private String name;
    private List<MeasureQuestionBean> questions;
    private List<MeasureAnswerBean> answers;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<MeasureQuestionBean> getQuestions() {
        return questions;
    }

    public List<MeasureAnswerBean> getAnswers() {
        return answers;
    }
}
