/*
 * Feeds a ViewPager with one fragment per MeasureQuestionBean. Description beans become
 * MeasureTabDescFragment tabs, and other beans are serialized to JSON and handed to
 * MeasureItemFragment. The adapter also remembers the item fragment currently shown, so the
 * uncertain-answer guide can be switched on for it from outside.
 */
package com.mitevan.quizbank.common.measure.adapter;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.quizbank.common.measure.bean.MeasureQuestionBean;
import com.mitevan.quizbank.common.measure.fragment.MeasureItemFragment;
import com.mitevan.quizbank.common.measure.fragment.MeasureTabDescFragment;

import java.util.List;

public class MeasureAdapter extends FragmentStatePagerAdapter {

    public List<MeasureQuestionBean> mQuestions;
    public String mPaperName;
    public String mPaperType;
    private Object currentObj;

    public MeasureAdapter(FragmentManager fm, List<MeasureQuestionBean> questions, String paperName, String paperType) {
        super(fm);
        this.mQuestions = questions;
        mPaperName = paperName;
        mPaperType = paperType;
    }

    @Override
    public Fragment getItem(int position) {
        MeasureQuestionBean currentQuestion = mQuestions.get(position);
        if (currentQuestion != null && currentQuestion.isYgDesc()) {
            // Summary mode is on unless the paper type is "evaluate" or the exam category contains
            // "sydw". For example, type "evaluate" gives false whatever the category is.
            boolean isSummary = !"evaluate".equals(mPaperType) && !LoginModel.getExamCategory().contains("sydw");
            return MeasureTabDescFragment.newInstance(currentQuestion.getCategory_name(), currentQuestion.getYgDescPosition(), isSummary);
        } else {
            // The question reaches the fragment as a JSON string built by GsonManager, not as the
            // bean object.
            return MeasureItemFragment.newInstance(GsonManager.modelToString(mQuestions.get(position)), position, mPaperName);
        }
    }

    @Override
    public int getCount() {
        return mQuestions == null ? 0 : mQuestions.size();
    }

    @Override
    public Parcelable saveState() {
        // Returning null saves no fragment states, so pages rebuilt after a restore start fresh.
        return null;
    }

    public int getQuestionTypeByPosition(int position) {
        // Falls back to 0 for a null list, a null bean or a negative type: a type of -1 yields 0,
        // while 3 is returned as is. The position must still be in range for get.
        if (mQuestions == null) {
            return 0;
        }

        MeasureQuestionBean questionBean = mQuestions.get(position);
        if (questionBean == null) {
            return 0;
        }

        return (questionBean.getQuestionType() >= 0) ? questionBean.getQuestionType() : 0;
    }

    public List<MeasureQuestionBean> getQuestions() {
        return mQuestions;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the ViewPager rebuild every page on notifyDataSetChanged, so changes
        // to mQuestions are shown.
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Remembers the primary item fragment and shows its guide on every position except the
        // first. Description pages leave currentObj unchanged.
        if (object instanceof MeasureItemFragment) {
            currentObj = object;
            ((MeasureItemFragment) object).showUncertainGuide(position != 0);
        }
    }

    public void showUncertainGuide() {
        // Forces the guide on for the last item fragment that was primary, and does nothing until
        // one has been.
        if(currentObj instanceof MeasureItemFragment){
            ((MeasureItemFragment) currentObj).showUncertainGuide(true);
        }
    }
}
