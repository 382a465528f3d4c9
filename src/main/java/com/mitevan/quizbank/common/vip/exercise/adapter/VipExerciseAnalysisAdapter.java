/*
 * Pages through exercise items in analysis mode. Each page is an analysis fragment whose class
 * follows the type id, and the pager handles pages in the same way as VipExerciseAdapter. Each
 * fragment gets its item, its position and a total. That total is mOrigListLength for most types,
 * but the current list size for TYPE_DYGJXXTQ. POSITION_NONE makes the pager recreate every page
 * after each data-set change.
 */
package com.mitevan.quizbank.common.vip.exercise.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mitevan.quizbank.common.vip.VipExerciseConstants;
import com.mitevan.quizbank.common.vip.exercise.bean.VipExerciseItemBean;
import com.mitevan.quizbank.common.vip.exercise.fragment.VipDYGJXXTQAnalysisFragment;
import com.mitevan.quizbank.common.vip.exercise.fragment.VipJFCAnalysisFragment;
import com.mitevan.quizbank.common.vip.exercise.fragment.VipLJGSAnalysisFragment;
import com.mitevan.quizbank.common.vip.exercise.fragment.VipTXJCXLAnalysisFragment;
import com.mitevan.quizbank.common.vip.exercise.fragment.VipZSAnalysisFragment;

import java.util.ArrayList;
import java.util.List;

public class VipExerciseAnalysisAdapter extends FragmentStatePagerAdapter implements VipExerciseConstants {

    private final List<VipExerciseItemBean> mItemBeanList;
    private final int mTypeId;
    /**
     * This is the total passed to most analysis fragments, and it can differ from the list size.
     * For example, a list of 3 items with origListSize 10 gives each of those fragments a total of
     * 10. The three-argument constructor leaves it at 0.
     */
    private int mOrigListLength;

    public VipExerciseAnalysisAdapter(FragmentManager fm,
                                      ArrayList<VipExerciseItemBean> itemBeanList,
                                      int typeId) {
        super(fm);
        this.mItemBeanList = itemBeanList;
        this.mTypeId = typeId;
    }

    public VipExerciseAnalysisAdapter(FragmentManager fm,
                                      ArrayList<VipExerciseItemBean> itemBeanList,
                                      int typeId, int origListSize) {
        super(fm);
        mItemBeanList = itemBeanList;
        mTypeId = typeId;
        mOrigListLength = origListSize;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mItemBeanList == null ? 0 : mItemBeanList.size();
    }

    @Override
    public Fragment getItem(int position) {

        // A null list, or a position at or past the end, returns null rather than throwing.
        if (mItemBeanList == null || position >= mItemBeanList.size()) {
            return null;
        }

        VipExerciseItemBean itemBean = mItemBeanList.get(position);
        // TYPE_SS has no analysis fragment here, so, like any unmatched id, it falls to the
        // default branch and returns null.
        switch (mTypeId) {
            case TYPE_JFC:
                return VipJFCAnalysisFragment.newInstance(itemBean, position, mOrigListLength);
            case TYPE_TXJCXL:
                return VipTXJCXLAnalysisFragment.newInstance(itemBean, position, mOrigListLength);
            case TYPE_DYGJXXTQ:
                // This type counts against the list actually shown. With 3 items the total is 3,
                // whatever origListSize was.
                return VipDYGJXXTQAnalysisFragment.newInstance(itemBean, position, mItemBeanList.size());

            case TYPE_ZS:
                return VipZSAnalysisFragment.newInstance(itemBean, position, mOrigListLength);
            case TYPE_LJGS:
                return VipLJGSAnalysisFragment.newInstance(itemBean, position, mOrigListLength);
            default: {
                return null;
            }
        }
    }
}
