package com.brabeza.chart;

import com.brabeza.ColumnRegistry;
import com.brabeza.Kind;

/**
 * Filters the tasks by the kind chosen in the type box.
 */
class TypeListener extends StatusListener {
    TypeListener(FilterToolBar toolBar, String allLabel) {
        // Kind.values() order must match the type box after its all entry.
        super(toolBar, allLabel, FilterToolBar::getTypeBox, ColumnRegistry.KIND, Kind.values(), FilterColumn.TYPE);
    }
}
