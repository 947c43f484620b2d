/*
 * On a mouse click, reads the selected index of the editor registered under a column header's name
 * and passes it to ColumnHeader.select.
 */
package com.brabeza.chart;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RowClickListener extends MouseAdapter {
  final ColumnHeader column;
  final ControlPanel registry;

  RowClickListener(ColumnHeader header, ControlPanel panel) {
    super();
    this.column = header;
    this.registry = panel;
  }

  @Override
  public void mouseClicked(MouseEvent event) {
    // The registry is looked up by the header's panel and its name; a missing entry or a value
    // that is not a Cell throws at this line.
    Integer result = ((Cell) ControlPanel.registryOf(column.panel).get(column.getName())).editor.selectedIndex();
    ColumnHeader.select(column, result);
  }
}
