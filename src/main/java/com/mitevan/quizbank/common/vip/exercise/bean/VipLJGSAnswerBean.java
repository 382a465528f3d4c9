/*
 * Plain holder for one answered question: whether it was right, the question id and the answer
 * text. Its package-private fields can also be reached from within this package.
 */
package com.mitevan.quizbank.common.vip.exercise.bean;

public class VipLJGSAnswerBean {
    public boolean is_right() {
        return is_right;
    }

    public void setIs_right(boolean is_right) {
        this.is_right = is_right;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    boolean is_right;
    int question_id;
    String answer;
}
