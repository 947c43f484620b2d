/*
 * Keeps one shared list of filter observers and forwards each change of the task tree or of the
 * resource rows to every observer in registration order. An observer registered twice is told
 * twice.
 */
package com.brabeza.chart;

import java.util.List;
import java.util.Vector;

import com.brabeza.RowFilter;
import com.brabeza.TreeItem;

/**
 * Hands the changes of the project's tasks and resources on to the filter observers.
 */
public class ListenerRegistry {
    private static final ListenerRegistry instance = new ListenerRegistry();
    /**
     * Nothing here removes an observer once it is registered.
     */
    private final Vector<FilterObserver> observers = new Vector<FilterObserver>();

    public static ListenerRegistry getInstance() {
        return instance;
    }

    public void register(FilterObserver observer) {
        observers.add(observer);
    }

    public void filterChanged(TreeItem item, List<TreeItem> children) {
        for (FilterObserver observer : observers) {
            observer.onFilterChanged(item, children);
        }
    }

    public void rowsChanged(List<RowFilter> rows) {
        for (FilterObserver observer : observers) {
            observer.onRowsChanged(rows);
        }
    }
}
