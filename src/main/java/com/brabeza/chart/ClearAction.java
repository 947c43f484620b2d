/*
 * A toolbar action that clears the date filter of its FilterToolBar.
 */
package com.brabeza.chart;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ClearAction extends AbstractAction {
  final FilterToolBar owner;

  ClearAction(FilterToolBar toolBar, String text) {
    super(text);
    this.owner = toolBar;
  }

  public void actionPerformed(ActionEvent evt) {
    // Nothing happens when no filter is active; otherwise an empty preset is applied.
    if (null != FilterToolBar.activeFilter(owner)) owner.applyDatePreset("", null);
  }
}
