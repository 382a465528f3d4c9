/*
 * Draws a divider drawable between RecyclerView items: horizontal lines under items in a vertical
 * list, or vertical strips to the right of items in a horizontal list. Both constructors start
 * from the theme's listDivider drawable, read through the application context, and setDivider can
 * replace it later. getItemOffsets reserves the divider's intrinsic height or width after each
 * item. onDraw then paints the divider into that gap, choosing the routine by orientation.
 */
package com.mitevan.lib_basic.customui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import com.mitevan.lib_basic.ContextUtil;

public class YGDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Reuses LinearLayout's orientation constants, so values from that class can be passed in
     * directly.
     */
    public static final int HORIZONTAL_LIST = LinearLayout.HORIZONTAL;
    public static final int VERTICAL_LIST = LinearLayout.VERTICAL;
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private int mOrientation;
    private Drawable mDivider;

    public YGDividerItemDecoration(int orientation) {
        Context context = ContextUtil.getContext();
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    public YGDividerItemDecoration(Context context, int orientation) {
        final TypedArray a = ContextUtil.getContext().obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    public void setDivider(Drawable drawable) {
        mDivider = drawable;
    }

    /**
     * Any value other than the two constants throws, so after construction mOrientation always
     * holds one of them.
     */
    public void setOrientation(int orientation) {

        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    /**
     * Each strip starts at the child's right edge plus its right margin, is as wide as the
     * divider, and spans the parent's height inside its padding. Example: child right 300, margin
     * 8 and width 2 give a strip from 308 to 310.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // The last attached child gets no line, although getItemOffsets still reserves space
            // below it.
            if (i != childCount - 1) {
                final View child = parent.getChildAt(i);
                new RecyclerView(parent.getContext());
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Example: child bottom 400, bottom margin 0 and intrinsic height 1 give a line
                // from 400 to 401 across the padded width.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + mDivider.getIntrinsicHeight();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }

    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (mOrientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

    /**
     * Loads the drawable through the application resources. Offsets and drawing read mDivider on
     * each pass, so the next layout and draw use it.
     */
    public void setDivider(@DrawableRes int res) {
        Resources resources = ContextUtil.getContext().getResources();
        mDivider = resources.getDrawable(res);
    }
}
