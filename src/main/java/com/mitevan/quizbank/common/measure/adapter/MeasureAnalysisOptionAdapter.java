/*
 * Renders the options of one answered question in a list and marks each option letter by comparing
 * it with the user's answer and the standard answer. getView reuses rows through a ViewHolder.
 * setContent then fills in the letter and the rich-text body, and picks one of four styles
 * depending on whether the letter appears in each answer string.
 */
package com.mitevan.quizbank.common.measure.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mitevan.lib_basic.customui.YaoguoRichTextView;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.model.MeasureModel;

import java.util.List;

public class MeasureAnalysisOptionAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mOptions;                      // 选项
    private String mUserAnswer;                         // 用户回答
    private String mStandardAnswer;                     // 标准答案

    public MeasureAnalysisOptionAdapter(Context context, List<String> options, String userAnswer, String standardAnswer) {
        this.mContext = context;
        this.mOptions = options;
        this.mUserAnswer = userAnswer;
        this.mStandardAnswer = standardAnswer;
    }

    @Override
    public int getCount() {
        return mOptions == null ? 0 : mOptions.size();
    }

    @Override
    public Object getItem(int position) {
        // The item is its own position, and every id is 0.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        final View view;

        // A row is inflated only when there is none to recycle. The holder stored as the view tag
        // lets recycled rows skip the findViewById lookups.
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.measure_option_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvOptionContent = (YaoguoRichTextView) view.findViewById(R.id.measure_option_item_container);
            viewHolder.tvOption = (TextView) view.findViewById(R.id.measure_option_item_tv);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        setContent(viewHolder, position);

        return view;

    }

    // 设置内容
    private void setContent(ViewHolder viewHolder, int position) {

        // Guards against a position past the option list; such a row is left unchanged.
        if (mOptions == null || position >= mOptions.size()) {
            return;
        }

        // The letter comes from MeasureModel.numToLetter for this index and is also the key
        // searched for in both answer strings.
        String optionLetter = MeasureModel.numToLetter(position);

        // 选项标号
        viewHolder.tvOption.setText(optionLetter);

        // 设置图文混排
        MeasureModel.showRichText((Activity) mContext,
                viewHolder.tvOptionContent, mOptions.get(position));

        // Null answers become "", in which contains finds no letter, so with both answers null
        // every option takes the unselected style.
        if (mStandardAnswer == null) {
            mStandardAnswer = "";
        }

        if (mUserAnswer == null) {
            mUserAnswer = "";
        }

        // Membership is a substring test. For example, with standard answer "AC" and user answer
        // "AB", A is in both, C is only in the standard answer, B is only in the user's answer,
        // and D is in neither. Each branch sets both the background and the text colour, so a
        // recycled row never keeps the previous option's marking.
        if (mStandardAnswer.contains(optionLetter) && mUserAnswer.contains(optionLetter)) {          // 该选项是标准答案，且是用户选择的选项

            viewHolder.tvOption.setBackgroundResource(R.drawable.measure_analysis_option_right);
            // The letter text is made transparent so only the background drawable shows; the same
            // applies to the wrong-choice branch.
            viewHolder.tvOption.setTextColor(Color.TRANSPARENT);

        } else if (mStandardAnswer.contains(optionLetter) && !mUserAnswer.contains(optionLetter)) { // 该选项是标准答案，但不是用户选择的选项

            viewHolder.tvOption.setBackgroundResource(R.drawable.measure_analysis_right);
            viewHolder.tvOption.setTextColor(Color.WHITE);

        } else if (!mStandardAnswer.contains(optionLetter) && mUserAnswer.contains(optionLetter)) { // 该选项不是标准答案，却是用户选择的选项

            viewHolder.tvOption.setBackgroundResource(R.drawable.measure_analysis_option_wrong);
            viewHolder.tvOption.setTextColor(Color.TRANSPARENT);

        } else {                                                                                    // 非标准答案，又非用户选择的选项

            viewHolder.tvOption.setBackgroundResource(R.drawable.answer_sheet_unselect);
            // The unselected style uses the common text colour on the plain answer-sheet
            // background.
            viewHolder.tvOption.setTextColor(ContextCompat.getColor(mContext, R.color.common_text));

        }

    }

    /**
     * Caches the two child views of a row so setContent can restyle a recycled row directly.
     */
    private class ViewHolder {
        YaoguoRichTextView tvOptionContent;
        TextView tvOption;
    }
}
