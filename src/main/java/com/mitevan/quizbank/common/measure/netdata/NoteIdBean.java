/*
 * A mutable per-exam-point tally for one attempt: how many questions were answered and how many
 * were right, plus the accuracy, level and level change that go with them. Every field has a plain
 * getter and setter, and nothing checks that right ≤ total or recomputes accu.
 */
package com.mitevan.quizbank.common.measure.netdata;

/**
 * 本次作答中一个考点的做题数、对题数，以及据此算出的正确率和等级变化
 */
public class NoteIdBean {

    private int note_id;
    private int total;
    private int right;
    /**
     * Whoever fills this in sets accuracy directly. For example, 3 right out of 4 would be 0.75 as
     * a fraction, but this class neither computes nor checks it.
     */
    private double accu;
    private int level;
    /**
     * from and to hold the level before and after this attempt. Equal values mean no change.
     */
    private int from;
    private int to;

    public int getNote_id() {
        return note_id;
    }

    public void setNote_id(int note_id) {
        this.note_id = note_id;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public double getAccu() {
        return accu;
    }

    public void setAccu(double accu) {
        this.accu = accu;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getTo() {
        return to;
    }

    public void setTo(int to) {
        this.to = to;
    }
}
