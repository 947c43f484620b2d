package com.brabeza.chart;

/**
 * Marks the parts that select task rows: the filter tool bar and the task table model.
 */
public interface RowSelectable {
}
