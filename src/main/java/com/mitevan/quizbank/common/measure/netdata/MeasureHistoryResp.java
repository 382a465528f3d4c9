/*
 * Holds one page of favorite or wrong-answer history: the questions, the user's answers, and the
 * overall total used for paging. The two lists are separate, and no field here links an answer to
 * its question. The class exposes getters only, so it is read-only from the app's side.
 */
package com.mitevan.quizbank.common.measure.netdata;

import com.mitevan.quizbank.common.measure.bean.MeasureAnswerBean;
import com.mitevan.quizbank.common.measure.bean.MeasureQuestionBean;

import java.util.List;

/**
 * 收藏、错题的一页：题目、对应答案与总数
 */
public class MeasureHistoryResp {

    /**
     * Server status code for the request. The value that means success is not decided in this
     * class.
     */
    private int response_code;
    /**
     * Size of the whole history, not of this page, so callers can compare it with the items loaded
     * so far.
     */
    private int total;
    private List<MeasureQuestionBean> questions;
    private List<MeasureAnswerBean> answers;

    public int getResponse_code() {
        return response_code;
    }

    public int getTotal() {
        return total;
    }

    public List<MeasureQuestionBean> getQuestions() {
        return questions;
    }

    public List<MeasureAnswerBean> getAnswers() {
        return answers;
    }
}
