/*
 * A spreadsheet JTable over a SpreadsheetModel built from the parent panel's DataSet. Columns are
 * never created from the model: refreshColumns removes the ones it added last time and adds one
 * per model column, all sharing a single CellRenderer. copySelection copies a rectangular
 * selection to the system clipboard as tab-separated text, and each mouse release clears the
 * selection of the parent panel's table.
 */
package com.brabeza.chart;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class SpreadsheetTable extends JTable implements MouseListener {
  SpreadsheetModel model = null;
  CellRenderer renderer = null;
  DataSet table = null;
  /**
   * Holds exactly the columns refreshColumns added, so the next call removes those and no others.
   */
  Vector<TableColumn> addedColumns = null;
  private ParentPanel parentPanel = null;

  public SpreadsheetTable(ParentPanel parent) {
    super();
    this.parentPanel = parent;
    table = parent.getDataSet();
    // configureTable does not touch addedColumns, which is created only after it returns, so
    // refreshColumns cannot run inside the constructor.
    configureTable();
    addedColumns = new Vector<TableColumn>();
  }

  public void configureTable() {
    this.model = new SpreadsheetModel(table);
    // With auto-creation off, setModel adds no columns; they appear only through refreshColumns.
    this.setAutoCreateColumnsFromModel(false);
    this.setModel(model);
    this.setRowHeight(19);
    this.setGridColor(AppUtils.greyColor);
    this.setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
    this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    this.setCellSelectionEnabled(true);
    this.setColumnSelectionAllowed(true);
    this.setRowSelectionAllowed(true);
    renderer = new CellRenderer(model);
    // Each call registers this table as its own mouse listener once more.
    this.addMouseListener(this);
  }

  public void refreshColumns(int viewLevel) {
    int flag = DataSet.flag;
    // The level is set first, so getColumnCount below reflects the new level.
    model.setLevel(viewLevel);
    int i = 0;
    while (true) {
      if (i < addedColumns.size()) {
        // Columns are found by their identifier, the timestamp set when they were added; getColumn
        // throws IllegalArgumentException if none matches.
        this.removeColumn(getColumn(addedColumns.elementAt(i).getIdentifier()));
        i++;
        if (flag != 0) break;
        continue;
      }
      addedColumns.removeAllElements();
      break;
    }

    i = 0;
    while (i < model.getColumnCount()) {
      ColumnInfo info = model.getColumnInfo(i);
      // Width 40, the shared renderer and no editor; info.modelIndex ties the view column to its
      // model data.
      TableColumn column = new TableColumn(info.modelIndex, 40, renderer, null);
      column.setIdentifier(info.timestamp);
      addedColumns.add(column);
      this.addColumn(column);
      i++;
      if (flag != 0) return;
    }
    // Revalidate and repaint so the new column layout is laid out and drawn.
    this.revalidate();
    this.repaint();
  }

  public void copySelection() {
    // this code only works on contiguous selection
    int flag = DataSet.flag;
    StringBuffer text=new StringBuffer();

    int columnCount=this.getSelectedColumnCount();
    int rowCount=this.getSelectedRowCount();
    int[] selectedRows=this.getSelectedRows();
    int[] selectedColumns=this.getSelectedColumns();
    if (rowCount == 0 || columnCount == 0) return;

    // A selection is rectangular when each count equals the span of its indices plus one: rows
    // {2,3,4} give 3 and 4-2+1=3, but rows {2,4} give 2 against a span of 3, so the message is
    // logged and nothing is copied.
    if (!((rowCount-1==selectedRows[selectedRows.length-1]-selectedRows[0]
          && rowCount==selectedRows.length) && (columnCount-1==selectedColumns[selectedColumns.length-1]-selectedColumns[0]
        && columnCount==selectedColumns.length))) {
      Logger.log(20, notContiguousMessage);
      return;
    }

    rows:
    for (int i=0;i<rowCount;i++) {
      for (int j=0;j<columnCount;j++) {
        // Column indices are converted to model indices; row indices are passed to the model as
        // they are.
        int column = convertColumnIndexToModel(selectedColumns[j]);
        Object obj = model.getValueAt(selectedRows[i], column);
        if (flag != 0) break rows;

        // Null cells and Date values add no text, but the tab still follows, so the grid keeps its
        // shape.
        if (obj==null)
          text.append("");
        else if (!(obj instanceof Date))
          text.append(obj);
        if (j<columnCount-1) text.append("\t");
      }
      // Every row ends with a newline, the last row included.
      text.append("\n");
      if (flag != 0) break;
    }

    StringSelection selection  = new StringSelection(text.toString());
    // The StringSelection serves as both contents and owner of the clipboard.
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
        selection, selection);
  }

  public void mouseClicked(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
    this.parentPanel.getTable().clearSelection();
  }

  /**
   * Decoded once, at class load.
   */
  private static final String notContiguousMessage = decode("");

  // Decodes a string constant stored in encoded form.
  private static String decode(String text) {
    // The XOR key cycles with i % 5, so index 6 uses 26; the same loop encodes and decodes.
    char[] data = text.toCharArray();
    int i = 0;
    while (i < data.length) {
      int key;
      switch (i % 5) {
        case 0 : key = 45; break;
        case 1 : key = 26; break;
        case 2 : key = 83; break;
        case 3 : key = 4; break;
        default: key = 46; break;
      }
      data[i] = (char) (data[i] ^ key);
      i++;
    }
    return new String(data).intern();
  }
}
