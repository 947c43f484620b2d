/*
 * Turns the date box's selection into a date preset on the tool bar, ignoring events fired while
 * the tool bar refreshes or when its access check fails.
 */
package com.brabeza.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the date preset chosen in the date box.
 */
class DateListener implements ActionListener {
    final FilterToolBar owner;
    final String defaultLabel;

    DateListener(FilterToolBar toolBar, String defaultLabel) {
        this.owner = toolBar;
        this.defaultLabel = defaultLabel;
    }

    public void actionPerformed(ActionEvent event) {
        if (FilterToolBar.isRefreshing(owner) || !FilterToolBar.checkAccessOf(owner)) return;
        Object item = owner.getDateBox().getSelectedItem();
        // With no item selected, the label given at construction is used.
        owner.applyDatePreset(item != null ? (String) item : defaultLabel, null);
    }
}
