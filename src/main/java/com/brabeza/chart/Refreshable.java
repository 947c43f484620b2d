package com.brabeza.chart;

/**
 * A view that the refresh command redraws from the project.
 */
public interface Refreshable {
    /**
     * Redraws the view from the project's current data, replacing what it showed.
     */
    void refresh();
}
