/*
 * Holds an ability assessment with a predicted score and a rank given as a double ratio.
 */
package com.mitevan.quizbank.model.netdata.homepage;

/**
 * 能力评估：预测分和排名（0 到 1 的比例）
 */
public class AssessmentM {

    private int score;
    private double rank;

    public int getScore() {
        return score;
    }

    public double getRank() {
        return rank;
    }
}
