/*
 * Holds analysis data as parsed from a server response (questions, answers, categorys) or as
 * rebuilt by the practice report. The rebuilt form sets questions, answers and tabs so that the
 * two lists line up by position, and it is then serialized for the analysis screen.
 */
package com.mitevan.quizbank.common.measure.bean;

import java.util.List;

/**
 * 解析页的数据：题目、答案，以及按科目分的 categorys 或 tabs
 */
public class MeasureAnalysisBean {

    private List<MeasureQuestionBean> questions;
    private List<MeasureAnswerBean> answers;
    /**
     * Has no setter, so only parsing fills it; the rebuilt bean leaves it null.
     */
    private List<MeasureCategoryBean> categorys;
    private List<MeasureTabBean> tabs;

    public List<MeasureQuestionBean> getQuestions() {
        return questions;
    }

    public void setQuestions(List<MeasureQuestionBean> questions) {
        this.questions = questions;
    }

    public List<MeasureAnswerBean> getAnswers() {
        return answers;
    }

    public void setAnswers(List<MeasureAnswerBean> answers) {
        this.answers = answers;
    }

    public List<MeasureCategoryBean> getCategorys() {
        return categorys;
    }

    public List<MeasureTabBean> getTabs() {
        return tabs;
    }

    public void setTabs(List<MeasureTabBean> tabs) {
        this.tabs = tabs;
    }
}
