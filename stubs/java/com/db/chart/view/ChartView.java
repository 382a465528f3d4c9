// Stand-in for the williamchart chart library: the base chart view; it keeps the data sets, scales the y axis, places every entry and draws grid, axes and labels around what its subclass draws.
package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import com.db.chart.Tools;
import com.db.chart.model.ChartEntry;
import com.db.chart.model.ChartSet;

import java.util.ArrayList;

public abstract class ChartView extends View {

    public enum Orientation {
        VERTICAL
    }

    public enum GridType {
        FULL, HORIZONTAL, NONE
    }

    /**
     * MOCK: the mock report's line charts, a fixed axis column beside a scrolling chart; the
     * column holds one placeholder entry whose label is not shown. MOCK_BAR: the mock report's
     * bar chart, which has no y labels, so each bar shows its value.
     */
    public enum ChartType {
        MOCK, MOCK_BAR
    }

    private final ArrayList<ChartSet> mData = new ArrayList<ChartSet>();
    private final AxisController mXController = new AxisController();
    private final AxisController mYController = new AxisController();
    private Orientation mOrientation = Orientation.VERTICAL;
    private ChartType mChartType;
    private GridType mGridType = GridType.NONE;
    private Paint mGridPaint;
    private float mBorderSpacing;
    private boolean mHasBorderValues;
    private float mMinValue;
    private float mMaxValue;
    private float mStep;
    private boolean mShown;

    private Paint mLabelPaint;
    private Paint mAxisPaint;
    private float mLabelDistance;
    private float mInnerLeft;
    private float mInnerTop;
    private float mInnerRight;
    private float mInnerBottom;

    public ChartView(Context context) {
        super(context);
        init();
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLabelPaint.setColor(Color.parseColor("#666666"));
        mLabelPaint.setTextSize(Tools.fromDpToPx(10f));
        mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAxisPaint.setColor(Color.parseColor("#CCCCCC"));
        mAxisPaint.setStyle(Paint.Style.STROKE);
        mAxisPaint.setStrokeWidth(Tools.fromDpToPx(1f));
        mLabelDistance = Tools.fromDpToPx(5f);
    }

    /** Draws the data sets; the entries already hold their screen positions. */
    public abstract void onDrawChart(Canvas canvas, ArrayList<ChartSet> data);

    /** The touch regions of each set's entries. */
    public abstract ArrayList<ArrayList<Region>> defineRegions(ArrayList<ChartSet> data);

    public void setOrientation(Orientation orientation) {
        mOrientation = orientation;
    }

    public void setChartType(ChartType chartType) {
        mChartType = chartType;
    }

    protected ChartType getChartType() {
        return mChartType;
    }

    /** Drops the data sets; the chart draws nothing until it is shown again. */
    public void reset() {
        mData.clear();
        mShown = false;
        invalidate();
    }

    /** Adds a data set; sets share the labels of the first one. */
    public void addData(ChartSet set) {
        mData.add(set);
    }

    /** Sets the space between the inner chart's sides and the first and last entries. */
    public ChartView setBorderSpacing(float spacing) {
        mBorderSpacing = spacing;
        return this;
    }

    public ChartView setGrid(GridType type, Paint paint) {
        mGridType = type;
        mGridPaint = paint;
        return this;
    }

    /** Whether the x axis line is drawn. */
    public ChartView setXAxis(boolean hasAxis) {
        mXController.hasAxis = hasAxis;
        return this;
    }

    public ChartView setXLabels(AxisController.LabelPosition position) {
        mXController.labelPosition = position;
        return this;
    }

    /** Whether the y axis line is drawn. */
    public ChartView setYAxis(boolean hasAxis) {
        mYController.hasAxis = hasAxis;
        return this;
    }

    public ChartView setYLabels(AxisController.LabelPosition position) {
        mYController.labelPosition = position;
        return this;
    }

    /**
     * Fixes the y axis to min..max with a label every step. Without it the axis runs from 0 (or
     * the smallest negative value) to the largest value, labelled at both ends.
     */
    public ChartView setAxisBorderValues(int min, int max, int step) {
        mHasBorderValues = true;
        mMinValue = min;
        mMaxValue = max;
        mStep = step;
        return this;
    }

    /** Lays the data out and draws it. */
    public void show() {
        mShown = true;
        layoutChart();
        invalidate();
    }

    public float getInnerChartLeft() {
        return mInnerLeft;
    }

    public float getInnerChartBottom() {
        return mInnerBottom;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutChart();
    }

