/*
 * Holds the answer content of one question: its id plus a list of answer options, each with text
 * and a correctness flag. Gson maps the snake_case JSON keys onto the camelCase fields.
 */
package com.mitevan.quizbank.common.vip.exercise.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VipJFCAnswerContentBean {

    /**
     * The JSON key question_id is mapped here; without the annotation Gson would look for
     * questionId.
     */
    @SerializedName("question_id")
    private int questionId;
    private List<OptionsBean> options;

    public List<OptionsBean> getOptions() {
        return options;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setOptions(List<OptionsBean> options) {
        this.options = options;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    /**
     * Nested option type for this bean's options list, kept separate from
     * VipExerciseAnswerOptionBean and not parcelable.
     */
    public static class OptionsBean {
        private String answer;
        @SerializedName("is_right")
        private boolean isRight;

        public String getAnswer() {
            return answer;
        }

        public boolean isRight() {
            return isRight;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setRight(boolean right) {
            isRight = right;
        }
    }
}
