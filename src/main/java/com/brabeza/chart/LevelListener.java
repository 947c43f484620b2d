/*
 * Turns the level box's selection into the tool bar's LEVEL filter value, skipping events while
 * the tool bar refreshes or fails its access check.
 */
package com.brabeza.chart;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;

import com.brabeza.ColumnRegistry;
import com.brabeza.DateRange;
import com.brabeza.Operator;

/**
 * Filters the tasks by the level box: all levels, only tasks without sub-levels, or tasks down to a level.
 */
class LevelListener extends AbstractAction {
    final FilterToolBar owner;

    LevelListener(FilterToolBar toolBar) {
        this.owner = toolBar;
    }

    public void actionPerformed(ActionEvent event) {
        if (FilterToolBar.isRefreshing(owner) || !FilterToolBar.checkAccessOf(owner)) return;
        int index = owner.getLevelBox().getSelectedIndex();
        // Index 0 keeps criteria null, so no level condition is built.
        LinkedList<DateRange> criteria = null;
        if (index == 1) {
            criteria = new LinkedList<DateRange>();
            // Index 1 keeps only tasks whose children column is empty.
            criteria.add(new DateRange(ColumnRegistry.CHILDREN, Operator.IS_EMPTY, null, null, true));
        } else if (index > 1) {
            criteria = new LinkedList<DateRange>();
            // From index 2 on, the item's text is the level number, so selecting "3" gives LEVEL
            // at most 3.
            criteria.add(new DateRange(ColumnRegistry.LEVEL, Operator.IS_AT_MOST,
                    Integer.valueOf((String) owner.getLevelBox().getSelectedItem()), null, true));
        }
        FilterToolBar.setFilterValueOf(owner, FilterColumn.LEVEL, criteria);
    }
}
