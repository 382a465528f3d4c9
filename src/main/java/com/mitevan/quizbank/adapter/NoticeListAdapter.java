/*
 * Supplies list rows for the notices held in SystemNoticeActivity's mNotices list, which it reads
 * directly through the activity reference instead of keeping its own list. Each row shows a notice
 * title, plus a red dot and normal text colour unless the status is "done". Row views are
 * recycled: the ViewHolder built on first inflation is stored as the view's tag and fetched again
 * on reuse.
 */
package com.mitevan.quizbank.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.activity.SystemNoticeActivity;
import com.mitevan.quizbank.model.netdata.notice.NoticeM;

public class NoticeListAdapter extends BaseAdapter {

    private SystemNoticeActivity mActivity;

    public NoticeListAdapter(SystemNoticeActivity activity) {
        mActivity = activity;
    }

    @Override
    public int getCount() {
        // Reads the activity's list live, so the count follows the list, but rows only redraw once
        // the adapter is notified.
        return mActivity.mNotices.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the NoticeM, so a caller of getItem gets an
        // Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are looked up once and cached in the holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity)
                    .inflate(R.layout.notice_item, parent, false);
            holder = new ViewHolder();
            holder.tvNotice = (TextView) convertView.findViewById(R.id.notice_item_tv);
            holder.ivRedPoint = (ImageView) convertView.findViewById(R.id.notice_item_redpoint);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Positions past the end of the list and null notices skip binding, so a recycled row
        // keeps the title and dot of whatever notice it showed before.
        if (position < mActivity.mNotices.size()) {
            NoticeM noticeM = mActivity.mNotices.get(position);
            if (noticeM != null) {
                String title = noticeM.getTitle();
                String status = noticeM.getStatus();

                holder.tvNotice.setText(title);

                // Comparing on the literal keeps a null status safe; null or any value other than
                // "done" counts as unread and shows the dot.
                if ("done".equals(status)) {
                    holder.ivRedPoint.setVisibility(View.GONE);
                    holder.tvNotice.setTextColor(ContextCompat.getColor(mActivity, R.color.grey));
                } else {
                    holder.ivRedPoint.setVisibility(View.VISIBLE);
                    holder.tvNotice.setTextColor(ContextCompat.getColor(mActivity, R.color.common_text));
                }
            }
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tvNotice;
        ImageView ivRedPoint;
    }
}
