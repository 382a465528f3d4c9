/*
 * Tracks how far the list has scrolled and tells a registered listener to hide a toolbar once a
 * forward scroll (dy > 0) passes the toolbar height, and to show it again on any backward scroll.
 * The shown flag makes each callback fire only when the state actually changes.
 */
package com.mitevan.lib_course.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.mitevan.lib_basic.customui.YGListView;

/**
 * 向上滑过标题栏高度时通知隐藏标题栏，向下滑时通知显示
 */
public class SuctionTopListView extends YGListView {

    public interface OnToolbarChangeListener {
        void onHideToolbar();

        void onShowToolbar();
    }

    private OnToolbarChangeListener mListener;
    private int mToolbarHeight;
    /**
     * Running sum of vertical scroll deltas, clamped at 0.
     */
    private int mScrolledY;
    /**
     * Starts true, so the first event can only be a hide.
     */
    private boolean mToolbarShown = true;

    public SuctionTopListView(Context context) {
        super(context);
    }

    public SuctionTopListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuctionTopListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setToolbarHeight(int toolbarHeight) {
        // Defaults to 0 if never set, so the first forward scroll of any distance hides the
        // toolbar.
        mToolbarHeight = toolbarHeight;
    }

    public void setOnToolbarChangeListener(OnToolbarChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Clamping keeps overscroll from going negative. Example: at 10 with dy -30 the sum
        // becomes 0, not -20.
        mScrolledY = Math.max(0, mScrolledY + dy);

        if (mListener == null) {
            return;
        }
        if (dy > 0 && mToolbarShown && mScrolledY > mToolbarHeight) {
            mToolbarShown = false;
            mListener.onHideToolbar();
        } else if (dy < 0 && !mToolbarShown) {
            mToolbarShown = true;
            mListener.onShowToolbar();
        }
    }
}
