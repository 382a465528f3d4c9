/*
 * Grid layout manager whose scrolling can be switched off at runtime. Each canScroll check returns
 * false while the flag is off and defers to the base class otherwise.
 */
package com.mitevan.lib_course.customview;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 可关闭滚动的网格布局管理器，用于嵌在外层滚动视图里的列表
 */
public class CustomGridLayoutManager extends GridLayoutManager {

    private boolean mScrollEnabled = true;

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        mScrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Turning the flag on cannot allow a direction that the base orientation disallows.
        return mScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return mScrollEnabled && super.canScrollHorizontally();
    }
}
