/*
 * Keeps one shared list of row-change listeners and forwards each row event to every one of them,
 * in registration order. Nothing here removes a listener, and registering one twice delivers each
 * event to it twice.
 */
package com.brabeza.chart;

import java.util.List;
import java.util.Vector;

import com.brabeza.Account;
import com.brabeza.RowFilter;

/**
 * Hands the changes of the task rows on to the listeners registered for them.
 */
public class Dispatcher {
    private static final Dispatcher instance = new Dispatcher();
    private final Vector<RowChangeListener> listeners = new Vector<RowChangeListener>();

    public static Dispatcher get() {
        return instance;
    }

    public void register(RowChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * This only notifies the listeners; the list itself is kept, so they all stay registered.
     */
    public void clear() {
        for (RowChangeListener listener : listeners) {
            listener.onClear();
        }
    }

    public void update() {
        for (RowChangeListener listener : listeners) {
            listener.onUpdate();
        }
    }

    public void insertRows(Account firstRow, List<Account> allItems) {
        for (RowChangeListener listener : listeners) {
            listener.insertRows(firstRow, allItems);
        }
    }

    public void filtersChanged(List<RowFilter> filters) {
        for (RowChangeListener listener : listeners) {
            listener.onFiltersChanged(filters);
        }
    }
}
