/*
 * Pairs a question id with a list of answer options; getList and setList read and write the
 * options field.
 */
package com.mitevan.quizbank.common.vip.exercise.bean;

import java.util.List;

public class VipZSAnswerBean {

    List<VipExerciseAnswerOptionBean> options;
    int question_id;

    public List<VipExerciseAnswerOptionBean> getList() {
        return options;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public void setList(List<VipExerciseAnswerOptionBean> options) {
        this.options = options;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }
}
