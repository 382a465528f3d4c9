/*
 * Holds one question's entry in the answer cache and in the submitted answer list: chosen letters,
 * right state, subjective and uncertain flags, time spent and time left. MeasureModel reads and
 * writes these entries through its delegate, and it finds a question's entry at its question order
 * minus one.
 */
package com.mitevan.quizbank.common.measure.bean;

import java.util.List;

/**
 * 提交用的一道题的作答，也是作答缓存的一项（键名与 MeasureModeDelegate 的缓存一致）
 */
public class MeasureSubmitBean {

    private int id;
    private int category;
    /**
     * Starts as an empty string, so an unanswered entry reads as length 0 in the undone count and
     * the answered checks.
     */
    private String answer = "";
    /**
     * submit counts an entry as right only when this is 1 and the answer is non-empty.
     */
    private int is_right;
    /**
     * Subjective entries are left out of getUndoneNum.
     */
    private boolean isSubjective;
    private boolean uncertain;
    /**
     * Seconds left. For a resumed institution mock, getMockSurplusTime takes the last positive
     * value in the list.
     */
    private int surplusDuration;
    private List<Integer> note_ids;
    /**
     * Seconds spent on this question. addDuration adds to it each time the page is left, and
     * submit sums every entry into the paper's total.
     */
    private int duration;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getIs_right() {
        return is_right;
    }

    public void setIs_right(int is_right) {
        this.is_right = is_right;
    }

    public boolean isSubjective() {
        return isSubjective;
    }

    public void setSubjective(boolean subjective) {
        isSubjective = subjective;
    }

    public boolean isUncertain() {
        return uncertain;
    }

    public void setUncertain(boolean uncertain) {
        this.uncertain = uncertain;
    }

    public int getSurplusDuration() {
        return surplusDuration;
    }

    public void setSurplusDuration(int surplusDuration) {
        this.surplusDuration = surplusDuration;
    }

    public List<Integer> getNote_ids() {
        return note_ids;
    }

    public void setNote_ids(List<Integer> note_ids) {
        this.note_ids = note_ids;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
