/*
 * Lists the callbacks VipXCReportActivity implements to show a 行测 report. They cover course info,
 * real, average and suggested times, accuracy, category rows, an answer sheet, bottom buttons, a
 * video entry and the main view.
 */
package com.mitevan.quizbank.common.vip.view;

import com.mitevan.quizbank.common.vip.assignment.bean.VipXCReportCategoryBean;

import java.util.List;

/**
 * VIP 行测报告 View
 */
public interface IVipXCReportView extends IVipBaseView {

    void showVipCourseInfo(String courseInfo, String lesson, int position);

    void showRealTime(int realTime, boolean isLastItem);

    void showAverageTime(double averageTime, boolean isLastItem);

    void showAccuracy(double accuracy, boolean isLastItem);

    /**
     * The implementer rebuilds its rows from this list on each call.
     */
    void showCategories(List<VipXCReportCategoryBean> categories);

    void showAnswerSheet();

    /**
     * The accuracy is passed in so the implementer can hide the wrong-answer button when the score
     * is full, which the activity checks as accuracy >= 1.
     */
    void showBottomButtons(double accuracy);

    void showSuggestTime(int suggestTime, boolean isLastItem);

    void showAnalysisVideoIv(boolean isShow);

    void showMainView();
}
