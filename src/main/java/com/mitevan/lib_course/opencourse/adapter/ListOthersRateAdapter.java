/*
 * Adapts other users' ratings into rows showing avatar, name, stars, comment and time. Rows keep a
 * view holder in the view tag, so child lookups happen once per inflated row and recycled rows
 * only rebind data. A missing avatar falls back to a bundled image.
 */
package com.mitevan.lib_course.opencourse.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mitevan.lib_basic.ImageManager;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.opencourse.netdata.RateListOthersItem;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

/**
 * 公开课评分页其他学员的评价列表：头像、昵称、星级、评价内容与时间
 */
public class ListOthersRateAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<RateListOthersItem> mList;

    public ListOthersRateAdapter(Context context, ArrayList<RateListOthersItem> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list means zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_opencourse_others_rate, parent, false);
            holder = new ViewHolder();
            holder.avatar = (RoundedImageView) convertView.findViewById(R.id.item_others_rate_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.item_others_rate_username);
            holder.rating = (RatingBar) convertView.findViewById(R.id.item_others_rate_rb);
            holder.comment = (TextView) convertView.findViewById(R.id.item_others_rate_comment);
            holder.date = (TextView) convertView.findViewById(R.id.item_others_rate_date);
            // The holder is stored in the tag so a recycled row skips findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RateListOthersItem item = mList.get(position);
        holder.name.setText(item.getUser_name());
        // The score is passed as a float, so how many partial stars show depends on the rating
        // bar's step size.
        holder.rating.setRating(item.getScore());
        holder.comment.setText(item.getComment());
        holder.date.setText(item.getRate_time());
        // The placeholder is set explicitly because a recycled row would otherwise keep the
        // previous user's avatar.
        if (TextUtils.isEmpty(item.getAvatar())) {
            holder.avatar.setImageResource(R.drawable.login_avatar);
        } else {
            // Loading is delegated to the shared image helper using the adapter's context.
            ImageManager.displayImage(mContext, item.getAvatar(), holder.avatar);
        }
        return convertView;
    }

    /**
     * Caches the five child views of one row.
     */
    class ViewHolder {
        RoundedImageView avatar;
        TextView name;
        RatingBar rating;
        TextView comment;
        TextView date;
    }
}
