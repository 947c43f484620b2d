package com.brabeza.chart;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Calendar arithmetic of the date presets.
 */
public class CalendarUtil {
    /** Sets the time to the start of the day, or of the month when toMonth is set. */
    public static void truncate(GregorianCalendar calendar, boolean toMonth) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (toMonth) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /** The quarter, 1 to 4, of a month counted from 0. */
    public static int quarterOf(int month) {
        return month / 3 + 1;
    }
}
