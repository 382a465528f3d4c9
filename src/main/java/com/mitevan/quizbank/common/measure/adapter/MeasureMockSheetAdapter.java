/*
 * Builds the answer-sheet cells shown while a mixed mock paper is being taken. Each cell shows the
 * question order, an uncertain mark, and a filled or empty background depending on whether an
 * answer was recorded. Questions are read by adapter position, but submissions are read by
 * question order minus one, so mSubmits must be ordered by the 1-based question order. Tapping a
 * cell tells the owning fragment to jump to that question's index. The only constructor takes that
 * fragment, so the click handler can call it directly.
 */
package com.mitevan.quizbank.common.measure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mitevan.lib_basic.NightModeManager;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.bean.MeasureSubmitBean;
import com.mitevan.quizbank.common.measure.fragment.MeasureMockSheetFragment;
import com.mitevan.quizbank.common.measure.netdata.QuestionNewBean;

import java.util.List;

/**
 * 评测-混合评测答题卡
 */
public class MeasureMockSheetAdapter extends BaseAdapter {
    private List<QuestionNewBean> mQuestions;
    private List<MeasureSubmitBean> mSubmits;
    private String mPaperType;
    private Context mContext;

    private MeasureMockSheetFragment mFragment;

    /**
     * The context comes from the fragment's activity, so the fragment must be attached when the
     * adapter is created.
     */
    public MeasureMockSheetAdapter(MeasureMockSheetFragment fragment, List<QuestionNewBean> questions, List<MeasureSubmitBean> submits, String paperType) {
        this.mFragment = fragment;
        this.mContext = fragment.getActivity();
        this.mQuestions = questions;
        this.mSubmits = submits;
        this.mPaperType = paperType;
    }

    @Override
    public int getCount() {
        return mQuestions == null ? 0 : mQuestions.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than a question bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A null list or an index past its end yields false rather than an exception; setContent
     * passes order minus one as the index.
     */
    private boolean hasRecord(int position) {
        if ((mSubmits == null) || (position >= mSubmits.size())) {
            return false;
        }

        MeasureSubmitBean submitBean = mSubmits.get(position);
        // A record counts only when its answer string is non-empty. The answer must be non-null
        // here, since length() is called on it directly.
        return submitBean != null && submitBean.getAnswer().length() > 0;
    }

    private boolean isUncertain(int position) {
        if ((mSubmits == null) || (position >= mSubmits.size())) {
            return false;
        }

        MeasureSubmitBean submitBean = mSubmits.get(position);
        // The uncertain mark is independent of whether an answer was recorded, so an answered
        // question can still show it.
        return submitBean != null && submitBean.isUncertain();
    }

    private void setContent(ViewHolder holder, int position) {
        if ((mQuestions == null) || (position >= mQuestions.size())) {
            return;
        }

        final QuestionNewBean questionBean = mQuestions.get(position);
        if (questionBean == null) {
            return;
        }

        boolean nightMode = NightModeManager.isNightMode(mContext);
        holder.tvNum.setText(String.valueOf(questionBean.getQuestionOrder()));

        // Question order 1 maps to mSubmits index 0, and order 5 maps to index 4.
        if (isUncertain(questionBean.getQuestionOrder() - 1)) {
            holder.ivUncertain.setVisibility(View.VISIBLE);
        } else {
            // GONE drops the mark from the layout, while the tip below uses INVISIBLE and keeps
            // its space.
            holder.ivUncertain.setVisibility(View.GONE);
        }

        // The same rule as the analysis sheet: the tip shows only for paper type "institution"
        // with question type 6.
        boolean isDoneOnlinePaper = mPaperType != null && mPaperType.equals("institution") && (questionBean.getType() == 6); // 是不是 不做题名校

        if (isDoneOnlinePaper) {
            holder.tvCannotAnswerTip.setVisibility(View.VISIBLE);
        } else {
            holder.tvCannotAnswerTip.setVisibility(View.INVISIBLE);
        }

        // The answered and unanswered styles each have a day and a night variant. Every branch
        // sets both the background and the text colour, so a recycled cell never keeps stale
        // styling.
        if (hasRecord(questionBean.getQuestionOrder() - 1)) {
            if (nightMode) {
                holder.ivBg.setImageResource(R.drawable.answer_sheet_selected_night);
                holder.tvNum.setTextColor(ContextCompat.getColor(mContext, R.color.measure_night_black_bg));
            } else {
                holder.ivBg.setImageResource(R.drawable.answer_sheet_selected);
                holder.tvNum.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            }
        } else {
            if (nightMode) {
                holder.ivBg.setImageResource(R.drawable.answer_analysis_unselect_night);
                holder.tvNum.setTextColor(ContextCompat.getColor(mContext, R.color.measure_night_black_green));
            } else {
                holder.ivBg.setImageResource(R.drawable.answer_analysis_unselect);
                holder.tvNum.setTextColor(ContextCompat.getColor(mContext, R.color.measure_analysis_all_accuracy));
            }
        }

        // The bean captured here is the one just bound, so a recycled cell jumps to its current
        // question's index, not its order.
        holder.ivBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment.skip(questionBean.getQuestionIndex());
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Reused cells take their ViewHolder from the tag; new ones also look up the uncertain
        // image that the analysis sheet lacks.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.answer_sheet_item, parent, false);

            holder = new ViewHolder();

            holder.ivBg = (ImageView) convertView.findViewById(R.id.answer_sheet_item_bg);
            holder.tvNum = (TextView) convertView.findViewById(R.id.answer_sheet_item_tv);
            holder.tvCannotAnswerTip = (TextView) convertView.findViewById(R.id.tv_cannot_answer_tip);
            holder.ivUncertain = (ImageView) convertView.findViewById(R.id.answer_sheet_uncertain_iv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        setContent(holder, position);

        return convertView;
    }

    private class ViewHolder {
        ImageView ivBg;
        TextView tvNum;
        TextView tvCannotAnswerTip;
        ImageView ivUncertain;
    }
}
