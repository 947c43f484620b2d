/*
 * Holds one resource's ten fields, unchanged after construction. Config.readResource builds it
 * from a resource element, with each absent attribute as null, and writeResource turns it back
 * into one. DateRange.parse matches its name, and searches a task's column 12 for that name. Its
 * value groups resources for Config.getModes.
 */
package com.brabeza;

import java.util.Date;

/**
 * A resource of the project, with the ten fields of the resource table.
 */
public class RowFilter {
    private final Integer id;
    private final String name;
    private final Date start;
    private final Date end;
    /**
     * Read from the file as an Integer.
     */
    private final Number percent;
    private final Detail source;
    private final Detail target;
    private final String value;
    private final Status status;
    private final String note;

    public RowFilter(Integer id, String name, Date start, Date end, Number percent, Detail source, Detail target,
                     String value, Status status, String note) {
        this.id = id;
        this.name = name;
        this.start = start;
        this.end = end;
        this.percent = percent;
        this.source = source;
        this.target = target;
        this.value = value;
        this.status = status;
        this.note = note;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Date getStart() {
        return start;
    }

    public Date getEnd() {
        return end;
    }

    /** The units the resource works on its tasks, in percent. */
    public Number getPercent() {
        return percent;
    }

    public Detail getSource() {
        return source;
    }

    public Detail getTarget() {
        return target;
    }

    /** The group of the resource. */
    public String getValue() {
        // Used as the group name: DateRange.parse matches preset text against it, and
        // Config.getModes collects the non-empty ones.
        return value;
    }

    public Status getStatus() {
        return status;
    }

    public String getNote() {
        return note;
    }
}
