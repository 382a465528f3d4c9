/*
 * A fragment pager with one page per question. The page type depends on the hosting activity's
 * mode: answering for correct or mock, analysis for correct-report, and reference for look-paper.
 * Each page gets its index through the "position" argument. Fragments are recorded in allFragments
 * as getItem creates them, until the list is as long as the question list.
 * notifyBidQuestionDataSetChanged swaps the list, and getItemPosition returning POSITION_NONE
 * makes the ViewPager treat every page as changed.
 */
package com.mitevan.quizbank.common.measure.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mitevan.quizbank.common.measure.activity.MeasureBidActivity;
import com.mitevan.quizbank.common.measure.fragment.MeasureBidAnalysisFragment;
import com.mitevan.quizbank.common.measure.fragment.MeasureBidAnswerFragment;
import com.mitevan.quizbank.common.measure.fragment.MeasureBidBaseFragment;
import com.mitevan.quizbank.common.measure.fragment.MeasureBidReferenceFragment;
import com.mitevan.quizbank.common.measure.netdata.MeasureBidResp;

import java.util.ArrayList;
import java.util.List;

public class MeasureBidQuestionAdapter extends FragmentPagerAdapter {

    private String TAG = "MeasureBidAnswerFragment";
    private List<MeasureBidBaseFragment> allFragments;
    private MeasureBidActivity mMeasureBidActivity;
    private FragmentManager fm;
    private List<MeasureBidResp.QuestionM> questions;

    public MeasureBidQuestionAdapter(FragmentManager fm, MeasureBidActivity activity,
                                     List<MeasureBidResp.QuestionM> questions) {
        super(fm);
        this.mMeasureBidActivity = activity;
        allFragments = new ArrayList<>();
        this.fm = fm;
        this.questions = questions;
    }

    public List<MeasureBidBaseFragment> getAllFragments() {
        return allFragments;
    }

    @Override
    public int getCount() {
        // A null question list means an empty pager.
        if (questions == null) {
            return 0;
        }
        return questions.size();
    }

    @Override
    public Fragment getItem(int position) {
        if (questions == null) {
            return null;
        }

        Fragment fragment = null;
        // The modes are checked in this order, so correct or mock wins over report, which wins
        // over look-paper.
        if (mMeasureBidActivity.isCorrect() || mMeasureBidActivity.isMock()) {
            fragment = new MeasureBidAnswerFragment();
        } else if (mMeasureBidActivity.isCorrectReport()) {
            fragment = new MeasureBidAnalysisFragment();
        } else if (mMeasureBidActivity.isLookPaper()) {
            fragment = new MeasureBidReferenceFragment();
        }

        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        // Entries are appended in the order getItem is called. Once the list reaches the question
        // count, later calls add nothing, so the list keeps the first instance created for each
        // call.
        if (allFragments.size() != questions.size()) {
            allFragments.add((MeasureBidBaseFragment) fragment);
        }
        return fragment;
    }

    public void notifyBidQuestionDataSetChanged(List<MeasureBidResp.QuestionM> questions) {
        // getCount and getItem read this field, so the refresh below sees the new size and items.
        this.questions = questions;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
