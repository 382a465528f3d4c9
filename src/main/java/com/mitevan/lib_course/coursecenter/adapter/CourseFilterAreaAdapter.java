/*
 * Shows a list of area filter labels in a grid, one text cell per position. The label for each
 * cell is read from a map whose keys are expected to be the positions 0 to size minus one.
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

import java.util.Map;

/*
 * 筛选页面地区适配器
 */
public class CourseFilterAreaAdapter extends BaseAdapter {

    private Activity mActivity;
    /**
     * Looked up with the cell position as the key, so a map whose keys are not 0..size-1 gives
     * null labels even though getCount still counts every entry.
     */
    private Map<Integer, String> mFilterPrices;

    public CourseFilterAreaAdapter(Activity activity, Map<Integer, String> filterPrices) {
        this.mActivity = activity;
        this.mFilterPrices = filterPrices;
    }

    private void setContent(ViewHolder holder, int position) {
        // The size check skips positions past the end, and a null map is treated as empty.
        if (mFilterPrices != null && position < mFilterPrices.size())
            holder.tvItem.setText(mFilterPrices.get(position));
    }

    @Override
    public int getCount() {
        return mFilterPrices == null ? 0 : mFilterPrices.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the label; callers read the label from their own map.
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

            // Tinted only when the cell is first inflated, and only if its background is a
            // GradientDrawable.
            Drawable typefaceBg = holder.tvItem.getBackground();
            if (typefaceBg instanceof GradientDrawable) {
                ((GradientDrawable) typefaceBg).setColor(mActivity.getResources().getColor(R.color.course_filter_item_bg));
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Runs on every bind, recycled or new, so a cell always shows the text for its current
        // position.
        setContent(holder, position);
        return convertView;
    }

    class ViewHolder{
        TextView tvItem;
    }
}
