/*
 * Holds the parsed single mock practice reply: a response_code and a list of MockPracticeBean.
 * getList returns null if the list was never set.
 */
package com.mitevan.quizbank.common.mock.netdata;

import com.mitevan.quizbank.common.mock.bean.MockPracticeBean;

import java.util.List;

/**
 * [单次模拟]列表 数据类
 */

public class MockPracticeResp {
    private int response_code;
    private List<MockPracticeBean> list;

    public List<MockPracticeBean> getList() {
        return list;
    }

    public int getResponse_code() {
        return response_code;
    }

    public void setList(List<MockPracticeBean> list) {
        this.list = list;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }
}
