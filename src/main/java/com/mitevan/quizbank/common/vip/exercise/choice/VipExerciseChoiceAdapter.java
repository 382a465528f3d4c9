/*
 * Builds one VipExerciseChoiceItemFragment per question page and applies the same item direction
 * to every page. The paper name and "VIP" are passed to the base MeasureAdapter.
 */
package com.mitevan.quizbank.common.vip.exercise.choice;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.quizbank.common.measure.adapter.MeasureAdapter;
import com.mitevan.quizbank.common.measure.bean.MeasureQuestionBean;

import java.util.List;

public class VipExerciseChoiceAdapter extends MeasureAdapter {

    private String mItemDirection;

    public VipExerciseChoiceAdapter(FragmentManager fm, List<MeasureQuestionBean> questions, String itemDirection, String paperName) {
        super(fm, questions, paperName, "VIP");
        this.mItemDirection = itemDirection;
    }

    @Override
    public Fragment getItem(int position) {
        // The question is serialized to JSON each time a page is created, so each fragment
        // receives it as a string together with its position, the direction and the paper name.
        String json = GsonManager.modelToString(mQuestions.get(position));
        return VipExerciseChoiceItemFragment.newInstance(json, position, mItemDirection, mPaperName);
    }
}
