/*
 * Shows the comprehensive evaluation screen. It binds its views, then creates SYDWEvaluationModel
 * with itself as the view. The model calls back through the ISYDWEvaluationView methods to fill in
 * the score, rank, study days, time, question counts, accuracy, a history line chart, statistics
 * text and a category tree. Several callbacks read score, rank and learning days from the model's
 * fields rather than from their arguments. Back press and the home button go through
 * CommonModel.checkUmengShare, whose onShare callback, like the share menu item, calls the model's
 * share method with a source string.
 */
package com.mitevan.quizbank.common.shiyedanwei.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;

import com.mitevan.lib_basic.ContextUtil;
import com.mitevan.lib_basic.UmengManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.shiyedanwei.iview.ISYDWEvaluationView;
import com.mitevan.quizbank.common.shiyedanwei.model.SYDWEvaluationModel;
import com.mitevan.quizbank.common.tree.TreeEvaluateHolder;
import com.mitevan.quizbank.common.tree.TreeEvaluateHolderManager;
import com.mitevan.quizbank.common.tree.TreeRespBean;
import com.mitevan.quizbank.model.business.CommonModel;
import com.mitevan.quizbank.model.netdata.evaluation.HistoryScoreM;
import com.db.chart.Tools;
import com.db.chart.model.LineSet;
import com.db.chart.view.AxisController;
import com.db.chart.view.ChartView;
import com.db.chart.view.LineChartView;

import java.util.ArrayList;

/**
 * 综合评估
 */
public class SYDWEvaluationActivity extends BaseActivity implements ISYDWEvaluationView {

    /**
     * Created in initData with this activity as both context and view; it holds mScore, mRank and
     * mLearningDays, which the show methods read directly.
     */
    private SYDWEvaluationModel mModel;

