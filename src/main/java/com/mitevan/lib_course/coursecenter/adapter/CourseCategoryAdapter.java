/*
 * Fills the course center's category grid with one cell per CategoryM, showing its name and icon.
 * A cell is inflated only when no recycled view is offered, and its ViewHolder is kept in the
 * view's tag. The icon loads through ImageManager only when the category has a URL.
 */
package com.mitevan.lib_course.coursecenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitevan.lib_basic.ImageManager;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.netresp.CategoryM;

import java.util.List;

/**
 * 课程中心首页分类宫格适配器：图标与分类名称
 */
public class CourseCategoryAdapter extends BaseAdapter {

    private Context mContext;
    private List<CategoryM> mList;

    public CourseCategoryAdapter(Context context, List<CategoryM> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero cells. getItem and getView still assume a non-null list.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.course_category_item, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.course_category_item_icon);
            holder.name = (TextView) convertView.findViewById(R.id.course_category_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The position must be within the list; there is no bounds or null check on the entry.
        CategoryM categoryM = mList.get(position);
        holder.name.setText(categoryM.getName());
        if (!TextUtils.isEmpty(categoryM.getIcon_url())) {
            ImageManager.displayImage(mContext, categoryM.getIcon_url(), holder.icon);
        } else {
            // The icon is cleared because cells are reused. Without this, a category with no icon
            // would show the previous cell's image.
            holder.icon.setImageDrawable(null);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
