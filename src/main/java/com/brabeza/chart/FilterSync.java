package com.brabeza.chart;

/**
 * Ties the filter tool bar to the view it filters.
 */
class FilterSync {
    FilterSync(FilterToolBar toolBar) {
    }
}
