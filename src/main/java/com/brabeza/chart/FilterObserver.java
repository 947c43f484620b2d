package com.brabeza.chart;

import java.util.List;

import com.brabeza.RowFilter;
import com.brabeza.TreeItem;

/**
 * Hears that the project's tasks or resources have changed.
 */
public interface FilterObserver {
    void onFilterChanged(TreeItem newFilter, List<TreeItem> children);

    /**
     * The rows are the project's resources as row filters.
     */
    void onRowsChanged(List<RowFilter> rows);
}
