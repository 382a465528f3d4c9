// Stand-in for the williamchart chart library: a line chart's data set, with its drawn range, line and dot style.
package com.db.chart.model;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.db.chart.Tools;

public class LineSet extends ChartSet {

    private int mBegin;
    /** -1 until beginAt/endAt set a range: the set is drawn to its last entry. */
    private int mEnd = -1;
    private boolean mDashed;
    private boolean mSmooth;
    private boolean mDots;
    private int mDotsColor = Color.BLACK;
    private float mDotsRadius = Tools.fromDpToPx(3f);
    private int mDotsStrokeColor = Color.BLACK;
    private float mDotsStrokeThickness;
    private int mLineColor = Color.BLACK;
    private float mLineThickness = Tools.fromDpToPx(2f);

    /** Starts the drawn range at index. */
    public LineSet beginAt(int index) {
        mBegin = index;
        return this;
    }

    /** Ends the drawn range before index: endAt(3) draws entries up to index 2. */
    public LineSet endAt(int index) {
        mEnd = index;
        return this;
    }

    /** The first drawn index. */
    public int getBegin() {
        return mBegin;
    }

    /** The dots' fill colour. */
    public int getDotsColor() {
        return mDotsColor;
    }

    /** The image drawn on each dot; no caller sets one. */
    public Drawable getDotsDrawable() {
        return null;
    }

    /** The dots' radius, in px. */
    public float getDotsRadius() {
        return mDotsRadius;
    }

    /** The colour of the dots' outline. */
    public int getDotsStrokeColor() {
        return mDotsStrokeColor;
    }

    /** The width of the dots' outline, in px. */
    public float getDotsStrokeThickness() {
        return mDotsStrokeThickness;
    }

    /** The index the drawn range ends before. */
    public int getEnd() {
        return mEnd < 0 ? size() : mEnd;
    }

    /** The area fill colour; no caller fills the area under a line (hasFill() is false). */
    public int getFillColor() {
        return Color.TRANSPARENT;
    }

    /** The gradient fill's colours; no caller sets one (hasGradientFill() is false). */
    public int[] getGradientColors() {
        return null;
    }

    /** The gradient fill's stops; no caller sets one (hasGradientFill() is false). */
    public float[] getGradientPositions() {
        return null;
    }

    /** The line colour. */
    public int getColor() {
        return mLineColor;
    }

    /** The line width, in px. */
    public float getThickness() {
        return mLineThickness;
    }

    /** The phase of the dash pattern. */
    public int getDashedPhase() {
        return 0;
    }

    /** Whether dots are drawn on the entries. */
    public boolean hasDots() {
        return mDots;
    }

    /** Whether the dots have an outline. */
    public boolean hasDotsStroke() {
        return mDotsStrokeThickness > 0;
    }

    /** Whether the area under the line is filled with one colour. */
    public boolean hasFill() {
        return false;
    }

    /** Whether the area under the line is filled with a gradient. */
    public boolean hasGradientFill() {
        return false;
    }

    /** Whether the line is dashed. */
    public boolean isDashed() {
        return mDashed;
    }

    /** Whether the line is drawn as a smooth curve. */
    public boolean isSmooth() {
        return mSmooth;
    }

    public LineSet setDashed(boolean dashed) {
        mDashed = dashed;
        return this;
    }

    public LineSet setDots(boolean dots) {
        mDots = dots;
        return this;
    }

    public LineSet setDotsColor(int color) {
        mDotsColor = color;
        return this;
    }

    public LineSet setDotsRadius(float radius) {
        mDotsRadius = radius;
        return this;
    }

    public LineSet setDotsStrokeColor(int color) {
        mDotsStrokeColor = color;
        return this;
    }

    public LineSet setDotsStrokeThickness(float thickness) {
        mDotsStrokeThickness = thickness;
        return this;
    }

    public LineSet setColor(int color) {
        mLineColor = color;
        return this;
    }

    public LineSet setThickness(float thickness) {
        mLineThickness = thickness;
        return this;
    }

    public LineSet setSmooth(boolean smooth) {
        mSmooth = smooth;
        return this;
    }
}
