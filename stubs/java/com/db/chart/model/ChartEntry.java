// Stand-in for the williamchart chart library: one labelled value of a data set and the screen point the chart placed it at.
package com.db.chart.model;

public class ChartEntry {

    private final String mLabel;
    private final float mValue;
    private float mX;
    private float mY;

    public ChartEntry(String label, float value) {
        mLabel = label;
        mValue = value;
    }

    /** The label shown under the entry on the x axis. */
    public String a() {
        return mLabel;
    }

    /** The value. */
    public float b() {
        return mValue;
    }

    /** The x the chart placed the entry at, in px. */
    public float c() {
        return mX;
    }

    /** The y the chart placed the entry at, in px. */
    public float d() {
        return mY;
    }

    /** Sets where the chart placed the entry. */
    public void e(float x, float y) {
        mX = x;
        mY = y;
    }
}
