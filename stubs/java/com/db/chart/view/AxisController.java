// Stand-in for the williamchart chart library: one axis of a chart, whether its line and labels show, and its labels with their screen positions.
package com.db.chart.view;

import java.util.ArrayList;

public class AxisController {

    public enum LabelPosition {
        NONE, OUTSIDE
    }

    LabelPosition labelPosition = LabelPosition.OUTSIDE;
    boolean hasAxis = true;

    /** Filled by ChartView when it lays the chart out: labels[i] sits at positions[i]. */
    final ArrayList<String> labels = new ArrayList<String>();
    float[] positions = new float[0];
}