    /** The x of entry index among count, spread evenly from left to right. */
    protected float entryX(int index, int count, float left, float right) {
        return count > 1 ? left + index * (right - left) / (count - 1) : left;
    }

    protected static String valueLabel(float value) {
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }

    private void layoutChart() {
        if (!mShown || mData.isEmpty() || getWidth() == 0 || getHeight() == 0) return;

        float min = mMinValue;
        float max = mMaxValue;
        float step = mStep;
        if (!mHasBorderValues) {
            min = 0;
            max = 0;
            for (ChartSet set : mData) {
                for (ChartEntry e : set.getEntries()) {
                    min = Math.min(min, e.getValue());
                    max = Math.max(max, e.getValue());
                }
            }
            if (max == min) max = min + 1;
            step = max - min;
        }

        mYController.labels.clear();
        ArrayList<Float> yValues = new ArrayList<Float>();
        for (float v = min; v <= max; v += step) {
            yValues.add(v);
            mYController.labels.add(valueLabel(v));
        }

        // The top keeps one text height free, whether the y labels show or not, so that a chart
        // with labels and one without line up when they share a scale.
        Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        mInnerTop = getPaddingTop() + textHeight;
        mInnerBottom = getHeight() - getPaddingBottom() - (mXController.labelPosition == AxisController.LabelPosition.OUTSIDE
                ? mLabelDistance + textHeight : textHeight / 2);
        mInnerLeft = getPaddingLeft();
        if (mYController.labelPosition == AxisController.LabelPosition.OUTSIDE) {
            float widest = 0;
            for (String label : mYController.labels) widest = Math.max(widest, mLabelPaint.measureText(label));
            mInnerLeft += widest + mLabelDistance;
        }
        mInnerRight = getWidth() - getPaddingRight();

        mYController.positions = new float[yValues.size()];
        for (int i = 0; i < yValues.size(); i++) {
            mYController.positions[i] = valueY(yValues.get(i), min, max);
        }

        ArrayList<ChartEntry> first = mData.get(0).getEntries();
        int count = first.size();
        float left = mInnerLeft + mBorderSpacing;
        float right = mInnerRight - mBorderSpacing;
        mXController.labels.clear();
        mXController.positions = new float[count];
        for (int i = 0; i < count; i++) {
            mXController.labels.add(first.get(i).getLabel());
            mXController.positions[i] = entryX(i, count, left, right);
        }
        for (ChartSet set : mData) {
            for (int i = 0; i < set.size(); i++) {
                set.getEntry(i).setCoordinates(entryX(i, set.size(), left, right), valueY(set.getEntry(i).getValue(), min, max));
            }
        }
    }

    private float valueY(float value, float min, float max) {
        return mInnerBottom - (value - min) * (mInnerBottom - mInnerTop) / (max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mShown || mData.isEmpty()) return;

        if (mGridType == GridType.HORIZONTAL || mGridType == GridType.FULL) {
            for (float y : mYController.positions) canvas.drawLine(mInnerLeft, y, mInnerRight, y, mGridPaint);
        }
        if (mGridType == GridType.FULL) {
            for (float x : mXController.positions) canvas.drawLine(x, mInnerTop, x, mInnerBottom, mGridPaint);
        }
        if (mXController.hasAxis) canvas.drawLine(mInnerLeft, mInnerBottom, mInnerRight, mInnerBottom, mAxisPaint);
        if (mYController.hasAxis) canvas.drawLine(mInnerLeft, mInnerTop, mInnerLeft, mInnerBottom, mAxisPaint);

        onDrawChart(canvas, mData);

        // Labels go last, over whatever the data drew beneath them.
        Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
        if (mYController.labelPosition == AxisController.LabelPosition.OUTSIDE) {
            mLabelPaint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i < mYController.positions.length; i++) {
                canvas.drawText(mYController.labels.get(i), mInnerLeft - mLabelDistance,
                        mYController.positions[i] - (fm.ascent + fm.descent) / 2, mLabelPaint);
            }
        }
        boolean placeholderColumn = mChartType == ChartType.MOCK && mXController.positions.length == 1;
        if (mXController.labelPosition == AxisController.LabelPosition.OUTSIDE && !placeholderColumn) {
            mLabelPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < mXController.positions.length; i++) {
                String label = mXController.labels.get(i);
                float half = mLabelPaint.measureText(label) / 2;
                // Kept inside the view, so the labels of the first and last entries are not cut.
                float x = Math.max(half, Math.min(getWidth() - half, mXController.positions[i]));
                canvas.drawText(label, x, mInnerBottom + mLabelDistance - fm.ascent, mLabelPaint);
            }
        }
    }
}
