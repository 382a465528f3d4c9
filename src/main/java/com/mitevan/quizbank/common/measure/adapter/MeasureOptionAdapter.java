/*
 * Supplies the rows of a choice question's option list. Each row shows an option letter derived
 * from its position and the option's rich-text content. Exclusion and selection are read from the
 * owning MeasureItemFragment on every bind, through isOptionExclude and mCurUserAnswer, so the
 * fragment holds that state and the adapter only draws it. invertOption flips a row's selected
 * look on tap and reports the new state through OptionStatusListener; it does not change
 * mCurUserAnswer itself.
 */
package com.mitevan.quizbank.common.measure.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mitevan.lib_basic.customui.YaoguoRichTextView;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.fragment.MeasureItemFragment;
import com.mitevan.quizbank.common.measure.model.MeasureModel;

import java.util.List;

/**
 * 评测-选择题选项适配器
 */
public class MeasureOptionAdapter extends BaseAdapter {

    private List<String> mOptions;
    private Context mContext;

    private MeasureItemFragment mFragment;

    public MeasureOptionAdapter(MeasureItemFragment fragment, List<String> options) {
        this.mFragment = fragment;
        this.mOptions = options;
        // setContent casts this context to Activity, so the fragment must be attached to an
        // Activity when the adapter is created.
        this.mContext = fragment.getContext();
    }

    @Override
    public int getCount() {
        return mOptions == null ? 0 : mOptions.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private void setContent(final ViewHolder holder, final int position) {
        if ((mOptions == null) || (position >= mOptions.size())) {
            return;
        }

        // 选项字母
        String optionLetter = MeasureModel.numToLetter(position);
        holder.tvOption.setText(optionLetter);       // 选项图标

        // 选项Html
        MeasureModel.showRichText(((Activity) mContext), holder.tvOptionContent, mOptions.get(position));  // 选项内容

        // 是否被排除
        if (mFragment.isOptionExclude(optionLetter)) {
            showOptionExcludeStatus(holder, true);
        } else {
            showOptionExcludeStatus(holder, false);

            // 当前用户选项
            String curUserAnswer = mFragment.mCurUserAnswer;
            // The answer string can hold several letters, so a stored "AC" selects both the A row
            // and the C row. A null answer selects none.
            if ((curUserAnswer != null) && curUserAnswer.contains(optionLetter)) {
                holder.tvOption.setSelected(true);
            } else {
                holder.tvOption.setSelected(false);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.measure_option_item, parent, false);

            holder = new ViewHolder();
            holder.tvOptionContent = (YaoguoRichTextView) convertView.findViewById(R.id.measure_option_item_container);
            holder.tvOption = (TextView) convertView.findViewById(R.id.measure_option_item_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        setContent(holder, position);

        return convertView;
    }

    /**
     * 设置选项排除状态
     */
    @SuppressLint("ResourceType")
    private void showOptionExcludeStatus(ViewHolder holder, boolean excluded) {
        if (excluded) { // 已被排除
            holder.tvOption.setTextColor(ContextCompat.getColor(mContext, R.color.measure_exclude));
            holder.tvOption.setBackgroundResource(R.drawable.measure_exclude_bg);
        } else {
            holder.tvOption.setBackgroundResource(R.drawable.measure_option_bg_selector);
            holder.tvOption.setTextColor(ContextCompat.getColorStateList(mContext, R.drawable.measure_option_text_selector));
        }
        if (excluded) {
            // The content text follows the same rule as the letter, so an excluded option is
            // dimmed as a whole.
            holder.tvOptionContent.setTextColor(ContextCompat.getColor(mContext, R.color.measure_exclude));
        } else {
            holder.tvOptionContent.setTextColor(ContextCompat.getColorStateList(mContext, R.drawable.measure_option_text_selector));
        }
    }

    /**
     * ListView Item点击事件反转选项
     */
    public void invertOption(View view, OptionStatusListener l) {
        // Reads the ViewHolder from the tag set in getView, so the view passed in must be a row
        // made by this adapter.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder.tvOption.isSelected()) {
            holder.tvOption.setSelected(false);
            // The listener is optional; with null, only the row's look changes.
            if (l != null) {
                l.onComplete(false);
            }
        } else {
            holder.tvOption.setSelected(true);
            if (l != null) {
                l.onComplete(true);
            }
        }

    }

    public interface OptionStatusListener {
        void onComplete(boolean isSelected);
    }

    private class ViewHolder {
        YaoguoRichTextView tvOptionContent;
        TextView tvOption;
    }
}
