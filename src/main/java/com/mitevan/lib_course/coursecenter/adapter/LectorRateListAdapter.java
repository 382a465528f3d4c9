/*
 * Lists ratings given to lecturers: each row shows the rater's avatar and name, the star score,
 * the rating time and, when present, the comment and the related course name. getView inflates a
 * row once, caches its child views in a ViewHolder kept in the row's tag, and rebinds every field
 * on reuse. setList swaps the backing list, and a null list yields zero rows.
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
import com.mitevan.lib_course.coursecenter.netresp.LectorRateM;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 老师评论的适配器
 *
 */
public class LectorRateListAdapter extends BaseAdapter {

    private Context mContext;
    private List<LectorRateM> mList;

    public LectorRateListAdapter(Context context, List<LectorRateM> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0:mList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns the boxed position, not the LectorRateM at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView== null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lector_rate_item, null);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.icon);
            holder.lectorName = convertView.findViewById(R.id.name);
            holder.rateTime = convertView.findViewById(R.id.rate_time);
            holder.lectorIntro = convertView.findViewById(R.id.lector_intro);
            holder.rateBar = convertView.findViewById(R.id.rate_rb);
            holder.aboutCourse = convertView.findViewById(R.id.about_course);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LectorRateM lectorRateM = mList.get(position);

        holder.lectorName.setText(lectorRateM.getUser_name());
        holder.rateBar.setRating(lectorRateM.getGrade_score());
        holder.rateTime.setText(lectorRateM.getGrade_time());

        // An exactly empty avatar uses the bundled default picture; anything else goes to
        // ImageManager.
        if ("".equals(lectorRateM.getAvatar())) {
            holder.icon.setImageResource(R.drawable.login_avatar);
        } else {
            ImageManager.displayImage(mContext, lectorRateM.getAvatar(), holder.icon);
        }

        // The comment and course-name views are shown or hidden on every bind because a recycled
        // row may still carry the previous row's visibility; GONE makes an empty field take no
        // space.
        if (!"".equals(lectorRateM.getComment())) {
            holder.lectorIntro.setText(lectorRateM.getComment());
            holder.lectorIntro.setVisibility(View.VISIBLE);
        } else {
            holder.lectorIntro.setVisibility(View.GONE);
        }

        if (!"".equals(lectorRateM.getCourse_name())) {
            holder.aboutCourse.setText("所属课程：" + lectorRateM.getCourse_name());
            holder.aboutCourse.setVisibility(View.VISIBLE);
        } else {
            holder.aboutCourse.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        RoundedImageView icon;
        TextView lectorName;
        TextView rateTime;
        TextView lectorIntro;
        RatingBar rateBar;
        TextView aboutCourse;
    }

    /**
     * Only the reference is replaced; the list redraws after the caller invokes
     * notifyDataSetChanged.
     */
    public void setList(List<LectorRateM> list) {
        mList = list;
    }

}
