package com.mitevan.lib_basic.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swipe in one direction can be forbidden: forbidLeft stops the swipe to the next
 * page, forbidRight the swipe to the previous one. A forbidden swipe is reported to the
 * OnForbidListener. Pages set from code are not affected.
 */
public class ScrollExtendViewPager extends ViewPager {

    private static final int FORBID_NONE = 0;
    private static final int FORBID_LEFT = 1;
    private static final int FORBID_RIGHT = 2;

    private int mForbid = FORBID_NONE;
    private float mDownX;
    private OnForbidListener mOnForbidListener;

    public ScrollExtendViewPager(Context context) {
        super(context);
    }

    public ScrollExtendViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void forbidLeft() {
        mForbid = FORBID_LEFT;
    }

    public void forbidRight() {
        mForbid = FORBID_RIGHT;
    }

    public void removeForbid() {
        mForbid = FORBID_NONE;
    }

    public void setOnForbidListener(OnForbidListener onForbidListener) {
        this.mOnForbidListener = onForbidListener;
    }

    /**
     * True when this move goes in the forbidden direction: to the left (next page) for forbidLeft,
     * to the right (previous page) for forbidRight.
     */
    private boolean isForbidden(MotionEvent ev) {
        if (mForbid == FORBID_NONE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                boolean forbidden = (mForbid == FORBID_LEFT && dx < 0)
                        || (mForbid == FORBID_RIGHT && dx > 0);
                if (forbidden && mOnForbidListener != null) {
                    mOnForbidListener.onForbidDirection();
                }
                return forbidden;
            default:
                return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isForbidden(ev)) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isForbidden(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnForbidListener {

        void onForbidDirection();
    }
}
