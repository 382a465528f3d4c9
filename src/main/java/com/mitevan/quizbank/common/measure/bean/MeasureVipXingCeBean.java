/*
 * Holds one exercise of questions: its directions text, duration, exercise name and question list.
 */
package com.mitevan.quizbank.common.measure.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MeasureVipXingCeBean {
    private String directions;
    private int duration;
    private String exercise_name;
    /**
     * Gson reads the list from the key ygQuestions, or from questions or question when one of
     * those is used instead. If several are present, the last one read wins, and serialization
     * always writes ygQuestions.
     */
    @SerializedName(value = "ygQuestions", alternate = {"questions", "question"})
    private List<MeasureQuestionBean> ygQuestions;

    public String getDirections() {
        return directions;
    }

    public int getDuration() {
        return duration;
    }

    public String getExercise_name() {
        return exercise_name;
    }

    public List<MeasureQuestionBean> getYgQuestions() {
        return ygQuestions;
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setExercise_name(String exercise_name) {
        this.exercise_name = exercise_name;
    }

    public void setYgQuestions(List<MeasureQuestionBean> ygQuestions) {
        this.ygQuestions = ygQuestions;
    }
}
