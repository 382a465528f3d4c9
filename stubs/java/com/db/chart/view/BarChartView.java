// Stand-in for the williamchart chart library: a bar chart, one bar per entry centred in its label's slot, rising from the inner bottom to its value.
package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.util.AttributeSet;

import com.db.chart.Tools;
import com.db.chart.model.BarSet;
import com.db.chart.model.ChartEntry;
import com.db.chart.model.ChartSet;

import java.util.ArrayList;

public class BarChartView extends ChartView {

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mBarSpacing = Tools.fromDpToPx(6f);
    private float mSlotWidth;

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mValuePaint.setColor(0xFF666666);
        mValuePaint.setTextSize(Tools.fromDpToPx(10f));
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Sets the gap between neighbouring bars. */
    public void setBarSpacing(float spacing) {
        mBarSpacing = spacing;
    }

    /** Each entry gets an equal slot, its bar and label in the middle of it. */
    @Override
    protected float entryX(int index, int count, float left, float right) {
        mSlotWidth = (right - left) / count;
        return left + (index + 0.5f) * mSlotWidth;
    }

    @Override
    public void onDrawChart(Canvas canvas, ArrayList<ChartSet> data) {
        float half = Math.max(0, mSlotWidth - mBarSpacing) / 2;
        // Every set's bars are centred on the same x here, so a later set's bars are drawn over an
        // earlier set's, unlike williamchart, which puts the bars of each entry's sets side by
        // side.
        for (ChartSet chartSet : data) {
            mBarPaint.setColor(((BarSet) chartSet).getColor());
            for (ChartEntry e : chartSet.getEntries()) {
                canvas.drawRect(e.getX() - half, e.getY(), e.getX() + half, getInnerChartBottom(), mBarPaint);
                if (getChartType() == ChartType.MOCK_BAR) {
                    canvas.drawText(valueLabel(e.getValue()), e.getX(), e.getY() - mValuePaint.descent(), mValuePaint);
                }
            }
        }
    }

    @Override
    public ArrayList<ArrayList<Region>> defineRegions(ArrayList<ChartSet> data) {
        float half = Math.max(0, mSlotWidth - mBarSpacing) / 2;
        ArrayList<ArrayList<Region>> regions = new ArrayList<ArrayList<Region>>();
        for (ChartSet set : data) {
            ArrayList<Region> setRegions = new ArrayList<Region>(set.size());
            for (ChartEntry e : set.getEntries()) {
                setRegions.add(new Region((int) (e.getX() - half), (int) e.getY(), (int) (e.getX() + half), (int) getInnerChartBottom()));
            }
            regions.add(setRegions);
        }
        return regions;
    }
}
