package com.brabeza.chart;

import com.brabeza.DateOrder;

/**
 * A date format: its pattern for day-first and year-first dates, its pattern for month-first dates, and its key.
 */
public class FormatEntry {
    private final String primary;
    private final String secondary;
    private final int key;

    public FormatEntry(String primary, String secondary, int key) {
        this.primary = primary;
        this.secondary = secondary;
        this.key = key;
    }

    /** The pattern for the date order the given key names. */
    public String pattern(String order) {
        // Only month-first order takes the second pattern; every other order takes the first.
        return DateFormats.parseOrder(order) == DateOrder.MDY ? secondary : primary;
    }

    public int key() {
        return key;
    }
}
