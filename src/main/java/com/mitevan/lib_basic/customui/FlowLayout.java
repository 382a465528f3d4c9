/*
 * A container that places children left to right and wraps to a new line when the next child's
 * margin box would overflow the padded width. `onMeasure` runs the wrap rule to size the
 * container. `onLayout` reruns the same rule on the final width, stores each line and its height,
 * then positions children using the gravity. GONE children take no space in either pass. Children
 * must carry margin-aware params, which the `LayoutParams` overrides supply.
 */
package com.mitevan.lib_basic.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right and wraps to a new line when a child no longer fits. The
 * gravity places each line horizontally and each child vertically within its line.
 */
public class FlowLayout extends ViewGroup {

    /**
     * The default places lines at the start edge and each child at the top of its line.
     */
    private int mGravity = Gravity.START | Gravity.TOP;

    /**
     * Rebuilt from scratch on every layout and only read within that same pass.
     */
    private final List<List<View>> mLines = new ArrayList<>();
    private final List<Integer> mLineHeights = new ArrayList<>();

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGravity(int gravity) {
        // Layout is requested only when the gravity actually changes, so repeated calls with the
        // same value are cheap.
        if (mGravity != gravity) {
            mGravity = gravity;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // With an unspecified width there is no limit, so all children stay on one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the full parent spec with nothing marked as used. A
            // child may therefore claim the whole row width.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The `lineWidth > 0` test puts a child wider than the row on its own line instead of
            // opening an empty line first. With a width of 300, children of 120, 120 and 100 give
            // two lines: [120, 120] and [100].
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The last line is folded in after the loop because only a following child triggers the
        // wrap branch.
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();

        // An exact spec is used as is. Otherwise `resolveSize` clamps the content size to an
        // `AT_MOST` limit.
        setMeasuredDimension(
                widthMode == MeasureSpec.EXACTLY ? widthSize : resolveSize(width, widthMeasureSpec),
                heightMode == MeasureSpec.EXACTLY ? heightSize : resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mLines.clear();
        mLineHeights.clear();
        // The same wrap rule runs on the final width so lines agree with measurement. An exact
        // width different from the measured content can move where lines break.
        int maxLineWidth = getWidth() - getPaddingLeft() - getPaddingRight();

        List<View> line = new ArrayList<>();
        int lineWidth = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                mLines.add(line);
                mLineHeights.add(lineHeight);
                line = new ArrayList<>();
                lineWidth = 0;
                lineHeight = 0;
            }
            line.add(child);
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The last line is always appended, so a layout with no visible children holds one empty
        // line of height 0.
        mLines.add(line);
        mLineHeights.add(lineHeight);

        // `getAbsoluteGravity` resolves `START`/`END` against the layout direction. `START`
        // becomes `LEFT` in left-to-right layouts and `RIGHT` in right-to-left ones. Children
        // still run left to right within the line.
        int horizontalGravity = Gravity.getAbsoluteGravity(mGravity, getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        int verticalGravity = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
        int top = getPaddingTop();
        for (int i = 0; i < mLines.size(); i++) {
            List<View> views = mLines.get(i);
            int height = mLineHeights.get(i);

            int usedWidth = 0;
            for (View child : views) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                usedWidth += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            int left = getPaddingLeft();
            if (horizontalGravity == Gravity.CENTER_HORIZONTAL) {
                // Leftover width is split evenly: a 300 row with 240 used starts 30 in. A single
                // child wider than the row makes the offset negative.
                left += (maxLineWidth - usedWidth) / 2;
            } else if (horizontalGravity == Gravity.RIGHT) {
                left += maxLineWidth - usedWidth;
            }

            for (View child : views) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int childHeight = child.getMeasuredHeight();
                int childTop = top + lp.topMargin;
                // `space` is the line height minus the child's margin box. With a line of 50, a
                // child of 30 and no margins, center adds 10 and bottom adds 20. Top adds nothing.
                int space = height - childHeight - lp.topMargin - lp.bottomMargin;
                if (verticalGravity == Gravity.CENTER_VERTICAL) {
                    childTop += space / 2;
                } else if (verticalGravity == Gravity.BOTTOM) {
                    childTop += space;
                }
                int childLeft = left + lp.leftMargin;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                        childTop + childHeight);
                // The cursor advances by the full margin box, so the next child's left margin adds
                // to this one's right margin.
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            // Lines stack directly, each as tall as its tallest margin box.
            top += height;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Rejecting any other params type makes the framework convert through
        // `generateLayoutParams`. That keeps the casts in measure and layout valid.
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params wrap their content with zero margins.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Params inflated from XML read the margin attributes.
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Margins already set on incoming params are kept when they are converted.
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
