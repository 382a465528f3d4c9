/*
 * One submitted answer for a single question of a paper. The bean has setters but no getters, so
 * its values can only be read reflectively, for example by a JSON serializer.
 */
package com.mitevan.quizbank.common.measure.bean;

/**
 * 申论提交答案：每题一条
 */
public class MeasureBidSubmitBean {

    private int paper_id;
    private int question_id;
    private String answer;
    private String duration;
    private String reading_time;

    public void setPaper_id(int paper_id) {
        this.paper_id = paper_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setReading_time(String reading_time) {
        this.reading_time = reading_time;
    }
}
