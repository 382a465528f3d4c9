/*
 * Paged adapter over CommonAdapter: page 1 replaces the held list, later pages append to it, and
 * each change triggers a full notifyDataSetChanged.
 */
package com.mitevan.lib_basic;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.List;

public abstract class YGBaseAdapter<T> extends CommonAdapter<T> {

    private int page = 1;

    public YGBaseAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }

    /**
     * Returns true when the incoming page is empty, for example page 3 with zero items, which
     * appends nothing.
     */
    public boolean notifyYGRefreshList(List<T> totalDatas, int page) {
        if (1 == page) {
            replaceAllDatas(totalDatas);
        } else {
            addDatas(totalDatas);
        }
        return 0 == totalDatas.size();
    }

    public void replaceAllDatas(List<T> replaceDatas) {
        List<T> userEntityList = getDatas();
        // Clears the adapter's own list in place, so a caller passing that same list ends up with
        // an empty adapter.
        userEntityList.clear();
        userEntityList.addAll(replaceDatas);
        notifyDataSetChanged();
    }

    public void addDatas(List<T> newDatas) {
        getDatas().addAll(newDatas);
        notifyDataSetChanged();
    }
}
