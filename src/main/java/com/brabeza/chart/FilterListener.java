package com.brabeza.chart;

/**
 * Hears that the filter of the tool bar has changed.
 */
public interface FilterListener {
    /**
     * The tool bar is passed along, so one listener can serve several.
     */
    void filterChanged(boolean reset, FilterToolBar toolBar);
}
