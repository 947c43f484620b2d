package com.brabeza.chart;

import java.util.Calendar;
import java.util.GregorianCalendar;

import com.brabeza.DateRange;

/**
 * Calendar arithmetic of the date presets.
 */
public class CalendarUtil {
    /** Sets the time to the start of the day, or of the month when toMonth is set. */
    public static void truncate(GregorianCalendar calendar, boolean toMonth) {
        DateRange.startOfDay(calendar);
        if (toMonth) {
            // After start of day, day 1 gives midnight on the first of the month.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /** The quarter, 1 to 4, of a month counted from 0. */
    public static int quarterOf(int month) {
        // For example, months 0 to 2 give 1 and month 11 gives 4.
        return month / 3 + 1;
    }
}
