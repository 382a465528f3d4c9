/*
 * View callbacks a presenter uses to fill a bid exam report screen. It supplies the paper name,
 * the actual, submit and suggested times, the top, average and total scores and the report status.
 * It also supplies defeat text, a line chart and a bar chart, an ad, a notice, upgrade prompts and
 * a paper id handed back to the screen.
 */
package com.mitevan.quizbank.common.measure.view;

import com.mitevan.lib_basic.base.IBaseView;
import com.mitevan.quizbank.common.measure.adapter.MeasureBidReportAdapter;

public interface IMeasureBidReportView extends IBaseView {

    void showUp(boolean shouldShow, boolean real_score_has_value);

    void showUpAlert(boolean shouldShow, boolean real_score_has_value);

    void showPaperName(String mock_title);

    void showContent(boolean measure_show_all_details);

    void showNotice(String measureAdminNotice, boolean show);

    void showActualTime(String actualTime);

    void showSubmitTime(String submitTime);

    void showSuggestTime(String suggest_time);

    void showTopScore(String max_score);

    void showAvgScore(String avg_score);

    void reportStatus(String reportStatus);

    void showTotalScore(String total_score);

    void showLineChart(String[] xValue, float[] yValue1, float[] yValue2);

    void showBarChart(float[] dimensionScore);

    void callBackPaperId(int paper_id);

    void showAd(String imageUrl, int mStatus);

    void showDefeat(String defeat);

    void showMeasureCondition(MeasureBidReportAdapter mMeasureBidReportAdapter);

}
