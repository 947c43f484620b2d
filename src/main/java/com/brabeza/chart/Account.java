package com.brabeza.chart;

import java.util.ArrayList;

/**
 * A named task filter of the filter tool bar: the text it keeps for each FilterColumn.
 */
public class Account {
    private String name;
    private ArrayList<String> values;

    public Account(String name, ArrayList<String> values) {
        this.name = name;
        // Copies the list, so later changes to the caller's list don't reach this filter.
        this.values = new ArrayList<String>(values);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the kept list itself, so changes made through it change this filter.
     */
    public ArrayList<String> getValues() {
        return values;
    }

    public void setValues(ArrayList<String> values) {
        this.values = new ArrayList<String>(values);
    }

    /** An unnamed filter is the tool bar's default one. */
    public boolean isDefault() {
        return name == null || name.isEmpty();
    }

    public String getText() {
        // For example, name "Late" with values [a, b] gives "Late [a, b]".
        return name + " " + values;
    }
}
