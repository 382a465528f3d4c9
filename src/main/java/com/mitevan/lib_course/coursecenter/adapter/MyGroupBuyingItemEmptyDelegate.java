/*
 * Supplies the static RecyclerView row for MyGroupBuyingEmptyM items in a multi-type list: it
 * inflates item_my_group_buying_empty and binds no data to it.
 */
package com.mitevan.lib_course.coursecenter.adapter;

import android.content.Context;

import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.netresp.MyGroupBuyingEmptyM;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 拼团头部为空的类型
 */

public class MyGroupBuyingItemEmptyDelegate implements ItemViewDelegate<Object> {

    private Context mContext;

    public MyGroupBuyingItemEmptyDelegate(Context context) {
        mContext = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_my_group_buying_empty;
    }

    /**
     * Selection uses the runtime type alone and ignores position, so every MyGroupBuyingEmptyM in
     * the list gets this row.
     */
    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof MyGroupBuyingEmptyM;
    }

    /**
     * Nothing is bound, so the row shows only what its layout contains.
     */
    @Override
    public void convert(ViewHolder holder, Object o, int position) {

    }
}
