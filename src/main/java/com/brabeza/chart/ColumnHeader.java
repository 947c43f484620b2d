package com.brabeza.chart;

import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * The header of a control of a control panel.
 */
public class ColumnHeader extends JLabel {
    final ControlPanel panel;

    public ColumnHeader(ControlPanel panel, String name, String title) {
        super(title);
        this.panel = panel;
        setName(name);
    }

    /** Selects the whole row of the given index in the panel's table; no row for null. */
    static void select(ColumnHeader header, Integer index) {
        JTable table = header.panel.target;
        // A null or too large index, or a table without columns, clears the selection instead.
        if (index == null || index >= table.getRowCount() || table.getColumnCount() == 0) {
            table.clearSelection();
            return;
        }
        table.setRowSelectionInterval(index, index);
        // Selecting every column highlights the whole row.
        table.setColumnSelectionInterval(0, table.getColumnCount() - 1);
        // Scrolls the row's first cell into view.
        table.scrollRectToVisible(table.getCellRect(index, 0, true));
    }
}
