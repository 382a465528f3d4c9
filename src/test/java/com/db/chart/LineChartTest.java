/*
 * Builds line charts the way the mock report and evaluation screens configure them and checks
 * where the points land. The mock report pairs a narrow column, which shows the horizontal grid
 * and y labels, with a chart holding two lines. Both use a 0 to 100 scale in steps of 20, so their
 * inner bottoms are expected to match. The evaluation chart has one smoothed line followed by
 * blank slots. After show the main looper is idled so layout and point placement run, and each
 * chart is finally drawn to a bitmap.
 */
package com.db.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.db.chart.model.LineSet;
import com.db.chart.view.AxisController;
import com.db.chart.view.ChartView;
import com.db.chart.view.LineChartView;
import com.db.chart.view.LineChartViewForMock;
import com.mitevan.quizbank.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The charts driven as the mock report and the evaluation screen drive them. */
@RunWith(RobolectricTestRunner.class)
public class LineChartTest {

    private Activity activity;
    private final Paint gridPaint = new Paint();

    @Before
    public void setUp() {
        // A visible activity, so added views are measured and laid out.
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        gridPaint.setColor(Color.LTGRAY);
        gridPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Every set gets the same dot and line styling plus its own beginAt(0)..endAt(end) range; the
     * assertions on entries 3 and 6 show that entries past that range are still positioned.
     */
    private static LineSet line(String[] labels, float[] values, int color, int end, boolean smooth) {
        LineSet set = new LineSet();
        set.addEntries(labels, values);
        set.setSmooth(smooth);
        set.setDashed(false);
        set.setDots(true).setDotsColor(color).setDotsRadius(Tools.fromDpToPx(2f)).setDotsStrokeThickness(Tools.fromDpToPx(2f)).setDotsStrokeColor(color).setColor(color).setThickness(Tools.fromDpToPx(2f)).beginAt(0).endAt(end);
        return set;
    }

    @Test
    public void mockReportAxisColumnAndScrollingChartShareOneScale() {
        View page = LayoutInflater.from(activity).inflate(R.layout.fragment_mock_report, null);
        activity.setContentView(page);

        LineChartViewForMock axis = (LineChartViewForMock) page.findViewById(R.id.mock_report_linechart_y);
        axis.setChartType(ChartView.ChartType.MOCK);
        axis.reset();
        // The column's single point at 0 with dots off gives the grid and y labels a scale without
        // drawing a visible line.
        LineSet placeholder = line(new String[]{"mock_x"}, new float[]{0f}, Color.GREEN, 0, true);
        placeholder.setDots(false);
        axis.addData(placeholder);
        // The same 0 to 100 range in steps of 20 as the chart beside it, so the grid rows meet the
        // lines.
        axis.setBorderSpacing(Tools.fromDpToPx(0f)).setGrid(ChartView.GridType.HORIZONTAL, gridPaint).setXAxis(false)
                .setXLabels(AxisController.LabelPosition.OUTSIDE).setYAxis(false)
                .setYLabels(AxisController.LabelPosition.OUTSIDE).setAxisBorderValues(0, 100, 20).show();

        // As the model gives them: oldest first, a blank point at the end.
        String[] dates = {"04/20", "04/27", "05/04", ""};
        LineChartViewForMock chart = (LineChartViewForMock) page.findViewById(R.id.mock_report_linechart);
        // 130 dp wide and 180 dp tall.
        chart.setLayoutParams(new LinearLayout.LayoutParams((int) Tools.fromDpToPx(130f), (int) Tools.fromDpToPx(180f)));
        chart.setLineAmount(2);
        chart.setChartType(ChartView.ChartType.MOCK);
        chart.reset();
        // endAt is 3, the index of the blank last point.
        LineSet mine = line(dates, new float[]{40f, 80f, 60f, 0f}, Color.parseColor("#39AC7E"), dates.length - 1, false);
        LineSet average = line(dates, new float[]{50f, 55f, 70f, 0f}, Color.parseColor("#4E90F5"), dates.length - 1, false);
        chart.addData(mine);
        chart.addData(average);
        chart.setBorderSpacing(Tools.fromDpToPx(0f)).setGrid(ChartView.GridType.NONE, gridPaint).setXAxis(false)
                .setXLabels(AxisController.LabelPosition.OUTSIDE).setYAxis(false)
                .setYLabels(AxisController.LabelPosition.NONE).setAxisBorderValues(0, 100, 20).show();
        // Layout and show complete only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();

        float bottom = chart.getInnerChartBottom();
        assertTrue(bottom > 0);
        // The column's grid and labels line up with the lines beside it.
        assertEquals(bottom, axis.getInnerChartBottom(), 0.01f);
        // The placeholder's 0 sits on the bottom, so both charts map 0 to the same height.
        assertEquals(bottom, placeholder.getEntry(0).getY(), 0.01f);
        assertTrue("room for the y labels", axis.getInnerChartLeft() > 0);
        // Height above the bottom scales with the value: 80 is twice 40.
        assertEquals(2 * (bottom - mine.getEntry(0).getY()), bottom - mine.getEntry(1).getY(), 0.01f);
        // 60 is three quarters of 80.
        assertEquals(3 * (bottom - mine.getEntry(1).getY()) / 4, bottom - mine.getEntry(2).getY(), 0.01f);
        // The average's 70 is seven eighths of 80.
        assertEquals(7 * (bottom - mine.getEntry(1).getY()) / 8, bottom - average.getEntry(2).getY(), 0.01f);
        // The blank point's 0 lies on the bottom.
        assertEquals(bottom, mine.getEntry(3).getY(), 0.01f);

        // No y labels: the points run from the left edge to the right edge, evenly spaced.
        assertEquals(0f, mine.getEntry(0).getX(), 0.01f);
        // With y labels set to NONE and zero border spacing, the four points span from 0 to the
        // full width in three equal gaps.
        assertEquals(chart.getWidth(), mine.getEntry(3).getX(), 0.01f);
        assertEquals(mine.getEntry(1).getX() - mine.getEntry(0).getX(), mine.getEntry(2).getX() - mine.getEntry(1).getX(), 0.01f);
        // Both lines share the same x slots.
        assertEquals(mine.getEntry(2).getX(), average.getEntry(2).getX(), 0.01f);

        // Drawing to a bitmap runs the whole draw path with these positions.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void evaluationChartPlacesTheHistoryScores() {
        // Seven slots, holding three real scores and four blanks; length 3 is the value given to
        // endAt.
        String[] date = {"03-01", "03-08", "03-15", "", "", "", ""};
        float[] score = {50f, 75f, 100f, 0f, 0f, 0f, 0f};
        int length = 3;

        // Built in code with an empty attribute set rather than inflated from a layout.
        LineChartView chart = new LineChartView(activity, Robolectric.buildAttributeSet().build());
        FrameLayout root = new FrameLayout(activity);
        root.addView(chart, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) Tools.fromDpToPx(180f)));
        activity.setContentView(root);

