/*
 * One knowledge point's level change from a report response. It is read-only, so it is filled only
 * by parsing.
 */
package com.mitevan.quizbank.common.measure.bean;

/**
 * 报告中一个考点的等级变化：from 级到 to 级
 */
public class MeasureNotesBean {

    private String name;
    private int from;
    private int to;

    public String getName() {
        return name;
    }

    public int getFrom() {
        return from;
    }

    public int getTo() {
        return to;
    }
}
