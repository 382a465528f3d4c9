/*
 * Data holder for an exercise-start reply: directions, level, the questions, a response code and a
 * suggested time, read from JSON keys that match the field names as written.
 */
package com.mitevan.quizbank.common.vip.exercise.netdata;

public class VipSSExerciseResp {

    /**
     * directions : 作答要求
     * suggest_time : 建议时长
     */

    private String directions;
    private int level;
    /**
     * The questions come as a single String rather than as parsed items.
     */
    private String questions;
    private int response_code;
    private int suggest_time;

    public String getDirections() {
        return directions;
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getQuestions() {
        return questions;
    }

    public void setQuestions(String questions) {
        this.questions = questions;
    }

    public int getResponse_code() {
        return response_code;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public int getSuggest_time() {
        return suggest_time;
    }

    public void setSuggest_time(int suggest_time) {
        this.suggest_time = suggest_time;
    }
}
