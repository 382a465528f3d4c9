/*
 * One question's answer result, matched to its question by id. A null or empty answer string is
 * treated as unanswered by the analysis sheet.
 */
package com.mitevan.quizbank.common.measure.bean;

/**
 * 一道题的作答结果：用户答案、对错、用时
 */
public class MeasureAnswerBean {

    private int id;
    private String answer;
    /**
     * Defaults to false, so placeholder answers made for unanswered questions count as not right.
     */
    private boolean is_right;
    private int duration;
    private boolean is_collected;
    /**
     * Set locally to the answer's position in the rebuilt list, which is the same as the index of
     * the question at that position.
     */
    private int ygQuestionIndex;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public boolean is_right() {
        return is_right;
    }

    public void setIs_right(boolean is_right) {
        this.is_right = is_right;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean is_collected() {
        return is_collected;
    }

    public void setIs_collected(boolean is_collected) {
        this.is_collected = is_collected;
    }

    public int getYgQuestionIndex() {
        return ygQuestionIndex;
    }

    public void setYgQuestionIndex(int ygQuestionIndex) {
        this.ygQuestionIndex = ygQuestionIndex;
    }
}
