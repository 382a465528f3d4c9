/*
 * Shows a practice report. It fetches one paper's history detail and rebuilds it as one flat
 * question list, with a description page before each category, plus an answer list aligned to it
 * by position. From those lists it counts right answers and fills the report text and an
 * answer-sheet grid. buildAnalysis must run before showReport, since showReport and openAnalysis
 * both read the mAnalysisBean it creates. openAnalysis serializes that bean into the intent for
 * the analysis screen; both buttons and onMsgArrive lead there, and network errors show a retry
 * view that calls getData again.
 */
package com.mitevan.quizbank.common.measure.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.MsgListener;
import com.mitevan.lib_basic.YaoguoDateUtils;
import com.mitevan.lib_basic.customui.ExpandableHeightGridView;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.view.NetworkErrorViewListener;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.google.gson.reflect.TypeToken;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.adapter.MeasureReportSheetAdapter;
import com.mitevan.quizbank.common.measure.bean.MeasureAnalysisBean;
import com.mitevan.quizbank.common.measure.bean.MeasureAnswerBean;
import com.mitevan.quizbank.common.measure.bean.MeasureCategoryBean;
import com.mitevan.quizbank.common.measure.bean.MeasureNotesBean;
import com.mitevan.quizbank.common.measure.bean.MeasureQuestionBean;
import com.mitevan.quizbank.common.measure.bean.MeasureTabBean;
import com.mitevan.quizbank.common.measure.network.MeasureRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 练习报告：对题数、正确率、用时、答题卡、考点变化；进入全部解析或错题解析
 */
public class MeasureReportActivity extends MeasureReportBaseActivity implements MsgListener, RequestCallback {

