package com.brabeza;

/**
 * Type of the values of a task column.
 */
public enum ColumnType {
    /**
     * Decides how Config reads a value and what Account.getValue returns when none is stored.
     */
    TEXT, INTEGER, DATE, BOOLEAN, DURATION, PRIORITY, KIND, STATUS, CHILDREN
}
