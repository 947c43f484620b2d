/*
 * Name, preferred width and horizontal alignment of a resource table column; AppMain sets each
 * table column's width and renderer alignment from these.
 */
package com.brabeza.chart;

/**
 * A column of the resource table.
 */
public class Column {
    public static final String[] names = {
            "ID", "Name", "Start", "End", "Units", "Source", "Target", "Group", "Status", "Note"};

    final String name;
    final int width;
    final int alignment;

    public Column(String name, int width, int alignment, int id) {
        this.name = name;
        this.width = width;
        this.alignment = alignment;
    }
}
