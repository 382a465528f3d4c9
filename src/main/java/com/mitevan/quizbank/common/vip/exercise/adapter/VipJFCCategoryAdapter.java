/*
 * Renders each level of a category list as a row with a star image, a pass badge, the user's
 * fastest clear time and the site-wide fastest clear time. Rows are read from the inherited mList
 * of LevelBean and inflated with the inherited mContext. getView recycles rows through a
 * ViewHolder kept in the view's tag.
 */
package com.mitevan.quizbank.common.vip.exercise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.vip.exercise.netdata.VipExerciseCategoryResp;

import java.util.List;

public class VipJFCCategoryAdapter extends VipExerciseCategoryBaseAdapter {
    public VipJFCCategoryAdapter(Context mContext,
                                 List<VipExerciseCategoryResp.LevelBean> mList) {
        super(mContext, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated only for a fresh row; the five views are looked up once and cached in the
            // tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.vip_jfc_category_item, null);
            viewHolder = new ViewHolder();
            viewHolder.itemBackgroundLl = (LinearLayout) convertView.findViewById(R.id.vip_jfc_category_item);
            viewHolder.starIv = (ImageView) convertView.findViewById(R.id.vip_jfc_item_star_iv);
            viewHolder.passIv = (ImageView) convertView.findViewById(R.id.vip_jfc_item_pass_iv);
            viewHolder.userAnswerStateTv = (TextView) convertView.findViewById(R.id.vip_jfc_item_user_answer_state);
            viewHolder.allAnswerFastTimeTv = (TextView) convertView.findViewById(R.id.vip_jfc_item_all_answer_fast_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // No bounds or null check here, so the position must be valid for mList and the bean
        // non-null.
        VipExerciseCategoryResp.LevelBean levelBean = mList.get(position);
        int starNum = levelBean.getLevel();
        // Levels 1, 2 and 3 choose the star_one, star_three and star_five drawables; 0 and
        // negative levels skip the switch.
        if (starNum > 0) {
            switch (starNum) {
                case 1:
                    viewHolder.starIv.setImageResource(R.drawable.vip_jfc_star_one);
                    break;
                case 2:
                    viewHolder.starIv.setImageResource(R.drawable.vip_jfc_star_three);
                    break;
                case 3:
                    viewHolder.starIv.setImageResource(R.drawable.vip_jfc_star_five);
                    break;
            }
        }

        // A passed level shows the badge and a "my fastest clear record N seconds" line built from
        // getFastestSelf; otherwise the badge is hidden and the text says the user has never got
        // all of them right.
        if (levelBean.isPass()) {
            viewHolder.passIv.setVisibility(View.VISIBLE);
            String userAnswerState = "我的最快通关记录" + String.valueOf(levelBean.getFastestSelf()) + "秒";
            viewHolder.userAnswerStateTv.setText(userAnswerState);
        } else {
            viewHolder.passIv.setVisibility(View.GONE);
            viewHolder.userAnswerStateTv.setText("你还没有全做对过哦");
        }

        // A site-wide fastest of 0 or less counts as no record and shows the "no classmate has got
        // all right yet" text, while 12 shows "全站最快通关记录12秒".
        if (levelBean.getFastest() > 0) {
            String allAnswerFastTime = "全站最快通关记录" + String.valueOf(levelBean.getFastest()) + "秒";
            viewHolder.allAnswerFastTimeTv.setText(allAnswerFastTime);
        } else {
            viewHolder.allAnswerFastTimeTv.setText("还没有同学全做对过呢");
        }

        return convertView;
    }

    /**
     * Holds the row's views so that rebinding skips findViewById.
     */
    class ViewHolder {
        LinearLayout itemBackgroundLl;
        ImageView starIv;
        ImageView passIv;
        TextView userAnswerStateTv;
        TextView allAnswerFastTimeTv;
    }
}
