/*
 * Holds one answered choice question as Gson reads it from JSON. It keeps the given answer text,
 * the id from the key question_id and the right/wrong flag from is_right. Absent keys leave null,
 * 0 or false.
 */
package com.mitevan.quizbank.common.vip.exercise.choice;

import com.google.gson.annotations.SerializedName;

public class VipExerciseChoiceAnswerBean {
    private String answer;
    @SerializedName("question_id")
    private int questionId;
    @SerializedName("is_right")
    private boolean isRight;

    public String getAnswer() {
        return answer;
    }

    public int getQuestionId() {
        return questionId;
    }

    public boolean isRight() {
        return isRight;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setRight(boolean right) {
        isRight = right;
    }
}
