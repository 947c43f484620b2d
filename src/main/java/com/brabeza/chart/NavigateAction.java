/*
 * A toolbar action that refreshes whichever tab is current: any Refreshable tab, and the report
 * and log views by identity.
 */
package com.brabeza.chart;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class NavigateAction extends AbstractAction {
  final JobRunner owner;

  NavigateAction(JobRunner jobRunner, String label, Icon icon) {
    super(label, icon);
    this.owner = jobRunner;
  }

  public void actionPerformed(ActionEvent e) {
    // AppMain.tabs.current() is read again for each test, so each check sees the tab as it is at
    // that moment.
    if (AppMain.tabs.current() instanceof Refreshable) ((Refreshable) AppMain.tabs.current()).refresh();
    if (AppMain.tabs.current() == AppMain.reportView) {
      AppMain.reportView.refresh();
      if (0 == Strings.flag) return;
    }
    if (AppMain.tabs.current() == AppMain.logView) AppMain.logView.refresh();
  }
}
