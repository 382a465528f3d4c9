/*
 * Callback for report screens to show each exam point's level change, with a tag naming the page
 * that opened the report.
 */
package com.mitevan.quizbank.common.measure.view;

import com.mitevan.quizbank.common.measure.bean.MeasureNotesBean;

import java.util.List;

/**
 * 报告页：显示考点等级变化
 */
public interface IMeasureReportBaseView {

    void showNotes(List<MeasureNotesBean> notes, String fromPage);
}
