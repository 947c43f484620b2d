package com.brabeza;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * A criterion of the task filter: a task column, how it is compared, up to two values, and whether it is
 * joined to the criteria before it with "and" or with "or". The factories build the criteria of the date
 * presets; parse reads the text Config.toFilterString writes.
 */
public class DateRange {
    private static final String TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    private final int field;
    private final Operator operator;
    private final Object value1;
    private final Object value2;
    /**
     * How this criterion joins the result of the criteria before it. It is ignored for the first
     * criterion.
     */
    private final boolean and;

    public DateRange(int field, Operator operator, Object value1, Object value2, boolean and) {
        this.field = field;
        this.operator = operator;
        this.value1 = value1;
        this.value2 = value2;
        this.and = and;
    }

    /** Tasks whose date in the given column (start or finish) lies between start and end. */
    public static LinkedList<DateRange> relativeRange(int field, Date start, Date end) {
        LinkedList<DateRange> list = new LinkedList<DateRange>();
        // IS_BETWEEN includes both ends.
        list.add(new DateRange(field, Operator.IS_BETWEEN, start, end, true));
        return list;
    }

    /** Tasks whose start (or, if not onStart, finish) lies between start and end. */
    public static LinkedList<DateRange> anchoredRange(Date start, Date end, boolean onStart) {
        return relativeRange(onStart ? ColumnRegistry.START : ColumnRegistry.FINISH, start, end);
    }

    /** Tasks that run at some time between start and end. */
    public static LinkedList<DateRange> relativeSpan(Date start, Date end) {
        LinkedList<DateRange> list = new LinkedList<DateRange>();
        // Overlap test: the task starts no later than end and finishes no earlier than start.
        list.add(new DateRange(ColumnRegistry.START, Operator.IS_ON_OR_BEFORE, end, null, true));
        list.add(new DateRange(ColumnRegistry.FINISH, Operator.IS_ON_OR_AFTER, start, null, true));
        return list;
    }

    public static LinkedList<DateRange> anchoredSpan(Date start, Date end) {
        return relativeSpan(start, end);
    }

    public static LinkedList<DateRange> customRange(Date start, Date end) {
        return relativeRange(ColumnRegistry.START, start, end);
    }

    public static LinkedList<DateRange> customSpan(Date start, Date end) {
        return relativeSpan(start, end);
    }

    /** Tasks that run on the day of the given date. */
    public static LinkedList<DateRange> onDate(Date date) {
        Date day = dayOf(date, 0);
        // The day ends one second before the next midnight. Noon on any day gives 00:00:00 to
        // 23:59:59 of that day.
        return relativeSpan(day, new Date(dayOf(date, 1).getTime() - 1000));
    }

    /** Tasks finished before today. */
    public static LinkedList<DateRange> presetRangeA() {
        LinkedList<DateRange> list = new LinkedList<DateRange>();
        // One second before today's midnight, which is 23:59:59 yesterday.
        list.add(new DateRange(ColumnRegistry.FINISH, Operator.IS_ON_OR_BEFORE, new Date(today(0).getTime() - 1000), null, true));
        return list;
    }

    /** Tasks that start after today. */
    public static LinkedList<DateRange> presetRangeB() {
        LinkedList<DateRange> list = new LinkedList<DateRange>();
        list.add(new DateRange(ColumnRegistry.START, Operator.IS_ON_OR_AFTER, today(1), null, true));
        return list;
    }

    /** Tasks that run today. */
    public static LinkedList<DateRange> presetRangeC() {
        return onDate(new Date());
    }

    /** Tasks started in the last seven days. */
    public static LinkedList<DateRange> presetRangeD() {
        // On the 10th this runs from the 3rd at 00:00:00 to the 10th at 23:59:59.
        return relativeRange(ColumnRegistry.START, today(-7), new Date(today(1).getTime() - 1000));
    }

    /** Tasks due in the next seven days. */
    public static LinkedList<DateRange> presetRangeE() {
        // On the 10th this runs from the 10th at 00:00:00 to the 17th at 23:59:59.
        return relativeRange(ColumnRegistry.FINISH, today(0), new Date(today(8).getTime() - 1000));
    }

    /** Tasks due in the next thirty days. */
    public static LinkedList<DateRange> presetRangeF() {
        // On the 10th this ends at 23:59:59 thirty days later.
        return relativeRange(ColumnRegistry.FINISH, today(0), new Date(today(31).getTime() - 1000));
    }

    private static Date today(int days) {
        return dayOf(new Date(), days);
    }

    /** The start of the day of the given date, moved by a number of days. */
    public static Date dayOf(Date date, int days) {
        // Uses the default time zone and locale.
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        startOfDay(day);
        // Rolls over months and years, so the 31st plus one day is the next month's 1st.
        day.add(Calendar.DATE, days);
        return day.getTime();
    }

