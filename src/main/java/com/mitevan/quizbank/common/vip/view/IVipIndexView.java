/*
 * Lists the callbacks the VIP home screen implements, on top of the base loading and error view.
 * They fill the name and header from local data, reveal the container, show homework and message
 * counts, and show class and exercise times as strings.
 */
package com.mitevan.quizbank.common.vip.view;

/**
 * VIP课 首页 View 【VIP课】
 */
public interface IVipIndexView extends IVipBaseView {

    void updateViewByLocalData(String name, String headerContent);

    void showContainerView();

    void showHomeworkTips(int homeworkCount);

    void showMessageTips(int messageCount);

    void showClassDate(String startTime);

    void showExerciseDate(String endTime);
}
