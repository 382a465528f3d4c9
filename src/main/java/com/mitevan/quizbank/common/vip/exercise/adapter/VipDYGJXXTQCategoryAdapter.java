/*
 * Fills each row of a category list from a LevelBean. A row shows the category name, the user's
 * own fastest clear time with a pass badge, the site-wide fastest time, and a level-specific icon,
 * name colour and background. It follows the same recycling pattern as the other category
 * adapters: a ViewHolder is cached in the row's tag, and it relies on mContext, mList and
 * setStateListDrawable from VipExerciseCategoryBaseAdapter. Compared with those adapters, it
 * supports nine levels.
 */
package com.mitevan.quizbank.common.vip.exercise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.vip.exercise.netdata.VipExerciseCategoryResp;

import java.util.List;

public class VipDYGJXXTQCategoryAdapter extends VipExerciseCategoryBaseAdapter {


    public VipDYGJXXTQCategoryAdapter(Context mContext, List<VipExerciseCategoryResp.LevelBean> list) {
        super(mContext, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The view this call returns: either the newly inflated row or the recycled convertView.
        View categoryItemView;

        // The children are looked up only when a row is inflated. Later calls reuse the holder
        // saved with setTag, which skips the findViewById work.
        if (convertView == null) {

            holder = new ViewHolder();
            categoryItemView = LayoutInflater.from(mContext).inflate(R.layout.vip_dygjxxtq_category_item, null);
            holder.mainView = categoryItemView.findViewById(R.id.vip_dygjxxtq_category_item);
            holder.categoryItemIv = (ImageView) categoryItemView.findViewById(R.id.vip_dygjxxtq_item_logo_iv);
            holder.categoryNameTv = (TextView) categoryItemView.findViewById(R.id.vip_dygjxxtq_item_name_tv);
            holder.categorySelfScoreTv = (TextView) categoryItemView.findViewById(R.id.vip_dygjxxtq_item_user_answer_state);
            holder.categoryBestScoreTv = (TextView) categoryItemView.findViewById(R.id.vip_dygjxxtq_item_all_answer_fast_time);
            holder.categoryPassIv = (ImageView) categoryItemView.findViewById(R.id.vip_dygjxxtq_item_pass_iv);

            categoryItemView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled row is returned as it is, after its contents are overwritten below.
            categoryItemView = convertView;
        }

        // Position indexes straight into mList, so it must be within the list that getCount
        // reports.
        VipExerciseCategoryResp.LevelBean bean = mList.get(position);
        holder.categoryNameTv.setText(bean.getName());

        // Both branches set the text and the badge visibility, so a reused row never shows the
        // previous bean's pass state. For example, a passed bean with getFastestSelf 15 shows
        // 我的最快通关记录15秒 with the badge visible, and an unpassed one shows 你还没全做对过呢 with the badge
        // gone.
        if (bean.isPass()) {
            holder.categorySelfScoreTv.setText("我的最快通关记录" + bean.getFastestSelf() + "秒");
            holder.categoryPassIv.setVisibility(View.VISIBLE);
        } else {
            holder.categorySelfScoreTv.setText("你还没全做对过呢");
            holder.categoryPassIv.setVisibility(View.GONE);
        }

        // Only a positive site-wide time is shown. For example, 20 gives 全站最快通关记录20秒, while 0 or a
        // negative value gives 还没有同学全做对过呢.
        if (bean.getFastest() > 0) {
            String allFastTimeString = "全站最快通关记录" + bean.getFastest() + "秒";
            holder.categoryBestScoreTv.setText(allFastTimeString);
        } else {
            holder.categoryBestScoreTv.setText("还没有同学全做对过呢");
        }


        // Levels 1 through 9 each map to their own icon, name colour and background shape. With no
        // default branch, a level outside 1 to 9 leaves these three properties as they were, which
        // on a recycled row means the previous row's styling.
        switch (bean.getLevel()) {

            case 1:
                holder.categoryItemIv.setImageResource(R.drawable.vip_dygjxxtq_category_zhu);
                holder.categoryNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.vip_category_level_1));
                // mainView is the row's root container, and it takes the level's background shape
                // through the base adapter's setStateListDrawable.
                setStateListDrawable(holder.mainView,ContextCompat.getDrawable(mContext, R.drawable.vip_exercise_category_level_1_item_shape));
                break;
            case 2:
                holder.categoryItemIv.setImageResource(R.drawable.vip_dygjxxtq_category_ke);
                holder.categoryNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.vip_category_level_2));
                setStateListDrawable(holder.mainView,ContextCompat.getDrawable(mContext, R.drawable.vip_exercise_category_level_2_item_shape));

                break;
            case 3:
                holder.categoryItemIv.setImageResource(R.drawable.vip_dygjxxtq_category_shu);
                holder.categoryNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.vip_category_level_3));
                setStateListDrawable(holder.mainView,ContextCompat.getDrawable(mContext, R.drawable.vip_exercise_category_level_3_item_shape));

                break;
            case 4:
                holder.categoryItemIv.setImageResource(R.drawable.vip_dygjxxtq_category_jie);
                holder.categoryNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.vip_category_level_4));
                setStateListDrawable(holder.mainView,ContextCompat.getDrawable(mContext, R.drawable.vip_exercise_category_level_4_item_shape));

                break;
            case 5:
                holder.categoryItemIv.setImageResource(R.drawable.vip_dygjxxtq_category_mu);
                holder.categoryNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.vip_category_level_5));
                setStateListDrawable(holder.mainView,ContextCompat.getDrawable(mContext, R.drawable.vip_exercise_category_level_5_item_shape));

                break;
            case 6:
                holder.categoryItemIv.setImageResource(R.drawable.vip_dygjxxtq_category_shi);
                holder.categoryNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.vip_category_level_6));
                setStateListDrawable(holder.mainView,ContextCompat.getDrawable(mContext, R.drawable.vip_exercise_category_level_6_item_shape));

                break;
            case 7:
                holder.categoryItemIv.setImageResource(R.drawable.vip_dygjxxtq_category_yin);
                holder.categoryNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.vip_category_level_7));
                setStateListDrawable(holder.mainView,ContextCompat.getDrawable(mContext, R.drawable.vip_exercise_category_level_7_item_shape));

                break;
            case 8:
                holder.categoryItemIv.setImageResource(R.drawable.vip_dygjxxtq_category_tiao);
                holder.categoryNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.vip_category_level_8));
                setStateListDrawable(holder.mainView,ContextCompat.getDrawable(mContext, R.drawable.vip_exercise_category_level_8_item_shape));

                break;
            case 9:
                holder.categoryItemIv.setImageResource(R.drawable.vip_dygjxxtq_category_zong);
                holder.categoryNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.vip_category_level_9));
                setStateListDrawable(holder.mainView,ContextCompat.getDrawable(mContext, R.drawable.vip_exercise_category_level_9_item_shape));
                break;
        }

        return categoryItemView;
    }

    /**
     * Child views of one row, found once and kept in the row's tag so reused rows skip the
     * lookups. mainView is typed as a plain View because it only receives a background.
     */
    class ViewHolder {

        View mainView;
        TextView categoryNameTv;
        TextView categorySelfScoreTv;
        TextView categoryBestScoreTv;
        ImageView categoryPassIv;
        ImageView categoryItemIv;
    }


}
