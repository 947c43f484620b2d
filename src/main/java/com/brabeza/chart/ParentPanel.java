/*
 * Builds the usage sheet view. A one-column table of resource names, read live from the data set,
 * is the row header of a scroll pane around the SpreadsheetTable, and a ControlPanel above it
 * offers a resource column. refresh() keeps the names, the sheet and the resource choices in step
 * after the data set changes.
 */
package com.brabeza.chart;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The usage sheet view: the resource names beside the sheet of their usage, and a control row that selects
 * a resource's row.
 */
public class ParentPanel extends JPanel implements Refreshable {
    private final DataSet data;
    private final JTable names;
    private final AbstractTableModel namesModel;
    final SpreadsheetTable sheet;
    private final Cell resourceCell;

    public ParentPanel(DataSet data) {
        super(new BorderLayout());
        this.data = data;
        // Reads the data set on each call, so firing a change is enough to show added or removed
        // resources.
        namesModel = new AbstractTableModel() {
            public int getRowCount() {
                return ParentPanel.this.data.getResources().size();
            }

            public int getColumnCount() {
                return 1;
            }

            @Override
            public String getColumnName(int column) {
                return Column.names[1];
            }

            public Object getValueAt(int row, int column) {
                return ParentPanel.this.data.getResources().get(row).getName();
            }
        };
        names = new JTable(namesModel);
        // The names are the sheet's row header, so their rows line up with the sheet's only while
        // both use the same height.
        names.setRowHeight(19);
        names.setPreferredScrollableViewportSize(new Dimension(150, 0));
        sheet = new SpreadsheetTable(this);
        JScrollPane scrollPane = new JScrollPane(sheet);
        scrollPane.setRowHeaderView(names);
        // The names' header goes in the corner because a row header view has no header of its own.
        scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, names.getTableHeader());
        ControlPanel controls = new ControlPanel(sheet);
        resourceCell = controls.addColumn("resource", Column.names[1]);
        add(controls, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);
    }

    public DataSet getDataSet() {
        return data;
    }

    /** The table of the resource names. */
    public JTable getTable() {
        return names;
    }

    public void refresh() {
        namesModel.fireTableDataChanged();
        sheet.model.fireTableDataChanged();
        sheet.refreshColumns(0);
        // Clearing first drops resources that are gone; the names are then added again in row
        // order.
        resourceCell.editor.removeAllItems();
        for (int row = 0; row < namesModel.getRowCount(); row++) {
            resourceCell.editor.addItem((String) namesModel.getValueAt(row, 0));
        }
    }
}
