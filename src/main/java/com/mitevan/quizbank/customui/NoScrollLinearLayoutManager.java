/*
 * A LinearLayoutManager with a switch that turns scrolling off in both directions. While scrolling
 * is on, it falls back to the parent's orientation check, so only the layout's own axis scrolls.
 */
package com.mitevan.quizbank.customui;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 可关闭滚动的线性布局管理器，用于嵌在外层滚动视图里的列表
 */
public class NoScrollLinearLayoutManager extends LinearLayoutManager {

    /**
     * This starts as true, so the manager behaves like a plain LinearLayoutManager until
     * setScrollEnabled(false) is called.
     */
    private boolean mScrollEnabled = true;

    public NoScrollLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * RecyclerView checks this each time it asks whether it can scroll, so the change applies on
     * the next touch without a relayout.
     */
    public void setScrollEnabled(boolean scrollEnabled) {
        mScrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold. A vertical layout scrolls only while enabled, and a
        // horizontal layout never scrolls vertically, because super returns false.
        return mScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return mScrollEnabled && super.canScrollHorizontally();
    }
}
