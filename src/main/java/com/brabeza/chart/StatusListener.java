/*
 * Turns the selection in a filter tool bar box into a filter criterion. The box is reached through
 * a function, so the same code serves the status box and, through TypeListener, the type box. The
 * chosen entry is mapped to one of the given values and set as an equals criterion on the given
 * field and filter column.
 */
package com.brabeza.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.function.Function;

import javax.swing.JComboBox;

import com.brabeza.ColumnRegistry;
import com.brabeza.DateRange;
import com.brabeza.Operator;
import com.brabeza.Status;

/**
 * Filters the tasks by the status chosen in the status box; TypeListener does the same for another box.
 */
class StatusListener implements ActionListener {
    final FilterToolBar owner;
    final String allLabel;
    private final Function<FilterToolBar, JComboBox> box;
    private final int field;
    private final Object[] values;
    private final FilterColumn column;

    StatusListener(FilterToolBar toolBar, String allLabel) {
        this(toolBar, allLabel, FilterToolBar::getStatusBox, ColumnRegistry.STATUS, Status.values(), FilterColumn.STATUS);
    }

    StatusListener(FilterToolBar toolBar, String allLabel, Function<FilterToolBar, JComboBox> box, int field,
            Object[] values, FilterColumn column) {
        this.owner = toolBar;
        this.allLabel = allLabel;
        this.box = box;
        this.field = field;
        this.values = values;
        this.column = column;
    }

    public void actionPerformed(ActionEvent event) {
        if (FilterToolBar.isRefreshing(owner) || !FilterToolBar.checkAccessOf(owner)) return;
        Object item = box.apply(owner).getSelectedItem();
        LinkedList<DateRange> criteria = null;
        // No selection, or the all label, clears the column's filter by passing null.
        if (item != null && !item.equals(allLabel)) {
            criteria = new LinkedList<DateRange>();
            criteria.add(new DateRange(field, Operator.EQUALS,
                    values[box.apply(owner).getSelectedIndex() - 1], null, true));
        }
        FilterToolBar.setFilterValueOf(owner, column, criteria);
    }
}
