package com.brabeza.chart;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Filters the tasks by the resource, or the resource group, chosen in the resource box.
 */
class ResourceListener extends AbstractAction {
    final FilterToolBar owner;

    ResourceListener(FilterToolBar toolBar) {
        this.owner = toolBar;
    }

    public void actionPerformed(ActionEvent event) {
        // Ignores box changes made while the tool bar refills its boxes, and when the access check
        // fails.
        if (FilterToolBar.isRefreshing(owner) || !FilterToolBar.checkAccessOf(owner)) return;
        int index = owner.getResourceBox().getSelectedIndex();
        // Entry 0 clears the resource filter.
        FilterToolBar.setFilterValueOf(owner, FilterColumn.RESOURCE, index > 0
                ? FilterToolBar.parsePresetFilterOf(owner, (String) owner.getResourceBox().getSelectedItem()) : null);
    }
}
