/*
 * Supplies the static row for MyGroupBuyingRecommendEmptyM items: isForViewType matches the type,
 * item_my_group_buying_recommend_empty is inflated, and convert leaves the inflated layout
 * untouched.
 */
package com.mitevan.lib_course.coursecenter.adapter;

import android.content.Context;

import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.netresp.MyGroupBuyingRecommendEmptyM;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class MyGroupBuyingRecommendEmptyItemDelegate implements ItemViewDelegate<Object> {

    private Context mContext;

    public MyGroupBuyingRecommendEmptyItemDelegate(Context context) {
        mContext = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_my_group_buying_recommend_empty;
    }

    /**
     * Matches on runtime type only, whatever the position.
     */
    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof MyGroupBuyingRecommendEmptyM;
    }

    /**
     * No data is bound, so the layout's static content is what appears.
     */
    @Override
    public void convert(ViewHolder holder, Object o, int position) {

    }
}
