/*
 * Supplies grid cells for a list of year numbers, using the same item layout and text view as the
 * province grid. Each cell shows the year as digits, except that 0 shows "全部". The list is held by
 * reference from the constructor, and cells are recycled through a ViewHolder kept in the view's
 * tag.
 */
package com.mitevan.quizbank.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitevan.quizbank.R;

import java.util.ArrayList;

public class YearGvAdapter extends BaseAdapter {

    private Activity mActivity;
    /**
     * Boxed integers held by reference; an entry of 0 stands for the all-years choice.
     */
    private ArrayList<Integer> mYears;

    public YearGvAdapter(Activity activity, ArrayList<Integer> years) {
        mActivity = activity;
        mYears = years;
    }

    @Override
    public int getCount() {
        return mYears.size();
    }

    @Override
    public Object getItem(int position) {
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
            // Uses the province grid layout, so both grids share the same cell look and text view
            // id.
            convertView = LayoutInflater.from(mActivity)
                    .inflate(R.layout.wholepage_province_gridview_item,
                            parent, false);
            holder = new ViewHolder();
            holder.tvItem = (TextView) convertView.findViewById(R.id.wholepage_gridview_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Out-of-range positions skip binding and leave a recycled cell's old text.
        if (mYears != null && position < mYears.size()) {
            int year = mYears.get(position);
            // A value of 0 displays as "全部"; any other value, such as 5, displays as "5".
            String yearStr = year == 0 ? "全部" : String.valueOf(year);
            holder.tvItem.setText(yearStr);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView tvItem;
    }
}
