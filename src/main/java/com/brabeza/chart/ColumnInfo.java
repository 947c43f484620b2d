package com.brabeza.chart;

/**
 * A day column of the usage sheet: its index in the model and the time of its day, in milliseconds.
 */
public class ColumnInfo {
    public final int modelIndex;
    /**
     * The day's time in milliseconds, kept as text.
     */
    public final String timestamp;

    public ColumnInfo(int modelIndex, String timestamp) {
        this.modelIndex = modelIndex;
        this.timestamp = timestamp;
    }
}
