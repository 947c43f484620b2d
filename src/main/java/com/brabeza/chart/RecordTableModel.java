/*
 * Shows the application config's row filters as a read-only Swing table with ten fields. loadRows
 * fills a static row list that every instance shares. getValueAt maps each column index to one
 * RowFilter getter. The constructor builds the static column list that getColumnCount and
 * getColumnName read, so a model must be constructed before the table asks for columns.
 */
package com.brabeza.chart;

import java.util.LinkedList;
import java.util.Vector;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import com.brabeza.Config;
import com.brabeza.Detail;
import com.brabeza.RowFilter;
import com.brabeza.Status;

public class RecordTableModel extends AbstractTableModel {

	/**
	 * Static, so every instance shows the same rows. It stays null until loadRows runs, and
	 * getRowCount treats null as empty.
	 */
	protected static LinkedList<RowFilter> rows = null;
	private static Vector<Column> columns = null;


	public RecordTableModel() {
		initColumns();
	}

	private void initColumns() {
		boolean flag = Layout.compact;
		int id = 0;
		columns = new Vector<>(10);
		while(id < 10)
		{
			int width = 60;
			int alignment = SwingConstants.RIGHT;
			// The cases fall through. When not compact, id 0 is 25 wide and right-aligned, 1 is
			// 200 and left, 3 and 8 are 80 and left, 2 and 9 are 60 and left, and the rest are 60
			// and right. In compact mode the loop stops after id 0, which falls through every case
			// and ends as a single column 80 wide and right-aligned.
			switch(id)
			{
			case 0:
				width = 25;
				if(!flag) break ;
			case 1:
				width = 200;
				alignment = SwingConstants.LEFT;
				if(!flag) break ;
			case 3:
			case 8:
				width = 80;
			case 2:
			case 9:
				alignment = SwingConstants.LEFT;
				if(!flag) break ;
			default:
				alignment = SwingConstants.RIGHT;
				break ;
			}
			// Widths scale only when the look-and-feel flag is 1; for example, 200 at scale 1.5
			// becomes 300.
			if(AppUtils.getLookAndFeelFlag() == 1)
				width = (int)(width * AppUtils.getScale());
			columns.add(new Column(Column.names[id], width, alignment, id));
			id++;
			if(flag) break;
		}
	}

	/**
	 * Takes the list from AppMain.getConfig() and drops a leading entry whose id is 0. The removal
	 * acts on the list object the config returned.
	 */
	public void loadRows(Config config) {
		rows = AppMain.getConfig().getRowFilters();
		if(rows != null && rows.size() > 0 && rows.getFirst().getId().equals(0))
			rows.removeFirst();
	}

	public Object getValueAt(int row, int col) {
		RowFilter resource = rows.get(row);
		switch(col) {
		case 0:
			return resource.getId();

		case 1:
			return resource.getName();

		case 2:
			return resource.getStart();

		case 3:
			return resource.getEnd();

		case 4:
			// intValue truncates, so 42.7 shows as "42%".
			Number percent = resource.getPercent();
			if(percent != null)
				return Integer.toString(percent.intValue()) + "%";
			else
				return null;

		case 5:
			Detail source = resource.getSource();
			if(source != null)
				return source.toString();
			else
				return null;

		case 6:
			Detail target = resource.getTarget();
			if(target != null)
				return target.toString();
			else
				return null;

		case 7:
			return resource.getValue();

		case 8:
			Status status = resource.getStatus();
			if(status != null)
				return status.toString();
			else
				return null;

		case 9:
			return resource.getNote();
		}
		// Column indices outside 0 to 9 give an empty cell.
		return null;
	}

	public int getRowCount() {
		if(rows != null)
			return rows.size();
		else
			return 0;
	}

	public int getColumnCount() {
		return columns.size();
	}

	public String getColumnName(int column) {
		return getColumn(column).name;
	}

	public Column getColumn(int col) {
		return columns.elementAt(col);
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}

	public RowFilter getRow(int rowIndex){
		return (null != rows)?rows.get(rowIndex):null;
	}
}
