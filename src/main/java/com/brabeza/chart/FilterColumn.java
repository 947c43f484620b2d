package com.brabeza.chart;

/**
 * The boxes of the filter tool bar, in the order of its filter values.
 */
public enum FilterColumn {
    /**
     * Keep this order in step with the filter values of the tool bar.
     */
    STATUS, TYPE, DATE, LEVEL, RESOURCE
}
