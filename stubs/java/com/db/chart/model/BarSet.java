// Stand-in for the williamchart chart library: a bar chart's data set and the colour of its bars.
package com.db.chart.model;

import android.graphics.Color;

public class BarSet extends ChartSet {

    private int mColor = Color.BLACK;

    /** The bars' colour. */
    public int getColor() {
        return mColor;
    }

    /** Sets the bars' colour. */
    public BarSet setColor(int color) {
        mColor = color;
        return this;
    }
}
