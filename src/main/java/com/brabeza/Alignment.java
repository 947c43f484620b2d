package com.brabeza;

/**
 * Horizontal alignment of a task table column.
 */
public enum Alignment {
    /**
     * ColumnRegistry makes TEXT columns LEFT and every other type RIGHT.
     */
    LEFT, CENTER, RIGHT
}
