/*
 * Renders one group-purchase row inside a multi-type RecyclerView adapter and claims every item
 * that is a GroupBuyingM. convert derives a status label and colour from whether the user joined
 * and from the group status. It fills in the title, date and prices, shows remaining time while
 * the purchase is open or not yet started, and opens GroupBuyingDetailActivity on tap. Positions
 * whose countdown is shown are recorded in a sparse array exposed by getCountDownArray.
 */
package com.mitevan.lib_course.coursecenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.collection.SparseArrayCompat;

import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.activity.GroupBuyingDetailActivity;
import com.mitevan.lib_course.coursecenter.netresp.GroupBuyingM;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class MyGroupBuyingItemDelegate implements ItemViewDelegate<Object> {

    private Context mContext;
    /**
     * Maps adapter position to the item whose countdown is shown; an entry is added only when the
     * position has none, and convert never removes one.
     */
    private SparseArrayCompat<Object> mCountDownArray;

    public MyGroupBuyingItemDelegate(Context context) {
        mContext = context;
        mCountDownArray = new SparseArrayCompat<>();
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_my_group_buying;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof GroupBuyingM;
    }

    @Override
    public void convert(ViewHolder holder, final Object object, int position) {
        final GroupBuyingM groupBuyingM = (GroupBuyingM) object;

        String state = "";
        int group_status = groupBuyingM.getGroup_status();
        String color = "";
        // For a joined group, status 1 counts as in progress only while the end-time seconds from
        // Utils are positive, and otherwise as failed; 2 and 4 succeed, 3 fails, and other values
        // leave label and colour empty. A user who has not joined sees waiting-to-join or expired,
        // decided by the same end-time check.
        if (groupBuyingM.isJoin_group()) {
            state = "拼团失败";
            color = "#8D8D8D";
            switch (group_status) {
                case 1: {
                    long timeSpan = Utils.getSecondsByDateMinusNow(groupBuyingM.getActivityEndTime());
                    if (timeSpan > 0) {
                        state = "拼团中";
                        color = "#F43F3D";
                    }
                }
                break;
                case 2: {
                    state = "拼团成功";
                    color = "#3ABE7F";
                }
                break;
                case 3: {
                    state = "拼团失败";
                    color = "#8D8D8D";
                }
                break;
                case 4: {
                    state = "拼团成功";
                    color = "#3ABE7F";
                }
                break;
                default: {
                    state = "";
                    color = "";
                }
                break;
            }
        } else {
            long timeSpan = Utils.getSecondsByDateMinusNow(groupBuyingM.getActivityEndTime());
            if (timeSpan > 0) {
                state = "待加入";
                color = "#FF7F47";
            } else {
                state = "已过期";
                color = "#8D8D8D";
            }
        }


        TextView textView = holder.getView(R.id.tv_group_buying_status);
        textView.setText(state);
        // An empty colour skips setTextColor, so the view keeps its current colour, which on a
        // recycled row is the previous item's.
        if (!TextUtils.isEmpty(color)) {
            textView.setTextColor(Color.parseColor(color));
        }
        holder.setText(R.id.tv_group_buying_title, groupBuyingM.getCourse_name());
        holder.setText(R.id.tv_group_buying_date, "拼团时间：" + groupBuyingM.getGroup_create_time());
        holder.setText(R.id.tv_group_buying_price, "￥" + groupBuyingM.getActivity_price());
        holder.setText(R.id.tv_group_buying_cut_down_time, "￥" + groupBuyingM.getActivity_price());
        TextView cutDownPriceTV = (TextView)holder.getView(R.id.tv_group_buying_cut_down_time);

        long startTimeSpan = Utils.getSecondsByDateMinusNow(groupBuyingM.getActivity_start_time());
        long endTimeSpan = Utils.getSecondsByDateMinusNow(groupBuyingM.getActivityEndTime());
        // Counts down to the start while it lies ahead, else to the end, else zero. For example, a
        // start 120 s away gives 120; a passed start (-5) with the end 300 s away gives 300; both
        // passed gives 0, and the text is hidden.
        long timeSpan = startTimeSpan > 0 ? startTimeSpan : endTimeSpan >= 0 ? endTimeSpan : 0;
        // Remaining time shows only for the in-progress and waiting-to-join labels, and it
        // replaces the price text set just above.
        if (timeSpan > 0 && ("拼团中".equals(state) || "待加入".equals(state))) {
            if (mCountDownArray.get(position) == null) {
                mCountDownArray.put(position, object);
            }
            cutDownPriceTV.setText("剩余时间 " + Utils.secToTime((int) timeSpan));
            cutDownPriceTV.setVisibility(View.VISIBLE);
        } else {
            cutDownPriceTV.setVisibility(View.GONE);
        }


        TextView priceTV = (TextView) holder.getView(R.id.tv_price);
        priceTV.setText("￥" + groupBuyingM.getPrice());
        // setFlags replaces all paint flags, so the original price is drawn struck through and
        // anti-aliased.
        priceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext must be an Activity, because it is cast for the slide transition after
                // startActivity.
                Intent intent = new Intent(mContext, GroupBuyingDetailActivity.class);
                intent.putExtra("group_id", groupBuyingM.getGroup_id());
                intent.putExtra("from", "course");
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        });
    }

    public SparseArrayCompat<Object> getCountDownArray() {
        return mCountDownArray;
    }
}