        chart.reset();
        LineSet dataSet = line(date, score, Color.RED, length, true);
        chart.addData(dataSet);
        chart.setBorderSpacing(Tools.fromDpToPx(0f)).setGrid(ChartView.GridType.FULL, gridPaint).setXAxis(false)
                .setXLabels(AxisController.LabelPosition.OUTSIDE).setYAxis(false)
                .setYLabels(AxisController.LabelPosition.OUTSIDE).setAxisBorderValues(0, 100, 20).show();
        shadowOf(Looper.getMainLooper()).idle();

        float bottom = chart.getInnerChartBottom();
        float left = chart.getInnerChartLeft();
        assertTrue(left > 0 && bottom > 0);
        // All seven slots are spread over the inner width, the first at the y labels' edge.
        assertEquals(left, dataSet.getEntry(0).getX(), 0.01f);
        assertEquals(chart.getWidth(), dataSet.getEntry(6).getX(), 0.01f);
        // Seven entries run from left to the full width, so each gap is (width - left) / 6.
        assertEquals((chart.getWidth() - left) / 6, dataSet.getEntry(1).getX() - dataSet.getEntry(0).getX(), 0.01f);
        // 50 is half as high as 100, 75 three quarters.
        float full = bottom - dataSet.getEntry(2).getY();
        assertTrue(full > 0);
        assertEquals(full / 2, bottom - dataSet.getEntry(0).getY(), 0.01f);
        assertEquals(full * 3 / 4, bottom - dataSet.getEntry(1).getY(), 0.01f);
        // The blank slots hold 0 and sit on the bottom.
        assertEquals(bottom, dataSet.getEntry(3).getY(), 0.01f);

        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
