package com.brabeza.chart;

/**
 * Is handed the number of outline levels of a loaded project.
 */
public interface DepthCallback {
    /**
     * Called once the outline levels of the project are known.
     */
    void onDepth(int maxDepth);
}
