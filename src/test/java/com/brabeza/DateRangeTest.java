/*
 * Tests DateRange filtering on tasks built with start and finish dates: relative ranges, presets
 * counted from today, how criteria combine, and a round trip of a filter through its string form.
 */
package com.brabeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import org.junit.Test;

public class DateRangeTest {
    private static Date day(String text) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd").parse(text);
    }

    private static Account task(Date start, Date finish) {
        Account task = new Account(9);
        task.setValue(ColumnRegistry.START, start);
        task.setValue(ColumnRegistry.FINISH, finish);
        return task;
    }

    @Test
    public void rangesLookAtTheStartOrTheFinish() throws Exception {
        Account walls = task(day("2026-12-14"), day("2026-12-24"));
        // The walls task starts inside 14 to 20 December but finishes on the 24th, so the mode 2
        // range accepts it and the mode 3 range does not.
        assertTrue(DateRange.matchesAll(DateRange.relativeRange(2, day("2026-12-14"), day("2026-12-20")), walls));
        assertFalse(DateRange.matchesAll(DateRange.relativeRange(3, day("2026-12-14"), day("2026-12-20")), walls));
    }

    @Test
    public void presetsCountFromToday() {
        Date today = DateRange.dayOf(new Date(), 0);
        // The past task ends yesterday and the future one runs from two to forty days ahead, which
        // puts each on one side of today.
        Account past = task(DateRange.dayOf(today, -9), DateRange.dayOf(today, -1));
        Account future = task(DateRange.dayOf(today, 2), DateRange.dayOf(today, 40));
        assertTrue(DateRange.matchesAll(DateRange.presetRangeA(), past));
        assertFalse(DateRange.matchesAll(DateRange.presetRangeA(), future));
        assertTrue(DateRange.matchesAll(DateRange.presetRangeB(), future));
        assertFalse(DateRange.matchesAll(DateRange.presetRangeC(), future));
        assertFalse(DateRange.matchesAll(DateRange.presetRangeF(), future));
    }

    @Test
    public void criteriaJoinWithAndOrOr() {
        Account task = new Account(1);
        task.setValue(ColumnRegistry.STATUS, Status.DONE);
        DateRange done = new DateRange(ColumnRegistry.STATUS, Operator.EQUALS, Status.DONE, null, true);
        LinkedList<DateRange> criteria = new LinkedList<DateRange>();
        criteria.add(new DateRange(ColumnRegistry.STATUS, Operator.EQUALS, Status.NEW, null, true));
        criteria.add(done);
        // NEW fails and DONE matches. With DONE's last argument true the list fails, with it false
        // the list passes, and an empty list always passes.
        assertFalse(DateRange.matchesAll(criteria, task));
        criteria.set(1, new DateRange(ColumnRegistry.STATUS, Operator.EQUALS, Status.DONE, null, false));
        assertTrue(DateRange.matchesAll(criteria, task));
        assertTrue(DateRange.matchesAll(new LinkedList<DateRange>(), task));
    }

    @Test
    public void parseReadsBackTheFilterString() throws Exception {
        Config config = new Config("examples/project.xml");
        LinkedList<DateRange> criteria = DateRange.relativeSpan(day("2026-12-20"), day("2026-12-21"));
        criteria.add(new DateRange(ColumnRegistry.STATUS, Operator.EQUALS, Status.HOLD, null, false));
        criteria.add(new DateRange(ColumnRegistry.LEVEL, Operator.IS_AT_MOST, 2, null, true));
        String text = config.toFilterString(criteria);
        // Formatting, parsing and formatting again must give the same string, so parse has to keep
        // every criterion that the string writes.
        assertEquals(text, config.toFilterString(DateRange.parse(text, false, config)));
    }
}
