package com.mitevan.quizbank.common.vip.exercise.view;

/**
 * Report screen. Several show methods take isVipUser so the view decides what a non-VIP user sees.
 */
public interface IVipExerciseReportView extends IVipExerciseBaseView {

    void showMainView();

    void showAnalysisVideoIv(boolean isShow);

    void showSuggestTime(int suggestTime, boolean isVipUser);

    void showAverageTime(double averageTime, boolean isVipUser);

    void showRealTime(int realTime, boolean isVipUser);

    void showAccuracy(double accuracy, boolean isVipUser);

    /**
     * Overload that takes accuracy, beside the one without it.
     */
    void showBottomButtons(double accuracy);

    void showBottomButtons();

    void showExerciseAnswer();

    void showAllNetAllRightFastTime(int fastest);

    void showVipCourseInfo(String courseCell, String lesson, int sectionId);

}
