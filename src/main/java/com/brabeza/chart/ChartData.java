package com.brabeza.chart;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;

import javax.swing.JTable;

import com.brabeza.RowFilter;

/**
 * What the resource graph draws: the usage of the resource selected in the resource table.
 */
public class ChartData {
    public static boolean active;
    private final DataSet data;
    private final JTable resourceTable;

    public ChartData(DataSet data, JTable resourceTable) {
        this.data = data;
        this.resourceTable = resourceTable;
    }

    public DataSet getData() {
        return data;
    }

    public LinkedList<Long> getTimes() {
        return data.getDays();
    }

    public LinkedList<HashMap<Long, Integer>> getEntries() {
        return data.getUsage();
    }

    public LinkedList<RowFilter> getSamples() {
        return data.getResources();
    }

    public int getSelectedIndex() {
        int row = resourceTable.getSelectedRow();
        // With no selected row, model row 0 is drawn; a selected row is mapped from view to model
        // order, so sorting doesn't change the resource.
        return row < 0 ? 0 : resourceTable.convertRowIndexToModel(row);
    }

    /** The highest usage of the given day-to-usage map. */
    public int entryCount(HashMap<Long, Integer> entries) {
        // Throws NoSuchElementException on an empty map, so at least one day is needed.
        return Collections.max(entries.values());
    }

    /** The usage one grid line of the graph stands for, so that the highest usage fits a few lines. */
    public int divisorFor(int maxValue) {
        // For example, 80 gives 20, 250 gives 50 and 301 gives 100.
        return maxValue > 300 ? 100 : (maxValue > 100 ? 50 : 20);
    }
}
