package com.brabeza.chart;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

import com.brabeza.Account;
import com.brabeza.ColumnRegistry;
import com.brabeza.Config;
import com.brabeza.DateRange;
import com.brabeza.Operator;
import com.brabeza.RowFilter;

/**
 * The usage of each resource, day by day: every working day of a task adds the units of each resource
 * named in the task's resource column. The days run from the first start to the last finish of such tasks.
 */
public class DataSet {
    public static int flag;
    public int mode = 0;

    private final LinkedList<RowFilter> resources = new LinkedList<RowFilter>();
    private final LinkedList<Long> days = new LinkedList<Long>();
    private final LinkedList<HashMap<Long, Integer>> usage = new LinkedList<HashMap<Long, Integer>>();

    /**
     * Rebuilds all three lists from scratch. The usage list holds one map per resource, in the
     * same order as the resources, keyed by the start of each day in milliseconds.
     */
    public void load(Config config) {
        resources.clear();
        days.clear();
        usage.clear();
        resources.addAll(config.getRowFilters());
        Date first = null;
        Date last = null;
        for (RowFilter resource : resources) {
            HashMap<Long, Integer> values = new HashMap<Long, Integer>();
            DateRange assigned = new DateRange(ColumnRegistry.RESOURCES, Operator.CONTAINS, resource.getName(), null, true);
            for (Account task : config.getAccounts()) {
                Date start = (Date) task.getValue(ColumnRegistry.START);
                Date finish = (Date) task.getValue(ColumnRegistry.FINISH);
                // Tasks without a start or a finish add no usage and do not widen the range of
                // days.
                if (start == null || finish == null || !assigned.matches(task)) {
                    continue;
                }
                // Only tasks assigned to some resource set the first and last day.
                first = first == null || start.before(first) ? start : first;
                last = last == null || finish.after(last) ? finish : last;
                // A resource without a percent counts as 100, so two such tasks on one day sum to
                // 200.
                int units = resource.getPercent() != null ? resource.getPercent().intValue() : 100;
                for (Date day = DateRange.dayOf(start, 0); !day.after(finish); day = DateRange.dayOf(day, 1)) {
                    // Saturdays and Sundays add nothing. Every other day counts as a working day,
                    // holidays included.
                    if (isWorkingDay(day)) {
                        values.merge(day.getTime(), units, Integer::sum);
                    }
                }
            }
            usage.add(values);
        }
        // Every calendar day from first to last, weekends included. With no matching task this
        // list stays empty and both getters below return null.
        for (Date day = first; day != null && !day.after(last); day = DateRange.dayOf(day, 1)) {
            days.add(DateRange.dayOf(day, 0).getTime());
        }
    }

    private static boolean isWorkingDay(Date day) {
        // Takes the weekday in the default time zone of the JVM.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        return weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY;
    }

    /** The time at the right edge of the graph: the start of the day after the last day. */
    public Date getStartTime() {
        return days.isEmpty() ? null : DateRange.dayOf(new Date(days.getLast()), 1);
    }

    public TimeScale getTimeScale() {
        return days.isEmpty() ? null : new TimeScale(days.getFirst());
    }

    public LinkedList<Long> getDays() {
        return days;
    }

    public LinkedList<HashMap<Long, Integer>> getUsage() {
        return usage;
    }

    public LinkedList<RowFilter> getResources() {
        return resources;
    }

    /** The usage of a resource on a day, null when it has none. */
    public Integer valueAt(int row, long day) {
        // The row is an index into the resources list; a row outside it throws.
        return usage.get(row).get(day);
    }

    /** The resource of a row when it is over-allocated on some day, otherwise null. */
    public RowFilter highlightFor(int row) {
        for (Integer value : usage.get(row).values()) {
            // Only usage above 100 counts as over-allocated; exactly 100 does not.
            if (value > 100) {
                return resources.get(row);
            }
        }
        return null;
    }
}
