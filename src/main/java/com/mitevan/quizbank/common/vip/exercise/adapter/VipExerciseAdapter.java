/*
 * Pages through a list of exercise questions. Each page is a question fragment whose class is
 * chosen by the exercise type fixed at construction, and each fragment receives its item, its
 * position and the list size. getItemPosition returns POSITION_NONE, so every data-set change
 * makes the pager drop and recreate its pages. Whenever a page becomes primary, setPrimaryItem
 * tries to show the soft keyboard on a fragment that has a first empty input field. The public
 * mHadShowSoftKeyBoard flag stops further attempts once that has happened.
 */
package com.mitevan.quizbank.common.vip.exercise.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mitevan.quizbank.common.vip.VipExerciseConstants;
import com.mitevan.quizbank.common.vip.exercise.bean.VipExerciseItemBean;
import com.mitevan.quizbank.common.vip.exercise.fragment.VipDYGJXXTQFragment;
import com.mitevan.quizbank.common.vip.exercise.fragment.VipExerciseBaseFragment;
import com.mitevan.quizbank.common.vip.exercise.fragment.VipJFCFragment;
import com.mitevan.quizbank.common.vip.exercise.fragment.VipLJGSFragment;
import com.mitevan.quizbank.common.vip.exercise.fragment.VipSSFragment;
import com.mitevan.quizbank.common.vip.exercise.fragment.VipTXJCXLFragment;
import com.mitevan.quizbank.common.vip.exercise.fragment.VipZSFragment;

import java.util.List;

/**
 * 练习题目页面适配器
 */
public class VipExerciseAdapter extends FragmentStatePagerAdapter implements VipExerciseConstants {

    private List<VipExerciseItemBean> mQuestions;
    /**
     * Holds one of the TYPE_* constants from VipExerciseConstants. A value that matches no case in
     * getItem yields a null fragment.
     */
    private int mType = 0;
    /**
     * Becomes true once the keyboard has been shown. It is public, so code outside the adapter can
     * read or reset it, and while it is false every setPrimaryItem call tries again.
     */
    public boolean mHadShowSoftKeyBoard;
    public VipExerciseAdapter(FragmentManager fm,
                              List<VipExerciseItemBean> questions,
                              int type) {
        super(fm);
        this.mQuestions = questions;
        mType = type;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting POSITION_NONE for every page means no existing fragment keeps its slot, so
        // after notifyDataSetChanged all pages are rebuilt through getItem.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mQuestions == null ? 0 : mQuestions.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A null list, or an index at or beyond the list size, returns null instead of throwing.
        if (mQuestions == null || position >= mQuestions.size()) {
            return null;
        }
        VipExerciseItemBean vipExerciseItemBean = mQuestions.get(position);
        switch (mType) {
            case TYPE_JFC: {
                // Each fragment gets its zero-based index and the total. For example, the third of
                // ten questions receives 2 and 10.
                return VipJFCFragment.newInstance(vipExerciseItemBean, position, mQuestions.size());
            }
            case TYPE_DYGJXXTQ:{
                return VipDYGJXXTQFragment.newInstance(vipExerciseItemBean, position, mQuestions.size());
            }
            case TYPE_TXJCXL: {
                return VipTXJCXLFragment.newInstance(vipExerciseItemBean, position, mQuestions.size());
            }
            case TYPE_ZS:{
                return VipZSFragment.newInstance(vipExerciseItemBean, position, mQuestions.size());
            }
            case TYPE_LJGS:{
                return VipLJGSFragment.newInstance(vipExerciseItemBean, position, mQuestions.size());
            }
            case TYPE_SS:{
                return VipSSFragment.newInstance(vipExerciseItemBean, position, mQuestions.size());
            }
        }
        return null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (!mHadShowSoftKeyBoard) {
            // The variable starts as a new, non-null base fragment. Only the JFC, TXJCXL, SS and
            // LJGS types replace it with the page object, so for other types the check below reads
            // mEtFirstEmpty of that fresh instance.
            VipExerciseBaseFragment vipExerciseBaseFragment = new VipExerciseBaseFragment();
            switch (mType) {
                case TYPE_JFC: {
                    vipExerciseBaseFragment = (VipJFCFragment) object;
                    break;
                }
                case TYPE_TXJCXL: {
                    vipExerciseBaseFragment = (VipTXJCXLFragment) object;
                    break;
                }
                case TYPE_SS:{
                    vipExerciseBaseFragment = (VipSSFragment)object;
                    break;
                }
                case TYPE_LJGS:{
                    vipExerciseBaseFragment = (VipLJGSFragment)object;
                }
            }

            // The keyboard is shown and the flag is set only when the fragment exposes a first
            // empty field. Otherwise the flag stays false and the next page change tries again.
            if (vipExerciseBaseFragment != null) {
                if (vipExerciseBaseFragment.mEtFirstEmpty != null) {
                    vipExerciseBaseFragment.showSoftKeyBoard();
                    mHadShowSoftKeyBoard = true;
                }
            }
        }
    }
}
