/*
 * Binds the open-course row used for list items that are not ProductM. convert handles two kinds
 * of item: an OpenCourseListItem, shown as live or upcoming, and an OpenCoursePlaybackItem, shown
 * as the previous lecture. Each fills the status, date and description fields of
 * product_item_open_course. Any tap opens OpenCoursActivity without passing item data.
 */
package com.mitevan.lib_course.coursecenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.activity.OpenCoursActivity;
import com.mitevan.lib_course.coursecenter.netresp.ProductM;
import com.mitevan.lib_course.opencourse.netdata.OpenCourseListItem;
import com.mitevan.lib_course.opencourse.netdata.OpenCoursePlaybackItem;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

public class ProductOpenCourseItemDelegate implements ItemViewDelegate<Object> {

    private Context mContext;

    public ProductOpenCourseItemDelegate(Context context) {
        mContext = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.product_item_open_course;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Returns true for any item that is not a ProductM, including kinds that convert writes no
        // text for.
        return !(item instanceof ProductM);
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        // The listener is the same for every item, so the tap target does not depend on which
        // course the row shows.
        holder.getConvertView().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, OpenCoursActivity.class));
                    }
                }
        );
        if (o instanceof OpenCourseListItem) {
            OpenCourseListItem openCourseListItem = (OpenCourseListItem) o;
            // A live item reads 直播中: and any other item reads 下一讲: before its date.
            if (openCourseListItem.is_onair()) {
                holder.setText(R.id.course_status, "直播中:");
            } else {
                holder.setText(R.id.course_status, "下一讲:");
            }

            holder.setText(R.id.course_time, openCourseListItem.getDate());

            // Only the first tag is used, joined to the name by a hyphen: tags [A, B] with name N
            // give A-N; without tags the name stands alone.
            ArrayList<String> course_tags = openCourseListItem.getCourse_tags();
            StringBuilder builder = new StringBuilder();
            if (course_tags != null && course_tags.size() > 0) {
                builder.append(course_tags.get(0));
                builder.append("-");
            }

            builder.append(openCourseListItem.getName());
            holder.setText(R.id.desc, builder.toString());
        } else if (o instanceof OpenCoursePlaybackItem){
            OpenCoursePlaybackItem openCoursePlaybackItem = (OpenCoursePlaybackItem) o;
            holder.setText(R.id.course_status, "上一讲:");
            holder.setText(R.id.course_time, openCoursePlaybackItem.getDate());
            StringBuilder builder = new StringBuilder();
            // Playback rows put the lecturer where list rows put the first tag.
            builder.append(openCoursePlaybackItem.getLector());
            builder.append("-");
            builder.append(openCoursePlaybackItem.getName());
            holder.setText(R.id.desc, builder.toString());
        }
    }
}
