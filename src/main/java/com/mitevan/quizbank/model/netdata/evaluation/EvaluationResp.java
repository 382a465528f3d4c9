/*
 * Holds a progress evaluation as plain read-only fields: rank, score, study days and time,
 * question counts, own and average accuracy, a note hierarchy tree, past scores, and three strings
 * describing where the summary comes from and how it was computed. Every getter returns the stored
 * field itself, so callers share the same lists and any change they make to them is seen by every
 * other reader.
 */
package com.mitevan.quizbank.model.netdata.evaluation;

import com.mitevan.quizbank.common.tree.TreeRespBean;

import java.util.ArrayList;

/**
 * 进度评估
 */
public class EvaluationResp {

    private int response_code;
    /**
     * Stored as a float, unlike score, so a fractional rank value comes through without rounding.
     */
    private float rank;
    private int score;
    private int learning_days;
    private int total_time;
    private int total_questions;
    private int avarage_questions;
    private float accuracy;
    /**
     * Nodes come from the shared tree bean, so this list can go to the same tree code as the home
     * page hierarchy.
     */
    private float avarage_accuracy;
    private ArrayList<TreeRespBean> note_hierarchy;
    /**
     * Stays null if the response has no history_score key; callers must check before iterating.
     */
    private ArrayList<HistoryScoreM> history_score;
    private String summary_source;
    private String calculation_basis;
    private String summary_date;

    public int getResponse_code() {
        return response_code;
    }

    public float getRank() {
        return rank;
    }

    public int getScore() {
        return score;
    }

    public int getLearning_days() {
        return learning_days;
    }

    public int getTotal_time() {
        return total_time;
    }

    public int getTotal_questions() {
        return total_questions;
    }

    public int getAvarage_questions() {
        return avarage_questions;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public float getAvarage_accuracy() {
        return avarage_accuracy;
    }

    public ArrayList<TreeRespBean> getNote_hierarchy() {
        return note_hierarchy;
    }

    public ArrayList<HistoryScoreM> getHistory_score() {
        return history_score;
    }

    public String getSummary_source() {
        return summary_source;
    }

    public String getCalculation_basis() {
        return calculation_basis;
    }

    public String getSummary_date() {
        return summary_date;
    }
}
