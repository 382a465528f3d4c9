/*
 * Answer-sheet adapter for FYTL that changes only the number shown in each grid cell.
 */
package com.mitevan.quizbank.common.vip.exercise.choice;

import android.content.Context;

import com.mitevan.quizbank.common.vip.exercise.adapter.VipExerciseAnswerSheetAdapter;
import com.mitevan.quizbank.common.vip.exercise.bean.VipExerciseItemBean;

import java.util.ArrayList;

class VipFYTLAnswerSheetAdapter extends VipExerciseAnswerSheetAdapter {

    VipFYTLAnswerSheetAdapter(Context context, ArrayList<VipExerciseItemBean> list, boolean isAnalysis) {
        super(context, list, isAnalysis);
    }

    @Override
    public void showOrder(VipExerciseAnswerSheetAdapter.ViewHolder viewHolder, int position) {
        // In analysis the full list is used and the number is the 0-based position, so the first
        // item shows 0 and the next N show 1 to N. During the test the fragment has already
        // dropped the first item, so position + 1 numbers the remaining cells from 1.
        if (mIsAnalysis) {
            viewHolder.tvNum.setText(String.valueOf(position));
        } else {
            viewHolder.tvNum.setText(String.valueOf(position + 1));
        }
    }
}