    /** Sets a calendar to the start of its day. */
    public static void startOfDay(Calendar day) {
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Reads criteria from text. Text that names a resource (or, when preset, a resource group) gives the criteria
     * for its tasks; other text written by Config.toFilterString gives its criteria back.
     */
    public static LinkedList<DateRange> parse(String text, boolean preset, Config config) {
        LinkedList<DateRange> list = new LinkedList<DateRange>();
        for (RowFilter resource : config.getRowFilters()) {
            // A preset compares the text with the resource group, otherwise with the name. Only
            // the first match joins with "and" and the rest with "or", so a task of any matched
            // resource passes.
            if (text.equals(preset ? resource.getValue() : resource.getName())) {
                list.add(new DateRange(ColumnRegistry.RESOURCES, Operator.CONTAINS, resource.getName(), null, list.isEmpty()));
            }
        }
        // Read as written criteria only when no resource matched. Otherwise the list stays empty,
        // and matchesAll passes every task.
        if (list.isEmpty() && text.contains("|")) {
            for (String criterion : text.split(";")) {
                // Limit -1 keeps trailing empty fields, so "12|CONTAINS|Ann||and" still gives five
                // parts.
                String[] parts = criterion.split("\\|", -1);
                // Malformed text throws NumberFormatException, IllegalArgumentException or
                // ArrayIndexOutOfBoundsException to the caller.
                int field = Integer.parseInt(parts[0]);
                list.add(new DateRange(field, Operator.valueOf(parts[1]), readValue(field, parts[2]),
                        readValue(field, parts[3]), "and".equals(parts[4])));
            }
        }
        return list;
    }

    private static Object readValue(int field, String encoded) {
        // An empty field stands for null, as writeValue writes it.
        if (encoded.isEmpty()) {
            return null;
        }
        String text = URLDecoder.decode(encoded, StandardCharsets.UTF_8);
        switch (ColumnRegistry.typeOf(field)) {
            case DATE:
                try {
                    // Keeps the time of day, unlike the project file's dates, so a 23:59:59 end
                    // survives.
                    return new SimpleDateFormat(TIME_FORMAT).parse(text);
                } catch (ParseException e) {
                    throw new IllegalArgumentException(text, e);
                }
            case INTEGER:
                return Integer.valueOf(text);
            case STATUS:
                return Status.valueOf(text);
            case KIND:
                return Kind.valueOf(text);
            default:
                return text;
        }
    }

    private static String writeValue(Object value) {
        if (value == null) {
            return "";
        }
        // encoded, so that a name holding the separators ";" and "|" is read back whole
        return URLEncoder.encode(value instanceof Date ? new SimpleDateFormat(TIME_FORMAT).format((Date) value) : value.toString(),
                StandardCharsets.UTF_8);
    }

    /** Whether a task meets all the criteria, each joined to the ones before it by its own "and" or "or". */
    public static boolean matchesAll(List<DateRange> criteria, Account task) {
        boolean result = true;
        boolean first = true;
        for (DateRange criterion : criteria) {
            boolean match = criterion.matches(task);
            // Evaluated strictly left to right with no precedence: A or B and C is (A or B) and C.
            // An empty list gives true.
            result = first ? match : (criterion.and ? result && match : result || match);
            first = false;
        }
        return result;
    }

    public boolean matches(Account task) {
        Object value = task.getValue(field);
        switch (operator) {
            case IS_ANY_VALUE:
                return true;
            case IS_EMPTY:
                // getValue fills defaults, so yes/no, number and kind columns are never empty
                // here.
                return value == null;
            case EQUALS:
                // value1 must not be null here, or this throws NullPointerException.
                return value1.equals(value);
            case CONTAINS:
                if (value == null) {
                    return false;
                }
                // Items are compared whole after trimming: "Ann, Bob" contains "Bob" but not "Bo".
                for (String item : value.toString().split(",")) {
                    if (item.trim().equals(value1)) {
                        return true;
                    }
                }
                return false;
            case IS_AT_MOST:
                return value != null && ((Number) value).intValue() <= ((Number) value1).intValue();
            case IS_ON_OR_BEFORE:
                return value != null && !((Date) value).after((Date) value1);
            case IS_ON_OR_AFTER:
                return value != null && !((Date) value).before((Date) value1);
            case IS_BETWEEN:
                return value != null && !((Date) value).before((Date) value1) && !((Date) value).after((Date) value2);
            default:
                return false;
        }
    }

    @Override
    public String toString() {
        // Writes e.g. "12|CONTAINS|Ann||and", which parse reads back.
        return field + "|" + operator + "|" + writeValue(value1) + "|" + writeValue(value2) + "|" + (and ? "and" : "or");
    }
}
