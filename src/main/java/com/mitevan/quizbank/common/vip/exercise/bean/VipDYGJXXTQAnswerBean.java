/*
 * Plain holder for one answered question: its id, whether the answer was right, and the answer
 * text. The package-private fields can also be reached directly from this package.
 */
package com.mitevan.quizbank.common.vip.exercise.bean;

public class VipDYGJXXTQAnswerBean {
    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public boolean is_right() {
        return is_right;
    }

    public void setIs_right(boolean is_right) {
        this.is_right = is_right;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    int question_id;
    boolean is_right;
    String answer;
}
