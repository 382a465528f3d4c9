package com.mitevan.quizbank.common.shiyedanwei.iview;

import com.mitevan.quizbank.common.shiyedanwei.base.ISYDWBaseView;
import com.mitevan.quizbank.common.tree.TreeRespBean;
import com.mitevan.quizbank.model.netdata.evaluation.HistoryScoreM;

import java.util.ArrayList;

/**
 * 学习评估接口
 */
public interface ISYDWEvaluationView extends ISYDWBaseView {

    /*学习天数*/
    void showLearningDays();

    /*左上角模拟得分预测*/
    void showForecastScore(String summarySource, int totalQuestions);

    /*刷题时长*/
    void showDuration(int totalTime);

    /*刷题量*/
    void showTotalQuestions(int questions, int avgQuestions);

    /*正确率*/
    void showAccuracy(float accuracy, float avgAccuracy, int totalQuestions);

    /*题海分布*/
    void showHierarchys(ArrayList<TreeRespBean> response);

    /*历史得分预测*/
    void showHistoryForecastScore(ArrayList<HistoryScoreM> response);

    /*学习评估中统计的底部说明*/
    void showStatics(String summarySource,String calculationBasis, String summaryDate);
}
