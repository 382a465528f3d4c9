/*
 * Feeds a list view with one row per CourseM. Each row shows the name, the price after the yuan
 * sign and a purchased badge. A row is inflated only when no recycled view is offered, and its
 * ViewHolder is kept in the view's tag, so later binds only reset text and visibility.
 */
package com.mitevan.lib_course.coursecenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.netdata.CourseM;

import java.util.List;

/**
 * 课程列表适配器：课程与商品一行一项，显示名称、价格与是否已购买
 */
public class CourseListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The list is held by reference and not copied, so changes to the caller's list show after the
     * adapter is notified.
     */
    private List<CourseM> mCourses;

    public CourseListAdapter(Context context, List<CourseM> courses) {
        this.mContext = context;
        this.mCourses = courses;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before data arrives. getItem
        // and getView still expect a non-null list.
        return mCourses == null ? 0 : mCourses.size();
    }

    @Override
    public Object getItem(int position) {
        return mCourses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.course_list_item, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.course_list_item_name);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.course_list_item_price);
            holder.tvPurchased = (TextView) convertView.findViewById(R.id.course_list_item_purchased);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CourseM courseM = mCourses.get(position);
        // A null entry returns the reused row unchanged, so the row keeps whatever it last showed.
        if (courseM == null) {
            return convertView;
        }
        holder.tvName.setText(courseM.getName());
        // The price is joined as it is; a price of 99 shows as ￥99.
        holder.tvPrice.setText("￥" + courseM.getPrice());
        // GONE rather than INVISIBLE, so unpurchased rows leave no gap where the badge would be.
        holder.tvPurchased.setVisibility(courseM.is_purchased() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
        TextView tvPrice;
        TextView tvPurchased;
    }
}
