/*
 * Declares the display callbacks of an evaluation screen: a forecast score given as text with an
 * int count of past exams, a history score list, accuracy rates as floats, answer time in seconds,
 * question totals, statistics as three strings, learning days with no argument, and a list of
 * hierarchy tree nodes.
 */
package com.mitevan.quizbank.iview;

import com.mitevan.lib_basic.base.IBaseView;
import com.mitevan.quizbank.common.tree.TreeRespBean;
import com.mitevan.quizbank.model.netdata.evaluation.HistoryScoreM;

import java.util.ArrayList;

public interface IEvaluationView extends IBaseView {
    /**
     * 设置预测分数
     */
    void showForecastScore(String score, int historyExamNum);

    /**
     * 设置历史考试成绩
     */
    void showHistoryForecastScore(ArrayList<HistoryScoreM> historyForecastScore);

    /**
     * 设置全部正确率/平均正确率/做题数
     */
    void showAccuracy(float accuracy, float avgAccuracy, int count);

    /**
     * 设置答题时间
     */
    void showDuration(int durationSec);

    /**
     * 设置题目总数/正确题数
     */
    void showTotalQuestions(int total, int correctCount);

    /**
     * 设置统计信息
     */
    void showStatics(String percentage, String practice, String total);

    /**
     * 设置学习天数
     */
    void showLearningDays();

    /**
     * 设置层级
     */
    void showHierarchys(ArrayList<TreeRespBean> hierarchys);
}
