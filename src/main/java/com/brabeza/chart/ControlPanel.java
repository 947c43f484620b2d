package com.brabeza.chart;

import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * A row of named controls over a table: each a header and a cell with an editor. A click on a header
 * selects in the table the row its cell's editor has selected.
 */
public class ControlPanel extends JPanel {
    /**
     * Cells by control name; adding a name again replaces the kept cell, while both sets of
     * controls stay on the panel.
     */
    private final Map<String, Object> registry = new HashMap<String, Object>();
    final JTable target;

    public ControlPanel(JTable target) {
        super(new FlowLayout(FlowLayout.LEFT));
        this.target = target;
    }

    public Cell addColumn(String name, String title) {
        ColumnHeader header = new ColumnHeader(this, name, title);
        // The listener gets the panel so that a click can reach its table.
        header.addMouseListener(new RowClickListener(header, this));
        Cell cell = new Cell();
        registry.put(name, cell);
        add(header);
        add(cell.editor);
        return cell;
    }

    /**
     * Returns the map itself, not a copy, so changes to it change the panel's registry.
     */
    static Map<String, Object> registryOf(ControlPanel panel) {
        return panel.registry;
    }
}
