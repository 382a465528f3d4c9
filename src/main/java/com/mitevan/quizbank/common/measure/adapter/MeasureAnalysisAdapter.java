/*
 * Supplies the analysis pager. Each question becomes an all-right tab, a description tab, or an
 * analysis page built from the question and its answer serialized to JSON. The constructor picks
 * the mode: the first serves a normal paper, and the second serves the error folder and also takes
 * the total count, which setTotalNum can update later.
 */
package com.mitevan.quizbank.common.measure.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.quizbank.common.measure.bean.MeasureAnswerBean;
import com.mitevan.quizbank.common.measure.bean.MeasureQuestionBean;
import com.mitevan.quizbank.common.measure.fragment.MeasureAnalysisItemFragment;
import com.mitevan.quizbank.common.measure.fragment.MeasureErrorFolderAnalysisItemFragment;
import com.mitevan.quizbank.common.measure.fragment.MeasureTabAllRightFragment;
import com.mitevan.quizbank.common.measure.fragment.MeasureTabDescFragment;

import java.util.List;

public class MeasureAnalysisAdapter extends FragmentStatePagerAdapter {

    public List<MeasureQuestionBean> mQuestions;                // ViewPage中的Questions
    public List<MeasureAnswerBean> mAnswers;                    // 判断对错的答案列表
    public String mPaperName;
    private boolean mIsFromFolder;                              // 是否来自于错题夹
    private int mTotalNum;                                      // 数据总数

    public MeasureAnalysisAdapter(FragmentManager fm, List<MeasureQuestionBean> questions, List<MeasureAnswerBean> answers, String paperName) {
        super(fm);
        this.mQuestions = questions;
        this.mAnswers = answers;
        this.mPaperName = paperName;
    }

    // 错题夹构造函数
    public MeasureAnalysisAdapter(FragmentManager fm, List<MeasureQuestionBean> questions, List<MeasureAnswerBean> answers, boolean isFromFolder, int totalNum, String paperName) {
        super(fm);
        this.mTotalNum = totalNum;
        this.mQuestions = questions;
        this.mAnswers = answers;
        this.mIsFromFolder = isFromFolder;
        this.mPaperName = paperName;
    }

    // 获取Answer对象
    public List<MeasureAnswerBean> getAnswers() {
        return mAnswers;
    }

    @Override
    public int getCount() {
        return mQuestions == null ? 0 : mQuestions.size();
    }

    @Override
    public Fragment getItem(int position) {

        MeasureQuestionBean questionBean = mQuestions.get(position);

        // The order of checks matters: a description bean that is also marked all right gets the
        // all-right tab, whereas testing isYgDesc alone first would send it to the description
        // tab.
        if (questionBean != null && questionBean.isYgDesc() && questionBean.isYgAllRight()) {
            return MeasureTabAllRightFragment.newInstance();
        } else if (questionBean != null && questionBean.isYgDesc()) {
            // Analysis description tabs always pass false for the summary flag.
            return MeasureTabDescFragment.newInstance(questionBean.getCategory_name(), questionBean.getYgDescPosition(), false);
        }

        // Either string stays "" when its list is null or shorter than position. A question
        // without a matching answer therefore still opens, with an empty answer.
        String questionStr = "", answerStr = "";

        if (mQuestions != null && position < mQuestions.size()) {
            questionStr = GsonManager.modelToString(mQuestions.get(position));
        }

        if (mAnswers != null && position < mAnswers.size()) {
            answerStr = GsonManager.modelToString(mAnswers.get(position));
        }

        // Folder pages also receive mTotalNum. With the first constructor, mIsFromFolder is false
        // and mTotalNum is 0, so the normal analysis fragment is used.
        if (mIsFromFolder) {
            return MeasureErrorFolderAnalysisItemFragment.newInstance(questionStr, answerStr, position, mTotalNum, mPaperName);
        }

        return MeasureAnalysisItemFragment.newInstance(questionStr, answerStr, position, mPaperName);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Forces every page to be rebuilt on notifyDataSetChanged, so new questions or answers are
        // picked up.
        return POSITION_NONE;
    }

    public List<MeasureQuestionBean> getQuestions() {
        return mQuestions;
    }

    public void setTotalNum(int totalNum) {
        this.mTotalNum = totalNum;
    }
}
