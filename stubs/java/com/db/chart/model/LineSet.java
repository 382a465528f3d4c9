// Stand-in for the williamchart chart library: a line chart's data set, with its drawn range, line and dot style.
package com.db.chart.model;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.db.chart.Tools;

public class LineSet extends ChartSet {

    private int mBegin;
    /** -1 until r/s set a range: the set is drawn to its last entry. */
    private int mEnd = -1;
    private boolean mDashed;
    private boolean mSmooth;
    private boolean mDots;
    private int mDotsColor = Color.BLACK;
    private float mDotsRadius = Tools.b(3f);
    private int mDotsStrokeColor = Color.BLACK;
    private float mDotsStrokeThickness;
    private int mLineColor = Color.BLACK;
    private float mLineThickness = Tools.b(2f);

    /** Starts the drawn range at index. */
    public LineSet r(int index) {
        mBegin = index;
        return this;
    }

    /** Ends the drawn range before index: s(3) draws entries up to index 2. */
    public LineSet s(int index) {
        mEnd = index;
        return this;
    }

    /** The first drawn index. */
    public int t() {
        return mBegin;
    }

    /** The dots' fill colour. */
    public int u() {
        return mDotsColor;
    }

    /** The image drawn on each dot; no caller sets one. */
    public Drawable v() {
        return null;
    }

    /** The dots' radius, in px. */
    public float w() {
        return mDotsRadius;
    }

    /** The colour of the dots' outline. */
    public int x() {
        return mDotsStrokeColor;
    }

    /** The width of the dots' outline, in px. */
    public float y() {
        return mDotsStrokeThickness;
    }

    /** The index the drawn range ends before. */
    public int z() {
        return mEnd < 0 ? m() : mEnd;
    }

    /** The area fill colour; no caller fills the area under a line (I() is false). */
    public int A() {
        return Color.TRANSPARENT;
    }

    /** The gradient fill's colours; no caller sets one (J() is false). */
    public int[] B() {
        return null;
    }

    /** The gradient fill's stops; no caller sets one (J() is false). */
    public float[] C() {
        return null;
    }

    /** The line colour. */
    public int D() {
        return mLineColor;
    }

    /** The line width, in px. */
    public float E() {
        return mLineThickness;
    }

    /** The phase of the dash pattern. */
    public int F() {
        return 0;
    }

    /** Whether dots are drawn on the entries. */
    public boolean G() {
        return mDots;
    }

    /** Whether the dots have an outline. */
    public boolean H() {
        return mDotsStrokeThickness > 0;
    }

    /** Whether the area under the line is filled with one colour. */
    public boolean I() {
        return false;
    }

    /** Whether the area under the line is filled with a gradient. */
    public boolean J() {
        return false;
    }

    /** Whether the line is dashed. */
    public boolean K() {
        return mDashed;
    }

    /** Whether the line is drawn as a smooth curve. */
    public boolean L() {
        return mSmooth;
    }

    public LineSet M(boolean dashed) {
        mDashed = dashed;
        return this;
    }

    public LineSet N(boolean dots) {
        mDots = dots;
        return this;
    }

    public LineSet O(int color) {
        mDotsColor = color;
        return this;
    }

    public LineSet Q(float radius) {
        mDotsRadius = radius;
        return this;
    }

    public LineSet R(int color) {
        mDotsStrokeColor = color;
        return this;
    }

    public LineSet S(float thickness) {
        mDotsStrokeThickness = thickness;
        return this;
    }

    public LineSet W(int color) {
        mLineColor = color;
        return this;
    }

    public LineSet Z(float thickness) {
        mLineThickness = thickness;
        return this;
    }

    public LineSet b0(boolean smooth) {
        mSmooth = smooth;
        return this;
    }
}
