/*
 * Callback for the question screen: show the questions in a pager, or alert that a timed practice
 * has run out of time.
 */
package com.mitevan.quizbank.common.measure.view;

import com.mitevan.quizbank.common.measure.bean.MeasureQuestionBean;

import java.util.List;

/**
 * 做题页：题目到达后显示，限时练习时间到时提醒
 */
public interface IMeasureView extends IMeasureBaseView {

    void showViewPager(List<MeasureQuestionBean> questions);

    void showTimeOutAlert(int questionCount);
}
