/*
 * Read-only holder for a response code and three lists of UserExamInfoModel, all exposed through
 * getters; the class never assigns its fields, so an instance made with new holds 0 and null
 * lists.
 */
package com.mitevan.lib_login.model.netdata;

import java.util.ArrayList;

public class ExamListResp {
    int response_code;
    /**
     * 用户当前考试
     */
    ArrayList<UserExamInfoModel> exams;
    /**
     * 笔试所有考试
     */
    ArrayList<UserExamInfoModel> written_exams;
    /**
     * 面试所有考试
     */
    ArrayList<UserExamInfoModel> interview_exams;

    public ArrayList<UserExamInfoModel> getExams() {
        return exams;
    }

    public ArrayList<UserExamInfoModel> getInterview_exams() {
        return interview_exams;
    }

    public int getResponse_code() {
        return response_code;
    }

    public ArrayList<UserExamInfoModel> getWritten_exams() {
        return written_exams;
    }
}
