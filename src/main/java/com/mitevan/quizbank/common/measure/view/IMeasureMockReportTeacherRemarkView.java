package com.mitevan.quizbank.common.measure.view;

import com.mitevan.quizbank.common.measure.netdata.MeasureMockReportTeacherRemarkResp;

/**
 * 用于导师点评Activity的View层接口
 */
public interface IMeasureMockReportTeacherRemarkView extends IMeasureBaseView {

    void showTeacherRemark(MeasureMockReportTeacherRemarkResp resp);

    /**
     * Receives the order number used to open its order page.
     */
    void skipToOrderInfoActivity(int orderNum);

}
