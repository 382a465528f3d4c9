/*
 * A state pager for the answer-analysis view of a mock paper. Description entries become an
 * all-right tab when flagged so, and a guideless section page otherwise. Every other entry becomes
 * an analysis page, built from the question JSON, the answer at the same index as JSON, the page
 * position and the question's subjective answer. The answers list is therefore indexed in parallel
 * with the question list, description entries included. getItemPosition returns POSITION_NONE so
 * that a data refresh rebuilds every page.
 */
package com.mitevan.quizbank.common.measure.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.quizbank.common.measure.bean.MeasureAnswerBean;
import com.mitevan.quizbank.common.measure.fragment.MeasureMockAnalysisItemFragment;
import com.mitevan.quizbank.common.measure.fragment.MeasureMockTabDescFragment;
import com.mitevan.quizbank.common.measure.fragment.MeasureTabAllRightFragment;
import com.mitevan.quizbank.common.measure.netdata.QuestionNewBean;

import java.util.List;

/**
 * 功能： { 备考模考解析页面Adapter }
 */
public class MeasureMockAnalysisAdapter extends FragmentStatePagerAdapter {

    public List<QuestionNewBean> mQuestions;
    public List<MeasureAnswerBean> mAnswers;
    public String mPaperName;
    private String mPaperType;
    private int mTotalNum;

    public MeasureMockAnalysisAdapter(FragmentManager fm, List<QuestionNewBean> questions,
                                      List<MeasureAnswerBean> answers, String paperName,
                                      String paperType) {
        super(fm);

        this.mQuestions = questions;
        this.mAnswers = answers;
        this.mPaperName = paperName;
        this.mPaperType = paperType;
    }

    /**
     * 获取答案列表
     */
    public List<MeasureAnswerBean> getAnswers() {
        return mAnswers;
    }

    @Override
    public int getCount() {
        if (null == mQuestions) {
            return 0;
        } else {
            return mQuestions.size();
        }
    }

    @Override
    public Fragment getItem(int position) {
        QuestionNewBean question = mQuestions.get(position);
        MeasureAnswerBean answer = null;
        String subAnswer = "";

        // The all-right check must come before the plain description check, since an all-right
        // entry is also a description.
        if (question != null && question.isDesc() && question.isYgAllRight()) {
            return MeasureTabAllRightFragment.newInstance();
        } else if (question != null && question.isDesc()) {
            // false turns the guide off on every section page in analysis.
            return MeasureMockTabDescFragment.newInstance(question.getCategory_name(),
                    question.getDescPosition(), false, mPaperType);
        } else {
            String answerJson = "";
            // If the answer list is null or shorter than the question list, the page gets an empty
            // answer JSON instead of failing.
            if (mAnswers != null && position < mAnswers.size()) {
                answer = mAnswers.get(position);
                answerJson = GsonManager.modelToString(answer);
            }

            String questionJson = "";
            if (mQuestions != null && position < mQuestions.size()) {
                question = mQuestions.get(position);
                questionJson = GsonManager.modelToString(question);
                // The subjective answer is passed on its own, in addition to being part of the
                // question JSON.
                subAnswer = question.getSubjective_answer();
            }

            return MeasureMockAnalysisItemFragment.newInstance(questionJson, answerJson,
                    position, mPaperName, subAnswer);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so notifyDataSetChanged rebuilds each one through getItem.
        return POSITION_NONE;
    }

    /**
     * 设置题目总数
     */
    public void setTotalNum(int totalNum) {
        this.mTotalNum = totalNum;
    }

    /**
     * 获取题目列表
     */
    public List<QuestionNewBean> getQuestions() {
        return mQuestions;
    }
}
