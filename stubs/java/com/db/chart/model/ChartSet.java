// Stand-in for the williamchart chart library: a chart's data set, its entries in label order.
package com.db.chart.model;

import java.util.ArrayList;

public abstract class ChartSet {

    private final ArrayList<ChartEntry> mEntries = new ArrayList<ChartEntry>();

    /**
     * Adds one entry per label, labels[i] with values[i].
     */
    public void addEntries(String[] labels, float[] values) {
        for (int i = 0; i < labels.length; i++) {
            mEntries.add(new ChartEntry(labels[i], values[i]));
        }
    }

    /** The alpha the set is drawn with; nothing here fades a set, so it is opaque. */
    public float getAlpha() {
        return 1f;
    }

    /** The entries. */
    public ArrayList<ChartEntry> getEntries() {
        return mEntries;
    }

    /** The entry at index. */
    public ChartEntry getEntry(int index) {
        return mEntries.get(index);
    }

    /** Whether the set is drawn; nothing here hides a set. */
    public boolean isVisible() {
        return true;
    }

    /** The number of entries. */
    public int size() {
        return mEntries.size();
    }
}
