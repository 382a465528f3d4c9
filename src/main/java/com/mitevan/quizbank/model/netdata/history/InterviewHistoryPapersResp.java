/*
 * Response holding a code and a list of InterviewRecordListItemBean items; getList returns the
 * stored list directly, so a caller changing it changes this object.
 */
package com.mitevan.quizbank.model.netdata.history;

import com.mitevan.quizbank.common.interview.netdata.InterviewRecordListItemBean;

import java.util.ArrayList;

/**
 * 面试-历史试卷记录列表
 */
public class InterviewHistoryPapersResp {

    int response_code;
    ArrayList<InterviewRecordListItemBean> list;

    public ArrayList<InterviewRecordListItemBean> getList() {
        return list;
    }

    public int getResponse_code() {
        return response_code;
    }
}
