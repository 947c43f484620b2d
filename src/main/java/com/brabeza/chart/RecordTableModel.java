package com.brabeza.chart;

import java.util.LinkedList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.brabeza.Config;
import com.brabeza.Detail;
import com.brabeza.RowFilter;
import com.brabeza.Status;

public class RecordTableModel extends AbstractTableModel {

	protected static LinkedList<RowFilter> rows = null;
	private static Vector<Column> columns = null;


	public RecordTableModel() {
		initColumns();
	}

	private void initColumns() {
		boolean z = Layout.compact;
		int id = 0;
		columns = new Vector<>(10);
		while(id < 10)
		{
			int width = 0x3c;
			int alignment = 4;
			switch(id)
			{
			case 0:
				width = 0x19;
				if(!z) break ;
			case 1:
				width = 200;
				alignment = 2;
				if(!z) break ;
			case 3:
			case 8:
				width = 0x50;
			case 2:
			case 9:
				alignment = 2;
				if(!z) break ;
			default:
				alignment = 4;
				break ;
			}
			if(AppUtils.getLookAndFeelFlag() == 1)
				width = (int)(width * AppUtils.getScale());
			columns.add(new Column(Column.names[id], width, alignment, id));
			id++;
			if(z) break;
		}
	}

	public void loadRows(Config config) {
		rows = AppMain.store().getRows();
		if(rows != null && rows.size() > 0 && rows.getFirst().getId().equals(new Integer(0)))
			rows.removeFirst();
	}

	public Object getValueAt(int row, int col) {
		RowFilter rf = rows.get(row);
		switch(col) {
		case 0:
			return rf.getId();

		case 1:
			return rf.getName();

		case 2:
			return rf.getStart();

		case 3:
			return rf.getEnd();

		case 4:
			Number percent = rf.getPercent();
			if(percent != null)
				return Integer.toString(percent.intValue()) + "%";
			else
				return null;

		case 5:
			Detail source = rf.getSource();
			if(source != null)
				return source.toString();
			else
				return null;

		case 6:
			Detail target = rf.getTarget();
			if(target != null)
				return target.toString();
			else
				return null;

		case 7:
			return rf.getValue();

		case 8:
			Status status = rf.getStatus();
			if(status != null)
				return status.toString();
			else
				return null;

		case 9:
			return rf.getNote();
		}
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
