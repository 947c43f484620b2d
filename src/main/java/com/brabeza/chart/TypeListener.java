package com.brabeza.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import com.brabeza.ColumnRegistry;
import com.brabeza.DateRange;
import com.brabeza.Kind;
import com.brabeza.Operator;

/**
 * Filters the tasks by the kind chosen in the type box.
 */
class TypeListener implements ActionListener {
    final FilterToolBar owner;
    final String allLabel;

    TypeListener(FilterToolBar toolBar, String allLabel) {
        this.owner = toolBar;
        this.allLabel = allLabel;
    }

    public void actionPerformed(ActionEvent event) {
        if (FilterToolBar.isRefreshing(owner) || !FilterToolBar.checkAccessOf(owner)) return;
        Object item = owner.getTypeBox().getSelectedItem();
        LinkedList<DateRange> criteria = null;
        if (item != null && !item.equals(allLabel)) {
            criteria = new LinkedList<DateRange>();
            criteria.add(new DateRange(ColumnRegistry.KIND, Operator.EQUALS,
                    Kind.values()[owner.getTypeBox().getSelectedIndex() - 1], null, true));
        }
        FilterToolBar.setFilterValueOf(owner, FilterColumn.TYPE, criteria);
    }
}
