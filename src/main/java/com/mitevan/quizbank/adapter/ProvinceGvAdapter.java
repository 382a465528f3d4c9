/*
 * Supplies grid cells for a list of AreaM areas, each cell showing the area's name, or "省份" when
 * the name is null. The list passed to the constructor is held by reference, so later changes to
 * it appear once the adapter is notified. Cells are recycled through a ViewHolder kept in the
 * view's tag, and getItem and getItemId both return the position.
 */
package com.mitevan.quizbank.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.model.netdata.wholepage.AreaM;

import java.util.ArrayList;

public class ProvinceGvAdapter extends BaseAdapter {

    private Activity mActivity;
    /**
     * Shared with the caller rather than copied; getCount reads its size directly.
     */
    private ArrayList<AreaM> mAreas;

    public ProvinceGvAdapter(Activity activity, ArrayList<AreaM> areas) {
        mActivity = activity;
        mAreas = areas;
    }

    @Override
    public int getCount() {
        return mAreas.size();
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
            convertView = LayoutInflater.from(mActivity)
                    .inflate(R.layout.wholepage_province_gridview_item,
                            parent, false);
            holder = new ViewHolder();
            // Only the text view is cached, since the cell shows nothing else.
            holder.tvItem = (TextView) convertView.findViewById(R.id.wholepage_gridview_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Out-of-range positions and null areas skip binding, so a recycled cell keeps its
        // previous text.
        if (mAreas != null && position < mAreas.size()) {
            AreaM areaM = mAreas.get(position);
            if (areaM != null)
                holder.tvItem.setText(areaM.getName() == null ? "省份" : areaM.getName());
        }

        return convertView;
    }

    private class ViewHolder {
        TextView tvItem;
    }
}
