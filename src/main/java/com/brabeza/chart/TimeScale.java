package com.brabeza.chart;

import java.util.Date;

/**
 * Places times along the x axis of the resource graph: a fixed number of pixels a day from its first day.
 */
public class TimeScale {
    static final float DAY_WIDTH = 40;
    private static final float DAY_MILLIS = 24 * 60 * 60 * 1000f;
    private final long origin;

    public TimeScale(long origin) {
        this.origin = origin;
    }

    public float positionOf(Date date) {
        // 1.5 days after the origin gives 60 px; dates before the origin go negative.
        return (date.getTime() - origin) / DAY_MILLIS * DAY_WIDTH;
    }
}
