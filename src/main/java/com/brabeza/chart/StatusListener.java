package com.brabeza.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import com.brabeza.ColumnRegistry;
import com.brabeza.DateRange;
import com.brabeza.Operator;
import com.brabeza.Status;

/**
 * Filters the tasks by the status chosen in the status box.
 */
class StatusListener implements ActionListener {
    final FilterToolBar owner;
    final String allLabel;

    StatusListener(FilterToolBar toolBar, String allLabel) {
        this.owner = toolBar;
        this.allLabel = allLabel;
    }

    public void actionPerformed(ActionEvent event) {
        if (FilterToolBar.isRefreshing(owner) || !FilterToolBar.checkAccessOf(owner)) return;
        Object item = owner.getStatusBox().getSelectedItem();
        LinkedList<DateRange> criteria = null;
        if (item != null && !item.equals(allLabel)) {
            criteria = new LinkedList<DateRange>();
            criteria.add(new DateRange(ColumnRegistry.STATUS, Operator.EQUALS,
                    Status.values()[owner.getStatusBox().getSelectedIndex() - 1], null, true));
        }
        FilterToolBar.setFilterValueOf(owner, FilterColumn.STATUS, criteria);
    }
}
