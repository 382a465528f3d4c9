/*
 * ScrollView that reports to one listener when the scroll offset reaches a set number of full
 * display heights, and again when it returns to within 20 pixels of the top.
 */
package com.mitevan.lib_course.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ScrollView;

import com.mitevan.lib_basic.ScreenUtils;

/**
 * 监听滑动到第几屏的显示 ScrollView
 */
public class YGShowTopScrollView extends ScrollView {

    /**
     * Callback for scroll events: showTop(true) fires on every scroll event at or past the
     * threshold, and showTop(false) on every event near the top. Positions in between send
     * nothing, so the last reported state stays in place.
     */
    public interface OnShowTop {
        void showTop(boolean is_show);
    }

    private OnShowTop onShowTop = null;

    private int screenHeight;
    private int height;
    private int srollPageShow = 3;

    public YGShowTopScrollView(Context context) {
        this(context, null);
    }

    public YGShowTopScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YGShowTopScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        DisplayMetrics dm = ScreenUtils.displayMetrics(context);
        int screenWidth = (int) (dm.widthPixels / dm.density);
        screenHeight = (int) (dm.heightPixels  / dm.density);
        // Full display height in pixels, the same unit as the y offset that onScrollChanged
        // divides by it.
        height = dm.heightPixels;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {

        super.onScrollChanged(x, y, oldx, oldy);

        if (null != onShowTop) {
            // Integer division counts whole screens scrolled. With height 1920 and the default
            // threshold of 3, y must reach 5760 before true is reported.
            if ((y/height)>=srollPageShow){
                onShowTop.showTop(true);
            }
            // Offsets under 20 px count as back at the top.
            if (y<20){
                onShowTop.showTop(false);
            }
        }
    }

    public void setOnShowTop(OnShowTop onShowTop){
        this.onShowTop = onShowTop;
    }

    /**
     * Threshold in whole display heights, replacing the default of 3.
     */
    public void setOnShowTop(int srollPageShow, OnShowTop onShowTop){
        this.srollPageShow = srollPageShow;
        this.onShowTop = onShowTop;
    }

}
