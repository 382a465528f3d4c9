/*
 * Renders coupon rows for a list view and reuses row views through a ViewHolder kept in each
 * view's tag. Each row shows the name and a validity text chosen by comparing the coupon's start
 * and end times with now. It also shows a background based on whether the coupon can be used, the
 * fee, the spend threshold, and a line saying which courses it applies to. For restricted coupons,
 * getView builds a detail sentence from the course types, groups and courses, which the user
 * expands or collapses by tapping the condition text. setList only swaps the list, so the caller
 * has to refresh the list view itself.
 */
package com.mitevan.lib_course.coursecenter.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.netresp.CouponM;

import java.util.List;

/**
 * 优惠券列表适配器
 */

public class CouponListAdapter extends BaseAdapter {
    private List<CouponM> mList;
    private Context mContext;

    /**
     * The list may be null; getCount then reports zero rows.
     */
    public CouponListAdapter(List<CouponM> mList, Context context) {
        this.mList = mList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        // getView reads rows directly from mList, so nothing is returned here.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (view == null) {
            // The view is inflated without a parent. The holder is stored in the tag so recycled
            // rows skip the findViewById lookups.
            view = LayoutInflater.from(mContext).inflate(R.layout.coupon_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.time = (TextView) view.findViewById(R.id.time);
            viewHolder.condition = (TextView) view.findViewById(R.id.condition);
            viewHolder.checked = (ImageView) view.findViewById(R.id.check_iv);

            viewHolder.conditionDetail = (TextView) view.findViewById(R.id.condition_detail);
            viewHolder.couponBg = (RelativeLayout) view.findViewById(R.id.coupon_bg);
            viewHolder.freePrice = (TextView) view.findViewById(R.id.free_price);
            viewHolder.usePrice = (TextView) view.findViewById(R.id.use_price);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        CouponM couponM = mList.get(i);
        viewHolder.name.setText(couponM.getName());
        // There are three cases. A positive value for the start time shows the start with 开始. A
        // negative start value together with a positive end value shows the end with 截止. Anything
        // else, including a start value of exactly zero, shows the full range.
        if (Utils.getSecondsByDateMinusNow(couponM.getValid_start_time()) > 0) {
            viewHolder.time.setText(couponM.getValid_start_time() + "开始");
        } else if (Utils.getSecondsByDateMinusNow(couponM.getValid_start_time()) < 0
                && Utils.getSecondsByDateMinusNow(couponM.getValid_end_time()) > 0) {
            viewHolder.time.setText(couponM.getValid_end_time() + "截止");
        } else {
            viewHolder.time.setText(couponM.getValid_start_time() + "至" + couponM.getValid_end_time());
        }

        if (couponM.isCan_use()) {
            viewHolder.couponBg.setBackgroundResource(R.drawable.coupon_canuse_bg);
        } else {
            viewHolder.couponBg.setBackgroundResource(R.drawable.coupon_notuse_bg);
        }
        viewHolder.freePrice.setText("￥" + couponM.getFee());
        // Only the exact string "0" hides the threshold, and INVISIBLE keeps its space in the
        // layout. A threshold of "100" shows "满100元可用".
        if ("0".equals(couponM.getThreshold())) {
            viewHolder.usePrice.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.usePrice.setText("满" + couponM.getThreshold() + "元可用");
            viewHolder.usePrice.setVisibility(View.VISIBLE);

        }
        // These reset whatever a recycled row last showed, so every row starts collapsed with no
        // check mark before the branches below decide the rest.
        viewHolder.checked.setVisibility(View.GONE);
        viewHolder.condition.setClickable(false);
        viewHolder.conditionDetail.setVisibility(View.GONE);

        // All three lists empty means the coupon has no course restriction. The lists are
        // dereferenced here, so they must be non-null.
        if (couponM.getCourse_type().size() == 0 &&
                couponM.getCourse_group().size() == 0 &&
                couponM.getCourse().size() == 0) {
            viewHolder.condition.setText("所有课程可用");
            // This removes any arrow icon left on a recycled row that last showed a restricted
            // coupon.
            viewHolder.condition.setCompoundDrawables(null, null, null, null);
            viewHolder.condition.setClickable(false);
        } else {
            viewHolder.condition.setText("部分课程可用");
            viewHolder.condition.setClickable(true);
            Drawable openIcon = ContextCompat.getDrawable(mContext, R.drawable.detail_open);
            // setCompoundDrawables draws only drawables whose bounds are set, so the bounds come
            // from the icon's minimum size.
            openIcon.setBounds(0, 0, openIcon.getMinimumWidth(), openIcon.getMinimumHeight());
            viewHolder.condition.setCompoundDrawables(null, null, openIcon, null);

            // Each non-empty list ends with 可用 and is joined to the previous one by a comma. For
            // example, types [A, B], groups [G] and no courses give "购买A，B可用，G可用".
            StringBuilder conditionStr = new StringBuilder();
            conditionStr.append("购买");
            for (int j = 0; j < couponM.getCourse_type().size(); j++) {
                conditionStr.append(couponM.getCourse_type().get(j));
                if (j == couponM.getCourse_type().size() - 1) {
                    conditionStr.append("可用");
                } else {
                    conditionStr.append("，");
                }
            }


            for (int j = 0; j < couponM.getCourse_group().size(); j++) {
                // A separating comma is added only when the type list already wrote something.
                if (couponM.getCourse_type().size() > 0 &&  j == 0) {
                    conditionStr.append("，");
                }
                conditionStr.append(couponM.getCourse_group().get(j));
                if (j == couponM.getCourse_group().size() - 1) {
                    conditionStr.append("可用");
                } else {
                    conditionStr.append("，");
                }
            }

            for (int j = 0; j < couponM.getCourse().size(); j++) {
                // Courses need a separating comma if either earlier list wrote text.
                if ((couponM.getCourse_type().size() > 0 || couponM.getCourse_group().size() > 0)
                        && j == 0) {
                    conditionStr.append("，");
                }
                conditionStr.append(couponM.getCourse().get(j));
                if (j == couponM.getCourse().size() - 1) {
                    conditionStr.append("可用");
                } else {
                    conditionStr.append("，");
                }
            }
            viewHolder.conditionDetail.setText(conditionStr.toString());

            // The listener is rebound on every bind so it captures this row's holder. Each tap
            // flips the detail's visibility and swaps the arrow between open and close.
            viewHolder.condition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (viewHolder.conditionDetail.getVisibility() == View.VISIBLE) {
                        viewHolder.conditionDetail.setVisibility(View.GONE);
                        Drawable drawable= ContextCompat.getDrawable(
                                mContext, R.drawable.detail_open);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        viewHolder.condition.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        viewHolder.conditionDetail.setVisibility(View.VISIBLE);
                        Drawable drawable= ContextCompat.getDrawable(
                                mContext, R.drawable.detail_close);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        viewHolder.condition.setCompoundDrawables(null, null, drawable, null);
                    }
                }
            });
        }

        return view;
    }

    /**
     * 设置优惠券列表
     * @param couponMList 优惠券列表
     */
    public void setList(List<CouponM> couponMList) {
        this.mList = couponMList;
    }

    class ViewHolder {
        TextView name;
        TextView time;
        TextView condition;
        TextView conditionDetail;
        ImageView checked;
        RelativeLayout couponBg;
        TextView freePrice;
        TextView usePrice;

    }
}
