/*
 * Forwards a button or timer event to Flags.reload for its owning Flags.
 */
package com.brabeza.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadListener implements ActionListener {
  final Flags owner;

  ReloadListener(Flags flags) {
    super();
    this.owner = flags;
  }

  public void actionPerformed(ActionEvent evt) {
    // The event itself is ignored; only the owner is passed on.
    Flags.reload(owner);
  }
}
