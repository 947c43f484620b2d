package com.brabeza.chart;

import com.brabeza.DurationValue;

/**
 * Shows a duration in a table cell.
 */
public class DurationFormatter {
    private final DurationValue value;

    public DurationFormatter(DurationValue value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // A null duration shows as an empty cell.
        return value != null ? value.toString() : "";
    }
}
