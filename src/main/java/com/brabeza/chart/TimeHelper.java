package com.brabeza.chart;

/**
 * The time of day the resource graph pins each day's bar to: the start of the day.
 */
public class TimeHelper {
    /**
     * Hours, minutes and seconds are always zero: midnight.
     */
    public static int getHours() {
        return 0;
    }

    public static int getMinutes() {
        return 0;
    }

    public static int getSeconds() {
        return 0;
    }
}
