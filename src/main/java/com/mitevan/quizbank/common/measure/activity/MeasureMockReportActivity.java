/*
 * Loads one mock exam's report and fills the shared report layout with score, right count, top and
 * average score, beat percentage and time used, then passes the raw report on to the analysis
 * screen. onCreate reads the paper id, mock id and paper type from the intent, and getData picks
 * one of three requests, whose results come back through this object's RequestCallback methods.
 * requestCompleted stores the parsed model and the raw JSON text in fields that openAnalysis reads
 * later. A failed request shows the network error view, whose refresh runs getData again.
 */
package com.mitevan.quizbank.common.measure.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.YaoguoDateUtils;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.view.NetworkErrorViewListener;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.netdata.MeasureMockReportResp;
import com.mitevan.quizbank.common.measure.network.MeasureRequest;
import com.mitevan.quizbank.common.teachercategory.TeacherCategoryHelp;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 模考报告：得分、对题数、用时、最高分与平均分、考点变化；进入全部解析或错题解析
 */
public class MeasureMockReportActivity extends MeasureReportBaseActivity implements RequestCallback {

    /**
     * Starts as the intent extra (0 when absent) and may be replaced by the paper id the server
     * returns.
     */
    private int mPaperId;
    private int mMockId;
    /**
     * Only "institution" changes the request; any other value, including the "mock" default, goes
     * through the category checks.
     */
    private String mPaperType;
    private MeasureMockReportResp mResp;
    /**
     * Raw response text, forwarded unchanged to the analysis screen under "mock_report".
     */
    private String mRespJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure_report);
        setToolbar();
        setTitle("模考报告");
        mPaperId = getIntent().getIntExtra("paper_id", 0);
        mMockId = getIntent().getIntExtra("mock_id", 0);
        mPaperType = getIntent().getStringExtra("paper_type");
        if (mPaperType == null) {
            mPaperType = "mock";
        }
        getData();
    }

    private void getData() {
        showProgressBarLoading();
        MeasureRequest request = new MeasureRequest(this, this);
        // Institution papers always use the institution request. Otherwise a positive mock id
        // together with the "new_study" exam category or a teacher category uses the new request,
        // and everything else uses the history request by paper id. Example: type "mock" with mock
        // id 0 takes the history request.
        if ("institution".equals(mPaperType)) {
            request.getInstitutionMockExerciseDetail(mPaperId, mMockId);
        } else if (mMockId > 0 && ("new_study".equals(LoginModel.getExamCategory())
                || TeacherCategoryHelp.isTeacherCategory())) {
            request.getNewMockExerciseDetail(mPaperId, mMockId);
        } else {
            request.getHistoryMockExerciseDetail(mPaperId);
        }
    }

    @Override
    public void requestCompleted(JSONObject response, String requestName) {
        hideProgressBarLoading();
        mResp = GsonManager.getModel(response, MeasureMockReportResp.class);
        // A null model or any response_code other than 1 leaves the screen empty, with no error
        // view and no click handlers bound.
        if (mResp == null || mResp.getResponse_code() != 1) {
            return;
        }
        mRespJson = response.toString();
        // Only a positive server paper id overrides the intent value, so a missing one (0) keeps
        // the id from the intent.
        if (mResp.getPaper_id() > 0) {
            mPaperId = mResp.getPaper_id();
        }

        ((TextView) findViewById(R.id.measure_report_paper_name)).setText(mResp.getPaper_name());
        ((TextView) findViewById(R.id.measure_report_right)).setText(
                "得分 " + mResp.getScore() + "，答对 " + mResp.getRight_num() + " 题 / 共 " + mResp.getTotal_num() + " 题");
        // A null summary leaves this line empty. Defeat is taken as a fraction: 0.734 × 100 rounds
        // to 73, shown as "73%".
        MeasureMockReportResp.MockRankBean summary = mResp.getSummary();
        ((TextView) findViewById(R.id.measure_report_accuracy)).setText(summary == null ? "" :
                "最高分 " + summary.getTop_score() + "，平均分 " + summary.getAvg_score()
                        + "，击败 " + Math.round(summary.getDefeat() * 100) + "% 的考生");
        ((TextView) findViewById(R.id.measure_report_duration)).setText(
                "用时 " + YaoguoDateUtils.formatSec(mResp.getDuration()));
        // The mock report has no answer sheet, so the grid from the shared layout is hidden.
        findViewById(R.id.measure_report_sheet_gv).setVisibility(View.GONE);

        // Handlers are bound only after a successful response, so openAnalysis always finds mResp
        // and mRespJson set.
        Button btnAll = findViewById(R.id.measure_report_all_analysis);
        Button btnWrong = findViewById(R.id.measure_report_wrong_analysis);
        btnAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAnalysis(false);
            }
        });
        btnWrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAnalysis(true);
            }
        });

        // The tag passed here differs from the practice report's.
        showNotes(mResp.getNotes(), "from_measure_mock_report");
    }

    private void openAnalysis(boolean isErrorOnly) {
        Intent intent = new Intent(this, MeasureMockAnalysisActivity.class);
        intent.putExtra("paper_id", mPaperId);
        intent.putExtra("mock_id", mMockId);
        intent.putExtra("paper_type", mPaperType);
        intent.putExtra("paper_name", mResp.getPaper_name());
        intent.putExtra("is_error_only", isErrorOnly);
        intent.putExtra("mock_report", mRespJson);
        startActivity(intent);
    }

    @Override
    public void requestCompleted(JSONArray response, String requestName) {
        // An array response carries no report, so only the loading indicator is cleared.
        hideProgressBarLoading();
    }

    @Override
    public void requestEndedWithError(VolleyError error, String requestName) {
        hideProgressBarLoading();
        // Retrying repeats the same request choice, because the fields it depends on are unchanged
        // apart from a possibly updated paper id.
        showNetworkError(new NetworkErrorViewListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
    }
}
