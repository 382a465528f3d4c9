/*
 * Shows tag filter labels in a grid, one text cell per list entry. Recycled cells keep their
 * holder and background tint, and only their text is set again on each bind.
 */
package com.mitevan.lib_course.coursecenter.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitevan.lib_course.R;

import java.util.ArrayList;

/*
 * 筛选页面标签适配器
 */
public class CourseFilterTagAdapter extends BaseAdapter {

    private Activity mActivity;
    /**
     * Read by index; null counts as an empty list, giving zero cells.
     */
    private ArrayList<String> mFilterCategorys;

    public CourseFilterTagAdapter(Activity activity, ArrayList<String> filterCategorys) {
        this.mActivity = activity;
        this.mFilterCategorys = filterCategorys;
    }

    private void setContent(ViewHolder holder, int position) {
        // Indexes past the end are skipped, leaving the cell's previous text in place.
        if (mFilterCategorys != null && position < mFilterCategorys.size())
            holder.tvItem.setText(mFilterCategorys.get(position));
    }

    @Override
    public int getCount() {
        return mFilterCategorys == null ? 0 : mFilterCategorys.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives back the position, not the tag text, so callers must look the tag up themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.course_filter_gv_item, parent, false);
            holder = new ViewHolder();

            holder.tvItem = (TextView) convertView.findViewById(R.id.course_filter_gv_item);

            Drawable typefaceBg = holder.tvItem.getBackground();
            // The tint is applied once at inflation and only to a GradientDrawable background.
            if (typefaceBg instanceof GradientDrawable) {
                ((GradientDrawable) typefaceBg).setColor(mActivity.getResources().getColor(R.color.course_filter_item_bg));
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Sets the text for the current position on both new and recycled cells.
        setContent(holder, position);
        return convertView;
    }

    class ViewHolder{
        TextView tvItem;
    }
}
