/*
 * Shows one page of the wrong-question analysis by reusing MeasureAnalysisItemFragment's display,
 * with its state built from JSON arguments. onCreate decodes the question and answer into the
 * parent's fields and stores the page's place in the list. showQuestionOrder then writes position
 * plus one and the list length onto the question before the parent shows the order.
 */
package com.mitevan.quizbank.common.measure.fragment;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.quizbank.common.measure.bean.MeasureAnswerBean;
import com.mitevan.quizbank.common.measure.bean.MeasureQuestionBean;

/**
 *  错题夹item解析
 */
public class MeasureErrorFolderAnalysisItemFragment extends MeasureAnalysisItemFragment {

    private static final String ARGS_LENGTH = "list_length";
    private int mPosition;
    private int mListLength;

    /**
     * 创建实例
     */
    public static MeasureErrorFolderAnalysisItemFragment newInstance(
            String question,
            String answer, int position, int listLength, String paperName) {

        Bundle args = new Bundle();
        args.putString("question", question);
        args.putString("answer", answer);
        args.putInt("position", position);
        args.putInt(ARGS_LENGTH, listLength);
        args.putString("paper_name", paperName);
        MeasureErrorFolderAnalysisItemFragment fragment = new MeasureErrorFolderAnalysisItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mQuestion, mAnswer, mPaperName and mContext are the parent's fields, filled here from
        // the arguments written by newInstance.
        mQuestion = GsonManager.getModel(getArguments().getString("question"),
                MeasureQuestionBean.class);
        mAnswer = GsonManager.getModel(getArguments().getString("answer"),
                MeasureAnswerBean.class);
        mPosition = getArguments().getInt("position");
        mListLength = getArguments().getInt(ARGS_LENGTH);
        mPaperName = getArguments().getString("paper_name");
        mContext = getContext();
    }

    /**
     * 展示 10/50
     */
    @Override
    public void showQuestionOrder(TextView tvQuestionOrder, MeasureQuestionBean question) {

        if (mQuestion == null) {
            return;
        }
        // position is zero-based, so position 9 in a list of 50 hands the parent 10 and 50.
        mQuestion.setYgQuestionOrder(mPosition + 1);
        mQuestion.setYgQuestionAmount(mListLength);

        super.showQuestionOrder(tvQuestionOrder, question);
    }
}
