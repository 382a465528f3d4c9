/*
 * Builds the answer-sheet cells for reviewing a finished mock paper. Each cell shows a question's
 * order number and a background that depends on whether the answer at the same position is filled
 * in and right, in day or night style. getView inflates or reuses a cell and hands it to
 * setContent. setContent reads mQuestions and mAnswers at the same adapter position, so the two
 * lists must line up index by index. Tapping a cell calls skip with the question's index, which
 * forwards it to the owning fragment when there is one.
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

import com.mitevan.lib_basic.NightModeManager;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.bean.MeasureAnswerBean;
import com.mitevan.quizbank.common.measure.fragment.MeasureMockAnalysisSheetFragment;
import com.mitevan.quizbank.common.measure.netdata.QuestionNewBean;

import java.util.List;

/**
 * 评测答题卡适配器
 */
public class MeasureMockAnalysisSheetAdapter extends BaseAdapter {
    private List<QuestionNewBean> mQuestions;
    private List<MeasureAnswerBean> mAnswers;
    private String mPaperType;
    public Context mContext;

    private MeasureMockAnalysisSheetFragment mFragment;

    /**
     * Takes the context from the fragment's activity, so the fragment must already be attached
     * when the adapter is built; paperType drives the "institution" tip check in setContent.
     */
    public MeasureMockAnalysisSheetAdapter(MeasureMockAnalysisSheetFragment fragment, List<QuestionNewBean> questions, List<MeasureAnswerBean> answers, String paperType) {
        this.mContext = fragment.getActivity();
        this.mFragment = fragment;
        this.mQuestions = questions;
        this.mAnswers = answers;
        this.mPaperType = paperType;
    }

    /**
     * Leaves mFragment and mPaperType null, so the tip is never shown and skip ignores every tap.
     */
    public MeasureMockAnalysisSheetAdapter(Context context, List<QuestionNewBean> questions, List<MeasureAnswerBean> answers) {
        this.mContext = context;
        this.mQuestions = questions;
        this.mAnswers = answers;
    }

    @Override
    public int getCount() {
        return mQuestions == null ? 0 : mQuestions.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 是否已经做了该题
     */
    private boolean isDone(int position) {
        // Uses the adapter position, not the question order. A null or shorter answer list counts
        // as not done instead of throwing.
        if ((mAnswers == null) || (position >= mAnswers.size())) {
            return false;
        }

        MeasureAnswerBean answerBean = mAnswers.get(position);
        // An empty answer counts as not done: "" gives false while "B" gives true.
        return answerBean != null && answerBean.getAnswer() != null && answerBean.getAnswer().length() > 0;
    }

    /**
     * 该题是否做对
     */
    private boolean isRight(int position) {
        if ((mAnswers == null) || (position >= mAnswers.size())) {
            return false;
        }

        MeasureAnswerBean answerBean = mAnswers.get(position);
        // setContent reads this flag only for done questions, so an unanswered question keeps the
        // unselected style whatever its flag says.
        return answerBean != null && answerBean.is_right();
    }

    /**
     * 设置习题内容
     */
    private void setContent(ViewHolder holder, int position) {
        if ((mQuestions == null) || (position >= mQuestions.size())) {
            return;
        }

        final QuestionNewBean questionBean = mQuestions.get(position);
        if (questionBean == null) {
            return;
        }

        int num = questionBean.getQuestionOrder();
        holder.tvNum.setText(String.valueOf(num));

        // The tip shows only when the paper type is exactly "institution" and the question type is
        // 6.
        boolean isDoneOnlinePaper = mPaperType != null && mPaperType.equals("institution") && questionBean.getType() == 6;

        if (isDoneOnlinePaper) {
            holder.tvCannotAnswerTip.setVisibility(View.VISIBLE);
        } else {
            // Visibility is set on every bind because a recycled cell keeps its last state.
            // INVISIBLE keeps the tip's space, so every cell keeps the same layout.
            holder.tvCannotAnswerTip.setVisibility(View.INVISIBLE);
        }

        // Night mode is read again on each bind, so cells redrawn after a theme change pick up the
        // new colours.
        boolean nightMode = NightModeManager.isNightMode(mContext);
        // A done question gets one of four styles (right or wrong, day or night). An undone one
        // gets one of two (day or night). Text colour and background are both set on every branch,
        // which overwrites what a recycled cell showed before.
        if (isDone(position)) {
            if (nightMode) {
                holder.tvNum.setTextColor(ContextCompat.getColor(mContext, R.color.measure_night_black_bg));
                if (isRight(position)) {
                    holder.ivBg.setImageResource(R.drawable.answer_sheet_selected_night);
                } else {
                    holder.ivBg.setImageResource(R.drawable.measure_analysis_wrong_night);
                }
            } else {
                holder.tvNum.setTextColor(Color.WHITE);
                if (isRight(position)) {
                    holder.ivBg.setImageResource(R.drawable.measure_analysis_right);
                } else {
                    holder.ivBg.setImageResource(R.drawable.measure_analysis_wrong);
                }
            }
        } else {
            if (nightMode) {
                holder.ivBg.setImageResource(R.drawable.answer_analysis_unselect_night);
                holder.tvNum.setTextColor(ContextCompat.getColor(mContext, R.color.measure_night_black_green));
            } else {
                holder.ivBg.setImageResource(R.drawable.answer_analysis_unselect);
                holder.tvNum.setTextColor(ContextCompat.getColor(mContext, R.color.green));
            }
        }

        // The listener is replaced on each bind, so a recycled cell jumps to the question it now
        // shows. It passes getQuestionIndex, not the position or the order.
        holder.ivBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip(questionBean.getQuestionIndex());
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only new cells are inflated; reused ones carry their ViewHolder in the tag, which saves
        // repeated findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.answer_sheet_item, parent, false);

            holder = new ViewHolder();

            holder.ivBg = (ImageView) convertView.findViewById(R.id.answer_sheet_item_bg);
            holder.tvNum = (TextView) convertView.findViewById(R.id.answer_sheet_item_tv);
            holder.tvCannotAnswerTip = (TextView) convertView.findViewById(R.id.tv_cannot_answer_tip);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        setContent(holder, position);

        return convertView;
    }

    /**
     * Without a fragment (the Context constructor) the tap is dropped.
     */
    public void skip(int position) {
        if (mFragment == null) {
            return;
        }

        mFragment.skip(position);
    }

    private class ViewHolder {
        ImageView ivBg;
        TextView tvNum;
        TextView tvCannotAnswerTip;
    }
}
