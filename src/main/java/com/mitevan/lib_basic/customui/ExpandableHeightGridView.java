/*
 * A `GridView` that measures itself at the full height of all its rows. This lets it sit inside a
 * scrolling parent that would otherwise give it only a small height.
 */
package com.mitevan.lib_basic.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * GridView that is as tall as all its rows, for use inside a scrolling parent.
 */
public class ExpandableHeightGridView extends GridView {

    public ExpandableHeightGridView(Context context) {
        super(context);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // `MEASURED_SIZE_MASK` is the largest size a measure spec can carry. Under `AT_MOST` the
        // grid grows to its full content height instead of limiting itself to a viewport.
        int expandSpec = MeasureSpec.makeMeasureSpec(View.MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
        // The measured height is written into the layout params, so later measure and layout
        // passes keep the expanded size. This needs layout params to be present when measuring.
        getLayoutParams().height = getMeasuredHeight();
    }
}
