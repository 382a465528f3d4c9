/*
 * Holds answer content for one question: its id and a list of answer options. It reuses
 * VipExerciseAnswerOptionBean, and the field question_id matches its JSON key by name.
 */
package com.mitevan.quizbank.common.vip.exercise.bean;

import java.util.List;

public class VipTXJCXlAnswerContentBean {
    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public List<VipExerciseAnswerOptionBean> getOptions() {
        return options;
    }

    public void setOptions(List<VipExerciseAnswerOptionBean> options) {
        this.options = options;
    }

    private int question_id;
    private List<VipExerciseAnswerOptionBean> options;
}
