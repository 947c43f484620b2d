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
  Vector<TableColumn> addedColumns = null;
  private ParentPanel parentPanel = null;

  public SpreadsheetTable(ParentPanel pp) {
    super();
    this.parentPanel = pp;
    table = (DataSet) pp.getDataSet();
    configureTable();
    addedColumns = new Vector<TableColumn>();
  }

  public void configureTable() {
    this.model = new SpreadsheetModel(table);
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
    this.addMouseListener(this);
  }

  public void refreshColumns(int viewLevel) {
    int br = DataSet.flag;
    model.setLevel(viewLevel);
    int i = 0;
    while (true) {
      if (i < addedColumns.size()) {
        this.removeColumn(getColumn(addedColumns.elementAt(i).getIdentifier()));
        i++;
        if (br != 0) break;
        continue;
      }
      addedColumns.removeAllElements();
      break;
    }

    i = 0;
    while (i < model.getColumnCount()) {
      ColumnInfo innr = (ColumnInfo) model.getColumnInfo(i);
      TableColumn tc = new TableColumn(innr.modelIndex, 40, renderer, null);
      tc.setIdentifier(innr.timestamp);
      addedColumns.add(tc);
      this.addColumn(tc);
      i++;
      if (br != 0) return;
    }
    this.revalidate();
    this.repaint();
  }

  public void copySelection() {
    // this code only works on contiguous selection
    int br = DataSet.flag;
    StringBuffer sbf=new StringBuffer();

    int numcols=this.getSelectedColumnCount();
    int numrows=this.getSelectedRowCount();
    int[] rowsselected=this.getSelectedRows();
    int[] colsselected=this.getSelectedColumns();
    if (numrows == 0 || numcols == 0) return;

    if (!((numrows-1==rowsselected[rowsselected.length-1]-rowsselected[0]
          && numrows==rowsselected.length) && (numcols-1==colsselected[colsselected.length-1]-colsselected[0]
        && numcols==colsselected.length))) {
      Logger.log(20, strings);
      return;
    }

    rows:
    for (int i=0;i<numrows;i++) {
      for (int j=0;j<numcols;j++) {
        int column = convertColumnIndexToModel(colsselected[j]);
        Object obj = model.getValueAt(rowsselected[i], column);
        if (br != 0) break rows;

        if (obj==null)
          sbf.append("");
        else if (!(obj instanceof Date))
          sbf.append(obj);
        if (j<numcols-1) sbf.append("\t");
      }
      sbf.append("\n");
      if (br != 0) break;
    }

    StringSelection stsel  = new StringSelection(sbf.toString());
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
        stsel, stsel);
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

  private static final String strings = decode("");

  // Decodes a string constant stored in encoded form.
  private static String decode(String text) {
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
