/*
 * Answer sheet for the FYTL exercise inside a VipExerciseChoiceActivity; newInstance packs the
 * item list, the analysis flag and the paper name into the arguments. During the test the grid
 * shows the list without its first item, so scroll adds one to a grid position before asking the
 * activity to scroll. In analysis the full list and positions are used unchanged. getModel exposes
 * the activity's mVipModel, or null for any other host.
 */
package com.mitevan.quizbank.common.vip.exercise.choice;

import android.app.Activity;
import android.os.Bundle;

import com.mitevan.quizbank.common.vip.exercise.bean.VipExerciseItemBean;
import com.mitevan.quizbank.common.vip.exercise.fragment.VipExerciseAnswerSheetFragment;
import com.mitevan.quizbank.common.vip.exercise.model.VipExerciseModel;

import java.util.ArrayList;

public class VipFYTLAnswerSheetFragment extends VipExerciseAnswerSheetFragment {

    public static VipFYTLAnswerSheetFragment newInstance(
            final ArrayList<VipExerciseItemBean> list,
            final boolean isAnalysis,
            String paperName) {

        Bundle args = new Bundle();
        args.putParcelableArrayList("list", list);
        args.putBoolean("is_analysis", isAnalysis);
        args.putString("paper_name", paperName);

        VipFYTLAnswerSheetFragment fragment = new VipFYTLAnswerSheetFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void scroll(int position) {

        // With any other host, scroll does nothing.
        if (!(mActivity instanceof VipExerciseChoiceActivity)) {
            return;
        }

        // Example: during the test, grid cell 0 is the first tuili question, and it scrolls the
        // pager to position 1.
        if (mIsAnalysis) {
            ((VipExerciseChoiceActivity) mActivity).scrollByPosition(position);

        } else { // 测评中答题卡去掉了翻译题，位置需加 1
            ((VipExerciseChoiceActivity) mActivity).scrollByPosition(position + 1);
        }
    }

    @Override
    public VipExerciseModel getModel() {

        if (mActivity instanceof VipExerciseChoiceActivity) {
            return ((VipExerciseChoiceActivity) mActivity).mVipModel;
        }
        return null;
    }

    /**
     * 设置 GridView Adapter
     */
    @Override
    public void setAdapter() {

        // 解析中使用完整列表；测评中去掉第一题（翻译题）
        ArrayList<VipExerciseItemBean> listForAdapter = new ArrayList<>();

        if (mIsAnalysis) {
            // In analysis the adapter gets the mList reference itself, not a copy.
            listForAdapter = mList;

        } else {
            if (mList != null && mList.size() > 0) {
                // The copy is made before removing, so mList itself keeps its first item. A null
                // or empty mList leaves the adapter with an empty list.
                listForAdapter.addAll(mList);
                listForAdapter.remove(0); // 去除翻译
            }
        }

        VipFYTLAnswerSheetAdapter adapter = new VipFYTLAnswerSheetAdapter(
                mActivity,
                listForAdapter,
                mIsAnalysis
        );
        mGv.setAdapter(adapter);
    }
}
