/*
 * Holds the exam list response: a response code and the user's exams, each an ExamItemModel; the
 * list stays null if the response leaves it out.
 */
package com.mitevan.quizbank.model.netdata.exam;

import java.util.ArrayList;

/**
 * 考试列表（exam_list）
 */
public class ExamDetailModel {

    private int response_code;
    private ArrayList<ExamItemModel> exams;

    public int getResponse_code() {
        return response_code;
    }

    public ArrayList<ExamItemModel> getExams() {
        return exams;
    }
}
