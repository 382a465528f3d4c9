/*
 * View callbacks for the bid exam center, grouped by the request that triggers them: mock report
 * info, mock task report and marking task info. They deliver times, details, PDF links, unlock
 * messages, a no-correction state and materials with questions, or close the screen.
 */
package com.mitevan.quizbank.common.measure.view;

import com.mitevan.lib_basic.base.IBaseView;
import com.mitevan.quizbank.common.measure.bean.MeasureBidCorrectReportBean;
import com.mitevan.quizbank.common.measure.netdata.MeasureBidMockResp;
import com.mitevan.quizbank.common.measure.netdata.MeasureBidResp;

/**
 * 测评竞标考中心View层接口
 */
public interface IMeasureBidView extends IBaseView{

    /**
     * 获取竞标考模拟报告信息请求回调接口
     * */
    void showMockTime(String sportLabel);
    void showMockDetail(MeasureBidMockResp resp);
    void finishMeasureBidActivity();

    /**
     * 竞标考模拟任务报告请求回调接口
     * */
    void resetCorrectReport(MeasureBidCorrectReportBean measureBidCorrectReportBean);
    void paperPdf(String remindUrl);
    void unLockReportSuccess(String message);
    void shenlunPaperPdf(String remindUrl);

    /**
     * 获取竞标考批阅任务信息回调接口
     * */
    void compositionPdf(String remindUrl);
    void showNoCorrect();
    void showMaterialsAndQuestions(MeasureBidResp measureBidResp);

}
