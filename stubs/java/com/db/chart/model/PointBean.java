// Stand-in for the williamchart chart library: a drawn point kept by the mock chart, its value and where it sits.
package com.db.chart.model;

public class PointBean {

    private float value;
    private float x;
    private float y;

    public float a() {
        return value;
    }

    public float b() {
        return x;
    }

    public float c() {
        return y;
    }

    public void d(float value) {
        this.value = value;
    }

    public void e(float x) {
        this.x = x;
    }

    public void f(float y) {
        this.y = y;
    }
}
