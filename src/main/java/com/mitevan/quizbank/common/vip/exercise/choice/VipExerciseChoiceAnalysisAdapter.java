/*
 * Builds one VipExerciseChoiceAnalysisItemFragment per page from the question and answer at that
 * position, together with the type id and paper name.
 */
package com.mitevan.quizbank.common.vip.exercise.choice;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.quizbank.common.measure.adapter.MeasureAnalysisAdapter;
import com.mitevan.quizbank.common.measure.bean.MeasureAnswerBean;
import com.mitevan.quizbank.common.measure.bean.MeasureQuestionBean;

import java.util.List;

public class VipExerciseChoiceAnalysisAdapter extends MeasureAnalysisAdapter {

    private int mTypeId;

    public VipExerciseChoiceAnalysisAdapter(FragmentManager fm, List<MeasureQuestionBean> questions,
                                            List<MeasureAnswerBean> answers, int typeId, String paperName) {
        super(fm, questions, answers, paperName);
        this.mTypeId = typeId;
    }

    @Override
    public Fragment getItem(int position) {
        // Each side falls back to an empty string when its list is null or shorter than the
        // position. For example, with 5 questions and 3 answers, position 4 gives the question
        // JSON and an empty answer string.
        String questionStr = "";
        if (mQuestions != null && position < mQuestions.size()) {
            questionStr = GsonManager.modelToString(mQuestions.get(position));
        }

        String answerStr = "";
        if (mAnswers != null && position < mAnswers.size()) {
            answerStr = GsonManager.modelToString(mAnswers.get(position));
        }
        // The type id is the only value this adapter adds over its base class.
        return VipExerciseChoiceAnalysisItemFragment.newInstance(questionStr, answerStr, mTypeId, mPaperName);
    }
}
