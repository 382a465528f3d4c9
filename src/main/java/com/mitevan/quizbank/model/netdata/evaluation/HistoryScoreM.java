/*
 * Pairs a date kept as a string with an integer score, both exposed through getters only.
 */
package com.mitevan.quizbank.model.netdata.evaluation;

public class HistoryScoreM {

    String date;
    int score;

    public String getDate() {
        return date;
    }

    public int getScore() {
        return score;
    }
}
