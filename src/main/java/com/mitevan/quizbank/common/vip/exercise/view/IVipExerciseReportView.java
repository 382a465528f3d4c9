package com.mitevan.quizbank.common.vip.exercise.view;

/**
 * Report screen. Several show methods take isLastItem so the view leaves out the separator under
 * the last row.
 */
public interface IVipExerciseReportView extends IVipExerciseBaseView {

    void showMainView();

    void showAnalysisVideoIv(boolean isShow);

    void showSuggestTime(int suggestTime, boolean isLastItem);

    void showAverageTime(double averageTime, boolean isLastItem);

    void showRealTime(int realTime, boolean isLastItem);

    void showAccuracy(double accuracy, boolean isLastItem);

    /**
     * Overload that takes accuracy, beside the one without it.
     */
    void showBottomButtons(double accuracy);

    void showBottomButtons();

    void showExerciseAnswer();

    void showAllNetAllRightFastTime(int fastest);

    void showVipCourseInfo(String courseCell, String lesson, int position);

}
