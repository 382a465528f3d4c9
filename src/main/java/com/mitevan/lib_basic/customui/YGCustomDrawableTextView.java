/*
 * Shows up to four compound drawables around the text, all drawn at one shared width and height
 * taken from layout attributes. The constructor reads both sizes and the four drawables from the
 * styleable attributes. It gives each non-null drawable bounds starting at the origin with that
 * size, then passes all four to setCompoundDrawables, which draws them at those bounds. Each of
 * the four setters loads one drawable by resource id and resets the whole set so that only that
 * side is shown.
 */
package com.mitevan.lib_basic.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.mitevan.lib_basic.R;

public class YGCustomDrawableTextView extends AppCompatTextView {

    /**
     * Size in pixels applied as bounds to every drawable. The constructor always overwrites it,
     * with 20 as the fallback when the attribute is absent.
     */
    private int mDrawableWidth = 20;
    private int mDrawableHeight = 20;
    private Drawable mDrawableLeft;
    private Drawable mDrawableRight;
    private Drawable mDrawableTop;
    private Drawable mDrawableBottom;

    public YGCustomDrawableTextView(Context context) {
        this(context, null);
    }

    public YGCustomDrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YGCustomDrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.YGCustomDrawableTextView);
        // getDimension converts the attribute to pixels as a float, and the cast truncates, so
        // 20.7 becomes 20.
        mDrawableWidth = (int) a.getDimension(R.styleable.YGCustomDrawableTextView_drawableWidth, 20);
        mDrawableHeight = (int) a.getDimension(R.styleable.YGCustomDrawableTextView_drawableHeight, 20);
        mDrawableLeft = a.getDrawable(R.styleable.YGCustomDrawableTextView_ygDrawableLeft);
        mDrawableRight = a.getDrawable(R.styleable.YGCustomDrawableTextView_ygDrawableRight);
        mDrawableTop = a.getDrawable(R.styleable.YGCustomDrawableTextView_ygDrawableTop);
        mDrawableBottom = a.getDrawable(R.styleable.YGCustomDrawableTextView_ygDrawableBottom);
        a.recycle();

        if (mDrawableLeft != null) {
            mDrawableLeft.setBounds(0, 0, mDrawableWidth, mDrawableHeight);
        }

        if (mDrawableRight != null) {
            mDrawableRight.setBounds(0, 0, mDrawableWidth, mDrawableHeight);
        }

        if (mDrawableTop != null) {
            mDrawableTop.setBounds(0, 0, mDrawableWidth, mDrawableHeight);
        }

        if (mDrawableBottom != null) {
            mDrawableBottom.setBounds(0, 0, mDrawableWidth, mDrawableHeight);
        }

        // Argument order is left, top, right, bottom, not the field order. Null sides draw
        // nothing.
        setCompoundDrawables(mDrawableLeft, mDrawableTop, mDrawableRight, mDrawableBottom);
    }

    /**
     * Only the display is cleared; the four fields keep their drawables.
     */
    public void clearDrawable() {
        setCompoundDrawables(null, null, null, null);
    }

    /**
     * The new drawable takes the current width and height. The other three sides receive null, so
     * any drawable shown there disappears even though its field still holds it.
     */
    public void setYGDrawableBottom(@DrawableRes int resId) {
        mDrawableBottom = ContextCompat.getDrawable(getContext(), resId);
        if (mDrawableBottom != null) mDrawableBottom.setBounds(0, 0, mDrawableWidth, mDrawableHeight);
        setCompoundDrawables(null, null, null, mDrawableBottom);
    }

    public void setYGDrawableLeft(@DrawableRes int resId) {
        mDrawableLeft = ContextCompat.getDrawable(getContext(), resId);
        if (mDrawableLeft != null) mDrawableLeft.setBounds(0, 0, mDrawableWidth, mDrawableHeight);
        setCompoundDrawables(mDrawableLeft, null, null, null);
    }

    public void setYGDrawableRight(@DrawableRes int resId) {
        mDrawableRight = ContextCompat.getDrawable(getContext(), resId);
        if (mDrawableRight != null) mDrawableRight.setBounds(0, 0, mDrawableWidth, mDrawableHeight);
        setCompoundDrawables(null, null, mDrawableRight, null);
    }

    public void setYGDrawableTop(@DrawableRes int resId) {
        mDrawableTop = ContextCompat.getDrawable(getContext(), resId);
        if (mDrawableTop != null) mDrawableTop.setBounds(0, 0, mDrawableWidth, mDrawableHeight);
        setCompoundDrawables(null, mDrawableTop, null, null);
    }
}
