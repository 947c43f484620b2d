/*
 * Listener of the page setup dialog that, on each action, hands its dialog to
 * PageSetupDialog.applyChangesOf.
 */
package com.brabeza.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Keeps the page setup and closes it.
 */
class ApplyChangesAction implements ActionListener {
    final PageSetupDialog owner;

    ApplyChangesAction(PageSetupDialog dialog) {
        this.owner = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        PageSetupDialog.applyChangesOf(owner);
    }
}
