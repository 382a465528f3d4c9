/*
 * Binds the members of a group purchase, one row each with nickname and avatar, through
 * YGBaseAdapter, which calls convert once for each item.
 */
package com.mitevan.lib_course.coursecenter.adapter;

import android.content.Context;

import com.mitevan.lib_basic.ImageManager;
import com.mitevan.lib_basic.YGBaseAdapter;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.netresp.GroupInfoM;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class GroupBuyingInfoAdapter extends YGBaseAdapter<GroupInfoM.GroupInfoPersonM> {
    public GroupBuyingInfoAdapter(Context context, int layoutId, List<GroupInfoM.GroupInfoPersonM> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, GroupInfoM.GroupInfoPersonM item, int position) {
        // A null item returns early and leaves the row's views as they were.
        if (item == null) {
            return;
        }

        // Visibility is set in both branches because rows are recycled, so a row that once showed
        // position 0 would otherwise keep the time visible.
        if (position == 0) {
            holder.setText(R.id.tv_time, item.getGroup_start_time());
            holder.setVisible(R.id.tv_time, true);
        } else{
            // 只有第一项显示开团时间
            holder.setVisible(R.id.tv_time, false);
        }
        holder.setText(R.id.tv_name, item.getNickname());
        ImageManager.displayImage(mContext, item.getAvatar(), (RoundedImageView)holder.getView(R.id.iv_profile_picture));
    }
}
