/*
 * Wraps a MeasureMockReportResp.MockRankBean summary together with its response_code. The class
 * only stores and returns these values, and getSummary yields null if the summary was never set.
 */
package com.mitevan.quizbank.common.mock.netdata;

import com.mitevan.quizbank.common.measure.netdata.MeasureMockReportResp;

/**
 * 历史模拟--历史折线图
 */

public class MockLineResp {

    private MeasureMockReportResp.MockRankBean summary;
    private int response_code;

    public MeasureMockReportResp.MockRankBean getSummary() {
        return summary;
    }

    public int getResponse_code() {
        return response_code;
    }

    public void setSummary(MeasureMockReportResp.MockRankBean summary) {
        this.summary = summary;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }
}
