/*
 * Holds one exam entry with its id, name and date. The date stays a raw string, so any countdown
 * must parse it itself.
 */
package com.mitevan.quizbank.model.netdata.exam;

/**
 * 一场考试：名称和日期（yyyy-MM-dd）
 */
public class ExamItemModel {

    private int exam_id;
    private String name;
    private String date;

    public int getExam_id() {
        return exam_id;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }
}
