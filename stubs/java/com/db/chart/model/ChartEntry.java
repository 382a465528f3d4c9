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
    public String getLabel() {
        return mLabel;
    }

    /** The value. */
    public float getValue() {
        return mValue;
    }

    /** The x the chart placed the entry at, in px. */
    public float getX() {
        return mX;
    }

    /** The y the chart placed the entry at, in px. */
    public float getY() {
        return mY;
    }

    /** Sets where the chart placed the entry. */
    public void setCoordinates(float x, float y) {
        mX = x;
        mY = y;
    }
}
