package com.brabeza.chart;

import java.util.List;

import com.brabeza.Account;
import com.brabeza.RowFilter;

/**
 * Hears the changes of the task rows.
 */
public interface RowChangeListener {
    void onClear();

    void onUpdate();

    /**
     * Both arguments are task rows as Account objects: the first row and the whole list.
     */
    void insertRows(Account firstRow, List<Account> allItems);

    void onFiltersChanged(List<RowFilter> filtersList);
}
