package com.brabeza.chart;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

/**
 * The usage sheet: a row a resource, a column a day.
 */
public class SpreadsheetModel extends AbstractTableModel {
    private final DataSet data;
    private int level = 0;

    public SpreadsheetModel(DataSet data) {
        this.data = data;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /** 0 when the sheet shows days. */
    public int getViewMode() {
        return level;
    }

    public int getRowCount() {
        return data.getResources().size();
    }

    public int getColumnCount() {
        return data.getDays().size();
    }

    @Override
    public String getColumnName(int column) {
        // Days are times in milliseconds; "MM-dd" drops the year, so the same date in two years
        // shows the same name.
        return new SimpleDateFormat("MM-dd").format(new Date(data.getDays().get(column)));
    }

    public Object getValueAt(int row, int column) {
        // Looked up by the day's time, not by column index.
        return data.valueAt(row, data.getDays().get(column));
    }

    public ColumnInfo getColumnInfo(int column) {
        // The identifier is the day's milliseconds as text.
        return new ColumnInfo(column, Long.toString(data.getDays().get(column)));
    }

    /** What tells which rows are highlighted: the over-allocated resources. */
    public DataSet getHighlighter() {
        return data;
    }
}
