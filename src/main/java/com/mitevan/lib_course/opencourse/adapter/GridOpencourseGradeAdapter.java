/*
 * Grid of rating tags for the rating dialog, one cell per string in the caller's list. A null list
 * shows no cells.
 */
package com.mitevan.lib_course.opencourse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mitevan.lib_course.R;

import java.util.ArrayList;

/**
 * 评分弹窗的评价标签宫格，标签初始为未选中样式
 */
public class GridOpencourseGradeAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> mTags;

    public GridOpencourseGradeAdapter(Context context, ArrayList<String> tags) {
        mContext = context;
        mTags = tags;
    }

    @Override
    public int getCount() {
        // Null counts as empty, but getItem and getView read the list directly.
        return mTags == null ? 0 : mTags.size();
    }

    @Override
    public Object getItem(int position) {
        return mTags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_opencourse_grade_tag, parent, false);
            // Unselected background and text colour are applied only when a cell is first
            // inflated; rebinding a recycled cell changes its text alone.
            convertView.setBackgroundResource(R.drawable.alert_grade_unpress);
            ((TextView) convertView.findViewById(R.id.item_alert_tv))
                    .setTextColor(ContextCompat.getColor(mContext, R.color.grade_tag));
        }
        TextView tv = (TextView) convertView.findViewById(R.id.item_alert_tv);
        tv.setText(mTags.get(position));
        return convertView;
    }
}
