/*
 * Callbacks for a mock report screen. They cover a line chart of user and average scores for each
 * x label, two lists filled through adapters, an option to hide the join button, and an
 * empty-state call for each of the three sections.
 */
package com.mitevan.quizbank.common.mock.view;

import com.mitevan.lib_basic.base.IBaseView;
import com.mitevan.quizbank.common.mock.adapter.MockItemJoinAdapter;
import com.mitevan.quizbank.common.mock.adapter.MockItemPastPeriodAdapter;

public interface IMockReport extends IBaseView {
    void showLineChart(String[] xValues, float[] userScores, float[] avgScores);
    void fullMockPracticeList(MockItemJoinAdapter adapter);
    void fullPastPeriodList(MockItemPastPeriodAdapter adapter);
    void goneJoinBtn();
    void showEmptyLineChart();
    void showEmptyMockPracticeView();
    void showEmptyPastPeriodView();
}
