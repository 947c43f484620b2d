package com.brabeza.chart;

/**
 * Ties the filter tool bar to the view it filters.
 */
class FilterSync {
    final FilterToolBar toolBar;

    FilterSync(FilterToolBar toolBar) {
        this.toolBar = toolBar;
    }
}
