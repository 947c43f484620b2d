package com.brabeza.chart;

/**
 * The selections of the filter tool bar's boxes, kept while they are changed.
 */
class SelectionState {
}