    private int mPaperId;
    private String mPaperType;
    /**
     * Taken from the intent; replaced by the response's "name" only when missing or empty.
     */
    private String mPaperName;
    /**
     * 含科目描述页的题目与答案，位置一一对应，交给解析页
     */
    private MeasureAnalysisBean mAnalysisBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure_report);
        setToolbar();
        setTitle("练习报告");
        mPaperId = getIntent().getIntExtra("paper_id", 0);
        mPaperType = getIntent().getStringExtra("paper_type");
        mPaperName = getIntent().getStringExtra("paper_name");
        getData();
    }

    private void getData() {
        showProgressBarLoading();
        new MeasureRequest(this, this).getHistoryExerciseDetail(mPaperId, mPaperType);
    }

    @Override
    public void requestCompleted(JSONObject response, String requestName) {
        hideProgressBarLoading();
        // The code is checked on the raw JSON before parsing, so a failed response stops here with
        // nothing drawn.
        if (response == null || response.optInt("response_code") != 1) {
            return;
        }
        MeasureAnalysisBean bean = GsonManager.getModel(response, MeasureAnalysisBean.class);
        if (bean == null) {
            return;
        }
        if (mPaperName == null || mPaperName.length() == 0) {
            mPaperName = response.optString("name");
        }
        // Must come before showReport, which reads the bean built here.
        buildAnalysis(bean);
        showReport(response.optInt("duration"));

        JSONArray notes = response.optJSONArray("notes");
        // A response without "notes" passes a null list.
        List<MeasureNotesBean> notesList = notes == null ? null : GsonManager.getModel(
                notes.toString(), new TypeToken<List<MeasureNotesBean>>() {
                }.getType());
        showNotes(notesList, "from_measure_report");
    }

    /**
     * 按科目排成一列：科目描述页配空答案，每题配上 id 相同的答案（没有即未作答）
     */
    private void buildAnalysis(MeasureAnalysisBean bean) {
        List<MeasureQuestionBean> questions = new ArrayList<>();
        List<MeasureTabBean> tabs = new ArrayList<>();
        List<MeasureCategoryBean> categorys = bean.getCategorys();
        // Top-level answers go in first and each category's answers are appended, so one pooled
        // list is searched. When two answers share an id, the first one in this order wins.
        List<MeasureAnswerBean> allAnswers = new ArrayList<>();
        if (bean.getAnswers() != null) {
            allAnswers.addAll(bean.getAnswers());
        }

        // A non-empty category list takes priority; top-level questions are used only when
        // categories are null or empty, and then no tabs or description pages are made.
        if (categorys != null && categorys.size() > 0) {
            for (int i = 0; i < categorys.size(); i++) {
                MeasureCategoryBean category = categorys.get(i);
                // A skipped category gets neither a tab nor a description page.
                if (category == null || category.getQuestions() == null) {
                    continue;
                }
                MeasureTabBean tab = new MeasureTabBean();
                tab.setId(category.getId());
                tab.setName(category.getName());
                // A tab points at its description page in the flat list. Example: categories of 3
                // and 2 questions give desc,q,q,q,desc,q,q with tabs at 0 and 4.
                tab.setPosition(questions.size());
                tabs.add(tab);

                MeasureQuestionBean desc = new MeasureQuestionBean();
                desc.setYgDesc(true);
                desc.setCategory_name(category.getName());
                // Stores the raw index in the server list, which also counts skipped categories.
                desc.setYgDescPosition(i);
                questions.add(desc);
                questions.addAll(category.getQuestions());
                if (category.getAnswers() != null) {
                    allAnswers.addAll(category.getAnswers());
                }
            }
        } else if (bean.getQuestions() != null) {
            questions.addAll(bean.getQuestions());
        }

        List<MeasureAnswerBean> answers = new ArrayList<>();
        // Each tab added exactly one description page, so this is the count of real questions: 7 −
        // 2 = 5 in the example above.
        int amount = questions.size() - tabs.size();
        int order = 0;
        for (int i = 0; i < questions.size(); i++) {
            MeasureQuestionBean question = questions.get(i);
            MeasureAnswerBean answer = null;
            // The index counts description pages too; the analysis sheet's skip target relies on
            // it.
            question.setYgQuestionIndex(i);
            if (!question.isYgDesc()) {
                // Only real questions are numbered. In the example, indices 1, 2, 3, 5 and 6 get
                // orders 1 to 5.
                question.setYgQuestionOrder(++order);
                question.setYgQuestionAmount(amount);
                // A linear search of the pool for every question; the match compares the answer id
                // with the question's ygQuestionId.
                for (MeasureAnswerBean item : allAnswers) {
                    if (item != null && item.getId() == question.getYgQuestionId()) {
                        answer = item;
                        break;
                    }
                }
            }
            // Description pages and unanswered questions get an empty answer carrying the question
            // id. This keeps answers the same length as questions, so index i lines up in both
            // lists.
            if (answer == null) {
                answer = new MeasureAnswerBean();
                answer.setId(question.getYgQuestionId());
            }
            answer.setYgQuestionIndex(i);
            answers.add(answer);
        }

        // The rebuilt bean sets only questions, answers and tabs; categorys stays null.
        mAnalysisBean = new MeasureAnalysisBean();
        mAnalysisBean.setQuestions(questions);
        mAnalysisBean.setAnswers(answers);
        mAnalysisBean.setTabs(tabs);
    }

    /**
     * Walks the aligned lists, skipping description pages, so the sheet lists hold only real
     * questions with their answers at matching positions. A placeholder answer has is_right false
     * by default, so an unanswered question counts as not right.
     */
    private void showReport(int duration) {
        List<MeasureQuestionBean> sheetQuestions = new ArrayList<>();
        List<MeasureAnswerBean> sheetAnswers = new ArrayList<>();
        int right = 0;
        for (int i = 0; i < mAnalysisBean.getQuestions().size(); i++) {
            MeasureQuestionBean question = mAnalysisBean.getQuestions().get(i);
            if (question.isYgDesc()) {
                continue;
            }
            MeasureAnswerBean answer = mAnalysisBean.getAnswers().get(i);
            sheetQuestions.add(question);
            sheetAnswers.add(answer);
            if (answer.is_right()) {
                right++;
            }
        }
        // Integer percentage: 3 right of 7 gives 300 / 7 = 42%, and an empty paper shows 0%
        // without dividing.
        int total = sheetQuestions.size();

        ((TextView) findViewById(R.id.measure_report_paper_name)).setText(mPaperName);
        ((TextView) findViewById(R.id.measure_report_right)).setText(
                "答对 " + right + " 题 / 共 " + total + " 题");
        ((TextView) findViewById(R.id.measure_report_accuracy)).setText(
                "正确率 " + (total == 0 ? 0 : right * 100 / total) + "%");
        ((TextView) findViewById(R.id.measure_report_duration)).setText(
                "用时 " + YaoguoDateUtils.formatSec(duration));

        ExpandableHeightGridView gridView = findViewById(R.id.measure_report_sheet_gv);
        gridView.setAdapter(new MeasureReportSheetAdapter(this, sheetQuestions, sheetAnswers));

        Button btnAll = findViewById(R.id.measure_report_all_analysis);
        Button btnWrong = findViewById(R.id.measure_report_wrong_analysis);
        btnAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons open at position 0.
                openAnalysis(false, 0);
            }
        });
        btnWrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAnalysis(true, 0);
            }
        });
    }

    private void openAnalysis(boolean isErrorOnly, int position) {
        // Returns silently until a response has built the bean.
        if (mAnalysisBean == null) {
            return;
        }
        Intent intent = new Intent(this, MeasureAnalysisActivity.class);
        // The whole rebuilt bean is sent as one JSON string extra.
        intent.putExtra("analysis_bean", GsonManager.modelToString(mAnalysisBean));
        intent.putExtra("is_error_only", isErrorOnly);
        intent.putExtra("paper_name", mPaperName);
        intent.putExtra("paper_type", mPaperType);
        intent.putExtra("paper_id", mPaperId);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * 答题卡点题号：打开全部解析并翻到该题
     */
    @Override
    public void onMsgArrive(int what, Bundle bundle) {
        // Only message 0 with a bundle is handled; a missing "skip_paper" key reads as 0.
        if (what == 0 && bundle != null) {
            openAnalysis(false, bundle.getInt("skip_paper"));
        }
    }

    @Override
    public void requestCompleted(JSONArray response, String requestName) {
        // An array response carries no report, so only the loading indicator is cleared.
        hideProgressBarLoading();
    }

    @Override
    public void requestEndedWithError(VolleyError error, String requestName) {
        hideProgressBarLoading();
        // Refresh repeats the same history request with the unchanged paper id and type.
        showNetworkError(new NetworkErrorViewListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
    }
}
