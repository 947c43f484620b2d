/*
 * Swing action with a name and icon that, when fired, releases AppMain's configuration and then
 * runs AppMain.handleCommand(0, null).
 */
package com.brabeza.chart;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class CommandAction extends AbstractAction {
   final AppMain app;

   CommandAction(AppMain app, String name, Icon icon) {
      super(name, icon);
      this.app = app;
   }

   public void actionPerformed(ActionEvent event) {
      AppMain.getConfig().release();
      AppMain.handleCommand(0, null);
   }
}
