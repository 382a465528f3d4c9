/*
 * Feeds a list widget with one row per lecturer from a CourseItemM lecturer list, showing avatar,
 * name, introduction and star rating. getView uses the view-holder pattern: a newly inflated row
 * looks up its child views once and keeps them in the row's tag, and a recycled row reads them
 * back. A null list gives zero rows.
 */
package com.mitevan.lib_course.coursecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mitevan.lib_basic.ImageManager;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.netresp.CourseItemM;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class CourseLectorAdapter extends BaseAdapter {

    private Context mContext;
    private List<CourseItemM.LectorsBean> mList;

    public CourseLectorAdapter(Context context, List<CourseItemM.LectorsBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // convertView is non-null only for a recycled row, and its tag already holds the
        // ViewHolder stored below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.course_lector_item, null);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.icon);
            holder.lectorName = convertView.findViewById(R.id.name);
            holder.lectorIntro = convertView.findViewById(R.id.lector_intro);
            holder.rateBar = convertView.findViewById(R.id.rate_rb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CourseItemM.LectorsBean lectorsBean = mList.get(position);
        holder.lectorName.setText(lectorsBean.getName());
        holder.lectorIntro.setText(lectorsBean.getIntroduction());
        holder.rateBar.setRating(lectorsBean.getRate_score());
        // Only an exactly empty avatar string uses the bundled default picture; any other value,
        // null included, goes to ImageManager to load.
        if ("".equals(lectorsBean.getAvatar())) {
            holder.icon.setImageResource(R.drawable.login_avatar);
        } else {
            ImageManager.displayImage(mContext, lectorsBean.getAvatar(), holder.icon);
        }
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        RoundedImageView icon;
        TextView lectorName;
        TextView lectorIntro;
        RatingBar rateBar;
    }

}
