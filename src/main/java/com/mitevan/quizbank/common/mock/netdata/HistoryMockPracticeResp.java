/*
 * Holds the parsed history mock practice reply: a response_code and a list of
 * HistoryMockPracticeBean, read and written through plain accessors. getList returns null if the
 * list was never set.
 */
package com.mitevan.quizbank.common.mock.netdata;

import com.mitevan.quizbank.common.mock.bean.HistoryMockPracticeBean;

import java.util.List;

/**
 * [历史模拟]列表 数据类
 */

public class HistoryMockPracticeResp {
    private int response_code;
    private List<HistoryMockPracticeBean> list;

    public List<HistoryMockPracticeBean> getList() {
        return list;
    }

    public int getResponse_code() {
        return response_code;
    }

    public void setList(List<HistoryMockPracticeBean> list) {
        this.list = list;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }
}
