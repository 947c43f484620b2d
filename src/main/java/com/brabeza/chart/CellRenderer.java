/*
 * Paints each cell of a table backed by a SpreadsheetModel, choosing its background from the
 * selection, the model's row highlighter and the weekday of the column's timestamp. The background
 * is set in stages, and each later stage overrides the earlier ones: selected or plain first, then
 * highlight for unselected rows, then the weekend stripe in view mode 0.
 */
package com.brabeza.chart;

import java.awt.Color;
import java.awt.Component;
import java.util.Calendar;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class CellRenderer extends DefaultTableCellRenderer {
  public CellRenderer(SpreadsheetModel model) {
    this.model = model;
  }

  SpreadsheetModel model = null;

  private static Color backgroundColor = Color.WHITE;
  private static Color stripeColor = new Color(235, 235, 235);
  private static Color selectedColor = new Color(220, 220, 255);
  private static Color highlightColor = new Color(255, 252, 196);

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    // One component paints every cell, so an icon or tooltip left by an earlier cell is cleared
    // here.
    this.setIcon(null);
    this.setToolTipText(null);
    if (isSelected) {
      this.setBackground(selectedColor);
      if (0 != DataSet.flag) this.setBackground(backgroundColor);
    }
    else this.setBackground(backgroundColor);

    if (!isSelected) {
      if (null != model.getHighlighter().highlightFor(row)) this.setBackground(highlightColor);
    }

    // The view column is converted to a model index, so dragging columns does not change which
    // ColumnInfo a cell reads.
    ColumnInfo info = model.getColumnInfo(table.convertColumnIndexToModel(column));
    Calendar day = Calendar.getInstance();
    // The timestamp string must hold epoch milliseconds; Long.parseLong throws
    // NumberFormatException on anything else.
    day.setTimeInMillis(Long.parseLong(info.timestamp));
    int dayOfWeek = day.get(Calendar.DAY_OF_WEEK);
    if (model.getViewMode()==0) {
      // This runs last, so a Saturday or Sunday column is striped even when the cell is selected
      // or highlighted.
      if (dayOfWeek==Calendar.SUNDAY ||
          dayOfWeek==Calendar.SATURDAY) this.setBackground(stripeColor);
    }
    return this;
  }
}
