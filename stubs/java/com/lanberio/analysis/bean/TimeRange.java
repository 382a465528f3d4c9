// Stand-in for the 多贝云 lesson SDK (com.lanberio): one played span of a lesson ("continue" or "seek") in the watch report.
package com.lanberio.analysis.bean;

public class TimeRange {

    private final long from;
    private final long to;
    private final String type;

    public TimeRange(long from, long to, String type) {
        this.from = from;
        this.to = to;
        this.type = type;
    }

    public long getFrom() {
        return from;
    }

    public long getTo() {
        return to;
    }

    public String getType() {
        return type;
    }
}