    public ScrollView mSvMain;
    /**
     * Parent into which showHierarchys has TreeEvaluateHolderManager build the category tree.
     */
    private LinearLayout mContainer;
    private TextView mTvScore, mTvTotalNum, mTvLearningDays, mTvTotalTime;
    private TextView mTvTotalQuestions, mTvAvarageQuestions, mTvAccuracy, mTvAvarageAccuracy;
    private TextView mTvSummarySource, mTvCalculationBasis, mTvSummaryDate;
    private LineChartView mLineChart;
    /**
     * History section, set visible in the shown code only at the end of showHistoryForecastScore,
     * after the chart is drawn.
     */
    private LinearLayout mLlHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sydw_evaluation);
        // Views are bound before the model is created and asked for data, because every view
        // callback writes into these fields and would find them null otherwise.
        initView();
        initData();
    }

    private void initData() {
        mModel = new SYDWEvaluationModel(this, this);
        mModel.getData();
    }

    private void initView() {
        mLineChart = (LineChartView) findViewById(R.id.linechart);
        mTvScore = (TextView) findViewById(R.id.evaluation_score_tv);
        mTvTotalNum = (TextView) findViewById(R.id.evaluation_rank_total_num_tv);
        mTvLearningDays = (TextView) findViewById(R.id.evaluation_learningdays_tv);
        mTvTotalTime = (TextView) findViewById(R.id.evaluation_totaltime_tv);
        mTvTotalQuestions = (TextView) findViewById(R.id.evaluation_totalquestions_tv);
        mTvAvarageQuestions = (TextView) findViewById(R.id.evaluation_avaragequestions_tv);
        mTvAccuracy = (TextView) findViewById(R.id.evaluation_accuracy_tv);
        mTvAvarageAccuracy = (TextView) findViewById(R.id.evaluation_avarageaccuracy_tv);
        mLlHistory = (LinearLayout) findViewById(R.id.evaluation_history_ll);
        mTvSummarySource = (TextView) findViewById(R.id.evaluation_summarysource);
        mTvCalculationBasis = (TextView) findViewById(R.id.evaluation_calculationbasis);
        mTvSummaryDate = (TextView) findViewById(R.id.evaluation_summarydate);
        mSvMain = (ScrollView) findViewById(R.id.evaluation_sv);
        mContainer = (LinearLayout) findViewById(R.id.category_container);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UmengManager.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back press is handed to checkUmengShare; the share, tagged "mine_float", runs only if
        // that check calls onShare.
        CommonModel.checkUmengShare(this, new CommonModel.ShareCheckListener() {
            @Override
            public void onShare() {
                mModel.setUmengShare(SYDWEvaluationActivity.this,
                        "mine_float");    // 分享
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps a repeated menu creation from adding a second share item.
        menu.clear();

        // The title text is also how onOptionsItemSelected recognises this item, so both literals
        // must stay identical.
        MenuItem menuItem = menu.add("分享");
        menuItem.setIcon(R.drawable.quiz_share);
        MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //点击x返回按钮
        if (item.getItemId() == android.R.id.home) {
            CommonModel.checkUmengShare(this, new CommonModel.ShareCheckListener() {
                @Override
                public void onShare() {
                    mModel.setUmengShare(SYDWEvaluationActivity.this,
                            "mine_float");// 分享
                }
            });
        } else if ("分享".equals(item.getTitle())) {
            mModel.setUmengShare(SYDWEvaluationActivity.this, "mine_menu");  // 分享
        }
        // Returns false in every branch, including after an item has been handled.
        return false;
    }

    @Override
    public void showForecastScore(String usersCount, int questionsTotal) {
        // Below 100 answered questions, the score is replaced by a tip string at 16sp and the rank
        // line is made INVISIBLE, which keeps its space in the layout.
        if (questionsTotal < 100) {
            String strNotEnough = ContextUtil.getContext().getResources().getString(R.string.evaluation_not_enough_tip);
            mTvScore.setText(strNotEnough);
            mTvScore.setTextSize(16);

            mTvTotalNum.setVisibility(View.INVISIBLE);
        } else {
            // Score and rank come from the model's fields, not from the arguments; only usersCount
            // is passed in.
            mTvScore.setText(String.valueOf(mModel.mScore));
            String rate = Utils.rateToPercent(mModel.mRank);
            String evaluationRank = getResources().getString(R.string.evaluation_rank);
            evaluationRank = String.format(evaluationRank, rate, usersCount);
            SpannableString span = new SpannableString(evaluationRank);
            // The first span assumes the formatted text places rate at index 3: with rate "12%" it
            // colours indices 3 to 6 (end 7 exclusive), one character past the rate itself.
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.vip_green)),
                    3, 3 + 1 + rate.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The second span colours the last usersCount.length() characters, so it relies on the
            // format string ending with the user count.
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.vip_green)),
                    evaluationRank.length() - usersCount.length(), evaluationRank.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvTotalNum.setText(span);
        }
    }

    @Override
    public void showLearningDays() {
        mTvLearningDays.setText(mModel.mLearningDays + "天");
    }

    @Override
    public void showDuration(int duration) {
        // Integer division truncates: 125 gives "2分钟" and any value under 60 gives "0分钟".
        mTvTotalTime.setText(duration / 60 + "分钟");
    }

    @Override
    public void showTotalQuestions(int totalQuestions, int averageQuestions) {
        mTvTotalQuestions.setText(String.valueOf(totalQuestions));
        mTvAvarageQuestions.setText(" / " + averageQuestions);
    }

    @Override
    public void showAccuracy(float accuracy, float averageAccuracy, int questionsTotal) {
        // Uses the same 100-question threshold as showForecastScore; the user's own accuracy
        // becomes "-" while the average is still shown.
        if (questionsTotal < 100) {
            mTvAccuracy.setText("-");
        } else {
            // Math.round on a float yields an int: 0.876f becomes 87.6, rounds to 88 and is shown
            // as "88%".
            mTvAccuracy.setText(Math.round(accuracy * 100) / 1 + "%");
        }
        mTvAvarageAccuracy.setText(" / " + Math.round(averageAccuracy * 100) / 1 + "%");
    }

    @Override
    public void showHistoryForecastScore(ArrayList<HistoryScoreM> historyScoreMs) {
        // length defaults to 1, so with null or empty history the chart draws only the first
        // placeholder point.
        int length = 1;
        // Seven slots are pre-filled with blank labels and zero scores, so with fewer history
        // entries the chart still gets seven x positions.
        String[] date = new String[]{"", "", "", "", "", "", ""};
        float[] score = new float[]{
                0f, 0f, 0f, 0f, 0f, 0f, 0f
        };
        if (historyScoreMs != null && historyScoreMs.size() != 0) {
            length = historyScoreMs.size();
            for (int i = 0; i < length; i++) {
                HistoryScoreM historyScoreM = historyScoreMs.get(i);
                // A null entry keeps its blank label and zero score rather than being skipped, so
                // later entries stay at their own index.
                if (historyScoreM != null) {
                    String historyDate = historyScoreM.getDate();
                    int historyScore = historyScoreM.getScore();
                    // Each date is passed to Utils.switchDate with the pattern "MM-dd" to form the
                    // x label.
                    date[i] = Utils.switchDate(historyDate, "MM-dd");
                    score[i] = historyScore;
                }
            }
        }

        Paint gridPaint = new Paint();
        gridPaint.setColor(getResources().getColor(R.color.common_line));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(Tools.fromDpToPx(0.75f));

        // Clears the chart before the new set is added, so a repeated call does not leave an
        // earlier line behind.
        mLineChart.reset();

        LineSet dataSet = new LineSet();
        dataSet.addEntries(date, score);

        //是否平滑
        dataSet.setSmooth(true);

        dataSet.setDashed(false);
        // beginAt(0).endAt(length) limits the drawn line to the real entries; for example, three
        // history items draw indices 0 to 2, while the four blank slots only take up x space.
        dataSet.setDots(true)
                .setDotsColor(getResources().getColor(R.color.evaluation_diagram_line))
                .setDotsRadius(Tools.fromDpToPx(4f))
                .setDotsStrokeThickness(Tools.fromDpToPx(2f))
                .setDotsStrokeColor(getResources().getColor(R.color.evaluation_diagram_line))
                .setColor(getResources().getColor(R.color.evaluation_diagram_line))
                .setThickness(Tools.fromDpToPx(3f))
                .beginAt(0)
                .endAt(length);

        mLineChart.addData(dataSet);

        // The y axis is fixed from 0 to 100 with a step of 20, whatever the scores are.
        mLineChart.setBorderSpacing(Tools.fromDpToPx(0f))
                .setGrid(ChartView.GridType.FULL, gridPaint)
                .setXAxis(false)
                .setXLabels(AxisController.LabelPosition.OUTSIDE)
                .setYAxis(false)
                .setYLabels(AxisController.LabelPosition.OUTSIDE)
                .setAxisBorderValues(0, 100, 20)
                .show();

        mLlHistory.setVisibility(View.VISIBLE);
    }

    @Override
    public void showStatics(String summarySource, String calculationBasis, String summaryDate) {
        mTvSummarySource.setText("统计来源: " + summarySource);
        mTvCalculationBasis.setText("计算根据: " + calculationBasis);
        mTvSummaryDate.setText("报告时间: " + summaryDate);
    }

    @Override
    public void showHierarchys(ArrayList<TreeRespBean> treeRespBeens) {
        // A null or empty tree returns early and leaves the container as it was.
        if (treeRespBeens == null || treeRespBeens.size() == 0) {
            return;
        }

        // A new manager is created on each call, with mContainer as the parent and "evaluation" as
        // its key string.
        TreeEvaluateHolderManager manager = new TreeEvaluateHolderManager(this, mContainer, "evaluation");

        manager.setTreeList(treeRespBeens)
                .setHolder(TreeEvaluateHolder.class)
                .show();
    }
}
