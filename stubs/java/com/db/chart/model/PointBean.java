// Stand-in for the williamchart chart library: a drawn point kept by the mock chart, its value and where it sits.
package com.db.chart.model;

public class PointBean {

    private float value;
    private float x;
    private float y;

    public float getValue() {
        return value;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }
}
