/*
 * Binds tracking entries to list rows, the text and time of one entry per row. A row is inflated
 * only when no recycled view is offered, and its ViewHolder is kept in the row's tag, so only text
 * and color are reset on each bind.
 */
package com.mitevan.lib_course.coursecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.netresp.ExpressResp;

import java.util.List;

/**
 * 物流跟踪列表适配器：每一行一条物流信息及其时间，最新一条高亮
 */
public class ExpressListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ExpressResp.TrackInfoBean> mList;

    public ExpressListAdapter(Context context, List<ExpressResp.TrackInfoBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows. getItem and getView still assume a non-null list.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.express_list_item, parent, false);
            holder = new ViewHolder();
            holder.content = (TextView) convertView.findViewById(R.id.express_item_content);
            holder.time = (TextView) convertView.findViewById(R.id.express_item_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ExpressResp.TrackInfoBean bean = mList.get(position);
        holder.content.setText(bean.getContext());
        holder.time.setText(bean.getTime());
        // Row 0 gets the primary color and every other row the common text color. Rows follow list
        // order, so the entry to highlight must come first. The color is set on every bind because
        // a recycled row keeps the last color it was given.
        int color = position == 0 ? mContext.getResources().getColor(R.color.colorPrimary)
                : mContext.getResources().getColor(R.color.common_text);
        holder.content.setTextColor(color);
        return convertView;
    }

    class ViewHolder {
        TextView content;
        TextView time;
    }
}
