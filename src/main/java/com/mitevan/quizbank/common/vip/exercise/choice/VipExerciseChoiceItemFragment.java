/*
 * Answer page for one choice question of a VIP exercise, built on MeasureItemFragment. newInstance
 * stores the question JSON, the position, the direction text and the paper name; onCreate reads
 * the direction and paper name back. In an FYTL exercise, pageSkip keeps the user on position 0
 * until the answer there equals the right answer, and shows an alert instead of moving. Every
 * other page skips as the base class does. showContent draws the base content first and then adds
 * the direction text.
 */
package com.mitevan.quizbank.common.vip.exercise.choice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.mitevan.quizbank.common.measure.fragment.MeasureItemFragment;
import com.mitevan.quizbank.common.vip.exercise.model.VipExerciseBaseModel;

public class VipExerciseChoiceItemFragment extends MeasureItemFragment {

    private String mDirection; // 题型说明
    private static final String ARGS_DIRECTION = "direction";
    private static final String ARGS_PAPER_NAME = "paper_name";

    public static VipExerciseChoiceItemFragment newInstance(String questionJson,
                                                            int position,
                                                            String direction,
                                                            String paperName) {

        Bundle args = new Bundle();
        args.putString("question", questionJson);
        args.putInt("position", position);
        args.putString(ARGS_DIRECTION, direction);
        args.putString(ARGS_PAPER_NAME, paperName);

        VipExerciseChoiceItemFragment fragment = new VipExerciseChoiceItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mDirection = args.getString(ARGS_DIRECTION);
        // mPaperName is an inherited field, filled here from the arguments.
        mPaperName = args.getString(ARGS_PAPER_NAME);
    }

    @Override
    public void pageSkip() {
        // The gate applies only to the first page of an FYTL exercise. A wrong answer there shows
        // the alert and the page stays where it is.
        if (mPosition == 0 && isFYTL()) {
            if (isFirstQuestionRight()) {
                super.pageSkip();
            } else {
                showFirstQuestionWrongAlert();
            }

        } else {
            super.pageSkip();
        }
    }

    private boolean isFYTL() {
        // False for any context other than VipExerciseChoiceActivity, which turns the first-page
        // gate off.
        return mContext instanceof VipExerciseChoiceActivity
                && ((VipExerciseChoiceActivity) mContext).isFYTL();
    }

    private boolean isFirstQuestionRight() {
        if (mQuestion == null) {
            return false;
        }

        String answer = mQuestion.getAnswer();
        String userAnswer = getUserAnswer();

        // Plain case-sensitive string equality, so "b" against "B" or any extra whitespace counts
        // as wrong.
        return userAnswer.equals(answer);
    }

    private void showFirstQuestionWrongAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("答案不对，再考虑一下？")
               .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       dialog.dismiss();
                   }
               }).show();
    }

    /**
     * 覆写以添加题型说明
     */
    @Override
    public void showContent() {
        super.showContent();
        // mContext is cast to Activity here, so the host context must be an Activity. This runs
        // after super.showContent, so the direction is added to a root the base has already
        // filled.
        VipExerciseBaseModel.showDirection(
                (Activity) mContext,
                mRoot,
                mPosition,
                mDirection,
                false
        );
    }
}
