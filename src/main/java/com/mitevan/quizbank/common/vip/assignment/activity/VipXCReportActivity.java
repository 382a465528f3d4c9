/*
 * Shows the report for one finished exercise. onCreate binds the layout views, wires three buttons
 * to this activity, stores the exerciseId extra in a VipXCReportModel and starts its load with a
 * progress bar. The model is built with this activity as its view, and the IVipXCReportView
 * callbacks fill in the time, accuracy and per-category texts and make sections visible. A click
 * on the video button asks the model for the video analysis URL. A click on either analysis button
 * opens MeasureAnalysisActivity with the model's analysis bean serialized to JSON, showing either
 * all questions or only the wrong ones.
 */
package com.mitevan.quizbank.common.vip.assignment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.activity.MeasureAnalysisActivity;
import com.mitevan.quizbank.common.vip.assignment.bean.VipXCReportCategoryBean;
import com.mitevan.quizbank.common.vip.assignment.model.VipXCReportModel;
import com.mitevan.quizbank.common.vip.view.IVipXCReportView;

import java.util.List;
import java.util.Locale;

/**
 * VIP 行测作业报告（exerciseId）：用时、正确率、各题型统计，进入解析或视频解析 【VIP课】
 */
public class VipXCReportActivity extends BaseActivity implements IVipXCReportView, View.OnClickListener {

    /**
     * Shared with onClick, which reads its exercise id, class name and analysis bean when it
     * builds the analysis intent.
     */
    private VipXCReportModel mModel;
    private View mMainView;
    private TextView mCourseInfoTv;
    private TextView mRealTimeTv;
    private TextView mAverageTimeTv;
    private TextView mAccuracyTv;
    private TextView mSuggestTimeTv;
    private LinearLayout mCategoriesLl;
    private View mVideoBtn;
    private View mButtonsLl;
    private View mErrorBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_xc_report);
        setTitle("练习报告");
        mMainView = findViewById(R.id.vip_xc_report_main);
        mCourseInfoTv = findViewById(R.id.vip_xc_report_course_tv);
        mRealTimeTv = findViewById(R.id.vip_xc_report_real_time_tv);
        mAverageTimeTv = findViewById(R.id.vip_xc_report_average_time_tv);
        mAccuracyTv = findViewById(R.id.vip_xc_report_accuracy_tv);
        mSuggestTimeTv = findViewById(R.id.vip_xc_report_suggest_time_tv);
        mCategoriesLl = findViewById(R.id.vip_xc_report_categories_ll);
        mVideoBtn = findViewById(R.id.vip_xc_report_video);
        mButtonsLl = findViewById(R.id.vip_xc_report_buttons_ll);
        mErrorBtn = findViewById(R.id.vip_xc_report_error_analysis);
        mVideoBtn.setOnClickListener(this);
        mErrorBtn.setOnClickListener(this);
        findViewById(R.id.vip_xc_report_all_analysis).setOnClickListener(this);

        mModel = new VipXCReportModel(this, this);
        // A missing extra gives 0. The id is stored before the load call so that the load has it.
        mModel.mExerciseId = getIntent().getIntExtra("exerciseId", 0);
        mModel.getDataWithProgressBar();
    }

    /**
     * Rounds to whole seconds, then splits them into minutes and two-digit seconds. For example,
     * 125.6 rounds to 126, which gives 2分06秒. Minutes are not capped, so 3700 seconds gives
     * 61分40秒.
     */
    private static String formatTime(double seconds) {
        long s = Math.round(seconds);
        return String.format(Locale.getDefault(), "%d分%02d秒", s / 60, s % 60);
    }

    @Override
    public void showVipCourseInfo(String courseInfo, String lesson, int position) {
        mCourseInfoTv.setText(courseInfo);
    }

    @Override
    public void showRealTime(int realTime, boolean isLastItem) {
        // The int seconds value widens to double for formatTime, so it is shown exactly, with
        // nothing to round.
        mRealTimeTv.setText("实际用时 " + formatTime(realTime));
    }

    @Override
    public void showAverageTime(double averageTime, boolean isLastItem) {
        mAverageTimeTv.setText("平均每题 " + formatTime(averageTime));
    }

    @Override
    public void showAccuracy(double accuracy, boolean isLastItem) {
        // Accuracy is a fraction scaled to a whole percent, so 0.856 shows as 86%. The %% prints a
        // literal percent sign.
        mAccuracyTv.setText(String.format(Locale.getDefault(), "正确率 %.0f%%", accuracy * 100));
    }

    @Override
    public void showSuggestTime(int suggestTime, boolean isLastItem) {
        mSuggestTimeTv.setText("建议用时 " + formatTime(suggestTime));
    }

    @Override
    public void showCategories(List<VipXCReportCategoryBean> categories) {
        // Old rows are cleared first, so a repeated call replaces the list instead of appending to
        // it.
        mCategoriesLl.removeAllViews();
        for (VipXCReportCategoryBean bean : categories) {
            TextView tv = new TextView(this);
            // These padding values are raw pixels, not dp.
            tv.setPadding(0, 8, 0, 8);
            // Each row reads like "name  答对 3/5  用时 1分05秒" for 3 right out of 5 with a duration of
            // 65 seconds.
            tv.setText(bean.getCategory_name() + "  答对 " + bean.getRightNum() + "/" + bean.getTotalNum()
                    + "  用时 " + formatTime(bean.getDuration()));
            mCategoriesLl.addView(tv);
        }
    }

    @Override
    public void showAnswerSheet() {
        mCategoriesLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBottomButtons(double accuracy) {
        mButtonsLl.setVisibility(View.VISIBLE);
        // 全对时没有错题可看
        mErrorBtn.setVisibility(accuracy >= 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showAnalysisVideoIv(boolean isShow) {
        mVideoBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMainView() {
        mMainView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The video button does not depend on the analysis bean, so it is handled before the null
        // check.
        if (v.getId() == R.id.vip_xc_report_video) {
            mModel.getVideoAnalysisUrl();
            return;
        }
        // Both analysis buttons do nothing until the model holds an analysis bean, so taps made
        // before the data arrives are ignored.
        if (mModel.mAnalysisBean == null) {
            return;
        }
        Intent intent = new Intent(this, MeasureAnalysisActivity.class);
        intent.putExtra("analysis_bean", GsonManager.modelToString(mModel.mAnalysisBean));
        // This is true only for the wrong-answer button, so the all-analysis button opens every
        // question.
        intent.putExtra("is_error_only", v.getId() == R.id.vip_xc_report_error_analysis);
        intent.putExtra("paper_name", mModel.mClassName);
        intent.putExtra("paper_type", "vip");
        intent.putExtra("paper_id", mModel.mExerciseId);
        startActivity(intent);
    }
}
