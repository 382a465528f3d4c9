/*
 * Fixed grid of share platform labels. Each cell's position is the platform index a share handler
 * receives, so reordering PLATFORMS changes which platform a tap selects.
 */
package com.mitevan.lib_course.opencourse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitevan.lib_course.R;

/**
 * 公开课分享弹窗的平台宫格。位置与 OpenCourseModel.shareUmengShare 的平台序号一致：
 * 0 微博，1 微信，2 朋友圈，3 QQ空间，4 QQ
 */
public class GridOpenCourseShareAdapter extends BaseAdapter {

    /**
     * The array length sets getCount, so adding a label adds a grid cell.
     */
    private static final String[] PLATFORMS = {"微博", "微信", "朋友圈", "QQ空间", "QQ"};

    private Context mContext;

    public GridOpenCourseShareAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return PLATFORMS.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the label text; callers that need the platform use the position instead.
        return PLATFORMS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_opencourse_share_platform, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.item_opencourse_share_tv);
        tv.setText(PLATFORMS[position]);
        return convertView;
    }
}
