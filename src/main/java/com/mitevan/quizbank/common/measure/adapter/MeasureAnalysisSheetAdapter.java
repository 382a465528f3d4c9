/*
 * Grid adapter for an analysis answer sheet. Each cell shows a question's display number on a
 * background for right, wrong or unanswered. Questions and answers are paired by position in the
 * two lists passed in. Tapping a cell's background calls skip with that question's index in the
 * full list; skip does nothing here, so a subclass decides where to go.
 */
package com.mitevan.quizbank.common.measure.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.bean.MeasureAnswerBean;
import com.mitevan.quizbank.common.measure.bean.MeasureQuestionBean;

import java.util.List;

/**
 * 解析答题卡：题号按对、错、未答着色，点击交给 skip()
 */
public class MeasureAnalysisSheetAdapter extends BaseAdapter {

    private List<MeasureQuestionBean> mQuestions;
    private List<MeasureAnswerBean> mAnswers;
    public Context mContext;

    public MeasureAnalysisSheetAdapter(Context context, List<MeasureQuestionBean> questions,
                                       List<MeasureAnswerBean> answers) {
        mContext = context;
        mQuestions = questions;
        mAnswers = answers;
    }

    @Override
    public int getCount() {
        // The count follows the questions only; a shorter answer list just leaves the extra cells
        // unanswered.
        return mQuestions == null ? 0 : mQuestions.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when one is given, so every field below is reset on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.answer_sheet_item, parent, false);
        }
        ImageView ivBg = convertView.findViewById(R.id.answer_sheet_item_bg);
        TextView tvNum = convertView.findViewById(R.id.answer_sheet_item_tv);
        MeasureQuestionBean question = mQuestions.get(position);
        // A null question falls back to position + 1 as its number.
        tvNum.setText(String.valueOf(question == null ? position + 1 : question.getYgQuestionOrder()));

        // A missing answer list or a position past its end counts as unanswered.
        MeasureAnswerBean answer = mAnswers != null && position < mAnswers.size() ? mAnswers.get(position) : null;
        // A non-empty answer string counts as answered, and only then does is_right choose the
        // colour. A null or empty answer is shown as unanswered whatever is_right holds.
        if (answer != null && answer.getAnswer() != null && answer.getAnswer().length() > 0) {
            tvNum.setTextColor(Color.WHITE);
            ivBg.setImageResource(answer.is_right() ? R.drawable.measure_analysis_right : R.drawable.measure_analysis_wrong);
        } else {
            tvNum.setTextColor(ContextCompat.getColor(mContext, R.color.green));
            ivBg.setImageResource(R.drawable.answer_analysis_unselect);
        }

        // When the lists come from buildAnalysis, this index counts description pages. In the
        // 3-and-2 example, the fourth question has index 5.
        final int index = question == null ? position : question.getYgQuestionIndex();
        // The listener is set again on every bind, so a recycled cell jumps to its current
        // question.
        ivBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip(index);
            }
        });
        return convertView;
    }

    /**
     * 跳到某题；由子类决定跳到哪里
     */
    public void skip(int position) {
    }
}
