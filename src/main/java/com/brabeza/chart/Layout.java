package com.brabeza.chart;

/**
 * Layout switches of the tables.
 */
public class Layout {
    /**
     * Static, so one switch holds for every table.
     */
    public static boolean compact;
}
