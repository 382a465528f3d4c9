/*
 * Fills a row of group-purchase avatars: real members get their avatar loaded through
 * ImageManager, and items flagged isNot_real get the bundled group-buying picture.
 */
package com.mitevan.lib_course.coursecenter.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.mitevan.lib_basic.ImageManager;
import com.mitevan.lib_basic.YGBaseAdapter;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.netresp.GroupInfoM;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class GroupBuyingProfilePictureAdapter extends YGBaseAdapter<GroupInfoM.GroupInfoPersonM> {
    public GroupBuyingProfilePictureAdapter(Context context, int layoutId, List<GroupInfoM.GroupInfoPersonM> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, GroupInfoM.GroupInfoPersonM item, int position) {
        if (item == null) {
            return;
        }

        // For flagged items the image view's background is cleared before the drawable is loaded
        // by resource id; the real-avatar branch leaves the background unchanged.
        if (item.isNot_real()) {
            ((ImageView)holder.getView(R.id.iv_profile_picture)).setBackground(null);
            ImageManager.displayImageFromResourceId(mContext, R.drawable.ic_group_buying_picture,(RoundedImageView)holder.getView(R.id.iv_profile_picture));
        } else {
            ImageManager.displayImage(mContext, item.getAvatar(), (RoundedImageView)holder.getView(R.id.iv_profile_picture));
        }
    }
}
