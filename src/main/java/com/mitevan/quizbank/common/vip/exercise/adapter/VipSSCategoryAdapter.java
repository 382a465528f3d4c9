/*
 * Renders each level of the SS category list as a row. The level number picks the row's background
 * selector, icon, title and title color, and the row also shows a pass badge, the user's fastest
 * clear time and the site-wide fastest time. Rows come from the inherited mList and mContext and
 * are recycled through a ViewHolder kept in the view's tag. The pass and record lines follow the
 * same rules as in VipJFCCategoryAdapter.
 */
package com.mitevan.quizbank.common.vip.exercise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.vip.VipExerciseConstants;
import com.mitevan.quizbank.common.vip.exercise.netdata.VipExerciseCategoryResp;

import java.util.List;

/**
 * Implementing the constants interface brings LEVEL_ONE through LEVEL_SIX into scope, so the
 * switch can name them without a prefix.
 */
public class VipSSCategoryAdapter extends VipExerciseCategoryBaseAdapter implements VipExerciseConstants{

    public VipSSCategoryAdapter(Context mContext,
                                List<VipExerciseCategoryResp.LevelBean> mList) {

        super(mContext, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated only for a fresh row; the six views are found once and cached in the tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.vip_ss_category_item, null);
            viewHolder = new ViewHolder();
            viewHolder.bgItem = (LinearLayout) convertView.findViewById(R.id.vip_ss_category_item);
            viewHolder.ivLevel = (ImageView) convertView.findViewById(R.id.vip_ss_item_level_img);
            viewHolder.tvLevel = (TextView) convertView.findViewById(R.id.vip_ss_item_level_tv);
            viewHolder.tvUserAnswerState = (TextView) convertView.findViewById(R.id.vip_ss_item_user_answer_state);
            viewHolder.tvAllAnswerFastTime = (TextView) convertView.findViewById(R.id.vip_ss_item_all_answer_fast_time);
            viewHolder.ivPass = (ImageView) convertView.findViewById(R.id.vip_ss_item_pass_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The position must index mList and the bean must be non-null.
        VipExerciseCategoryResp.LevelBean bean = mList.get(position);
        int level = bean.getLevel();
        // Each of the six cases sets four things together: a background selector, an icon, a title
        // naming the arithmetic drill (for example two-digit addition and subtraction, or a
        // five-digit number divided by a three-digit one) and a title color. A level of 0 or below
        // skips the switch.
        if (level > 0) {
            switch (level) {
                case LEVEL_ONE:
                    viewHolder.bgItem.setBackground(ContextCompat.getDrawable(mContext ,R.drawable.vip_exercise_category_ss_level_one_selector));
                    viewHolder.ivLevel.setImageResource(R.drawable.vip_ss_ctg_item_two_digit_add_or_sub);
                    // The title text is fixed per level here and is not read from the bean.
                    viewHolder.tvLevel.setText("二位数加减法");
                    viewHolder.tvLevel.setTextColor(ContextCompat.getColor(mContext, R.color.vip_category_ss_tint_blue));
                    break;
                case LEVEL_TWO:
                    viewHolder.bgItem.setBackground(ContextCompat.getDrawable(mContext ,R.drawable.vip_exercise_category_ss_level_two_selector));
                    viewHolder.ivLevel.setImageResource(R.drawable.vip_ss_ctg_item_three_digit_add_or_sub);
                    viewHolder.tvLevel.setText("三位数加减法");
                    viewHolder.tvLevel.setTextColor(ContextCompat.getColor(mContext, R.color.vip_category_ss_green));
                    break;
                case LEVEL_THREE:
                    viewHolder.bgItem.setBackground(ContextCompat.getDrawable(mContext ,R.drawable.vip_exercise_category_ss_level_three_selector));
                    viewHolder.ivLevel.setImageResource(R.drawable.vip_ss_ctg_item_two_digit_mul_one_digit);
                    viewHolder.tvLevel.setText("二位数乘一位数");
                    viewHolder.tvLevel.setTextColor(ContextCompat.getColor(mContext, R.color.vip_category_ss_tint_red));
                    break;
                case LEVEL_FOUR:
                    viewHolder.bgItem.setBackground(ContextCompat.getDrawable(mContext ,R.drawable.vip_exercise_category_ss_level_four_selector));
                    viewHolder.ivLevel.setImageResource(R.drawable.vip_ss_ctg_item_two_digit_mul_two_digit);
                    viewHolder.tvLevel.setText("二位数乘二位数");
                    viewHolder.tvLevel.setTextColor(ContextCompat.getColor(mContext, R.color.vip_category_ss_yellow));
                    break;
                case LEVEL_FIVE:
                    viewHolder.bgItem.setBackground(ContextCompat.getDrawable(mContext ,R.drawable.vip_exercise_category_ss_level_five_selector));
                    viewHolder.ivLevel.setImageResource(R.drawable.vip_ss_ctg_item_three_digit_div_two_digit);
                    viewHolder.tvLevel.setText("三位数除以二位数");
                    viewHolder.tvLevel.setTextColor(ContextCompat.getColor(mContext, R.color.vip_category_ss_dark_blue));
                    break;
                case LEVEL_SIX:
                    viewHolder.bgItem.setBackground(ContextCompat.getDrawable(mContext ,R.drawable.vip_exercise_category_ss_level_six_selector));
                    viewHolder.ivLevel.setImageResource(R.drawable.vip_ss_ctg_item_five_digit_div_three_digit);
                    viewHolder.tvLevel.setText("五位数除以三位数");
                    viewHolder.tvLevel.setTextColor(ContextCompat.getColor(mContext, R.color.vip_category_ss_dark_red));
                    break;
            }
        }

        // A passed level shows the badge and a line built from getFastestSelf, e.g. 23 gives
        // "我的最快通关记录23秒"; an unpassed level hides the badge and says the user has not yet got
        // everything right.
        if (bean.isPass()) {
            viewHolder.ivPass.setVisibility(View.VISIBLE);
            String userAnswerState = "我的最快通关记录" + String.valueOf(bean.getFastestSelf()) + "秒";
            viewHolder.tvUserAnswerState.setText(userAnswerState);
        } else {
            viewHolder.ivPass.setVisibility(View.GONE);
            viewHolder.tvUserAnswerState.setText("你还没有全做对过哦");
        }

        // A getFastest of 0 or below counts as no site-wide record and shows the "no classmate has
        // got all right yet" text; a positive value is shown in seconds.
        if (bean.getFastest() > 0) {
            String allAnswerFastTime = "全站最快通关记录" + String.valueOf(bean.getFastest()) + "秒";
            viewHolder.tvAllAnswerFastTime.setText(allAnswerFastTime);
        } else {
            viewHolder.tvAllAnswerFastTime.setText("还没有同学全做对过呢");
        }

        return convertView;
    }

    /**
     * Cached per row in the view's tag; its package-private fields are written only when getView
     * inflates a row.
     */
    class ViewHolder {
        LinearLayout bgItem;
        ImageView ivLevel;
        TextView tvLevel;
        TextView tvUserAnswerState;
        TextView tvAllAnswerFastTime;
        ImageView ivPass;
    }
}
