/*
 * Fills each row of a category list from a LevelBean. A row shows the name, a logo, name colour
 * and background chosen by level, a pass badge, the user's own fastest clear time and the fastest
 * clear time across the site. mContext, mList and setStateListDrawable come from
 * VipExerciseCategoryBaseAdapter. Rows are recycled, and their child views are cached in a
 * ViewHolder kept in the row's tag.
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
import com.mitevan.quizbank.common.vip.exercise.netdata.VipExerciseCategoryResp;

import java.util.List;

public class VipCYGSJJLCategoryAdapter extends VipExerciseCategoryBaseAdapter {

    public VipCYGSJJLCategoryAdapter(Context mContext, List<VipExerciseCategoryResp.LevelBean> list) {
        super(mContext, list);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only a new row is inflated and has its children looked up. A recycled convertView
        // already carries its holder in the tag, so the findViewById calls run once for each row
        // view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.vip_cygsjjl_category_item, null);
            holder = new ViewHolder();
            holder.itemBackgroundLl = (LinearLayout) convertView.findViewById(R.id.vip_cygsjjl_category_item);
            holder.ivLogo = (ImageView) convertView.findViewById(R.id.vip_cygsjjl_item_logo_iv);
            holder.ivPass = (ImageView) convertView.findViewById(R.id.vip_cygsjjl_item_pass_iv);
            holder.tvUserAnswerState = (TextView) convertView.findViewById(R.id.vip_cygsjjl_item_user_answer_state);
            holder.tvAllAnswerFastTime = (TextView) convertView.findViewById(R.id.vip_cygsjjl_item_all_answer_fast_time);
            holder.tvName = (TextView) convertView.findViewById(R.id.vip_cygsjjl_item_name_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        VipExerciseCategoryResp.LevelBean bean = mList.get(position);

        // Levels 1 to 4 each choose their own logo, name colour and background shape. Any other
        // level changes none of these, so a recycled row keeps whatever styling it last showed.
        switch (bean.getLevel()) {
            case 1:
                holder.ivLogo.setImageResource(R.drawable.vip_cygsjjl_category_level_1);
                holder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.vip_category_level_1));
                setStateListDrawable(holder.itemBackgroundLl,ContextCompat.getDrawable(mContext, R.drawable.vip_exercise_category_level_1_item_shape));
                break;
            case 2:
                holder.ivLogo.setImageResource(R.drawable.vip_cygsjjl_category_level_2);
                holder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.vip_category_level_2));
                setStateListDrawable(holder.itemBackgroundLl,ContextCompat.getDrawable(mContext, R.drawable.vip_exercise_category_level_2_item_shape));
                break;
            case 3:
                holder.ivLogo.setImageResource(R.drawable.vip_cygsjjl_category_level_3);
                holder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.vip_category_level_3));
                setStateListDrawable(holder.itemBackgroundLl,ContextCompat.getDrawable(mContext, R.drawable.vip_exercise_category_level_3_item_shape));
                break;
            case 4:
                holder.ivLogo.setImageResource(R.drawable.vip_cygsjjl_category_level_4);
                holder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.vip_category_level_4));
                setStateListDrawable(holder.itemBackgroundLl,ContextCompat.getDrawable(mContext, R.drawable.vip_exercise_category_level_4_item_shape));
                break;
            default:
                break;

        }

        // The name is set on every call, so a recycled row never keeps the previous bean's name.
        holder.tvName.setText(bean.getName());

        // Both branches set the message and the badge visibility, so reuse cannot carry over the
        // pass state. For example, a passed bean with getFastestSelf 12 shows 我的最快通关记录12秒 and a
        // visible badge.
        if (bean.isPass()) {
            holder.ivPass.setVisibility(View.VISIBLE);
            String userTimeSting = "我的最快通关记录" + bean.getFastestSelf() + "秒";
            holder.tvUserAnswerState.setText(userTimeSting);
        } else {
            holder.tvUserAnswerState.setText("你还没有全做对过哦");
            holder.ivPass.setVisibility(View.GONE);
        }

        // A site-wide time of zero or less counts as no record. A value of 0 shows 还没有同学全做对过呢,
        // while 8 shows 全站最快通关记录8秒.
        if (bean.getFastest() > 0) {
            String allFastTimeString = "全站最快通关记录" + bean.getFastest() + "秒";
            holder.tvAllAnswerFastTime.setText(allFastTimeString);
        } else {
            holder.tvAllAnswerFastTime.setText("还没有同学全做对过呢");
        }

        return convertView;
    }

    /**
     * Child views of one row, looked up once at inflation and read back from the row's tag on
     * reuse.
     */
    class ViewHolder {
        TextView tvName;
        LinearLayout itemBackgroundLl;
        TextView tvUserAnswerState;
        TextView tvAllAnswerFastTime;
        ImageView ivLogo;
        ImageView ivPass;
    }


}
