package com.brabeza.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Keeps the page setup and prints the current view.
 */
class PrintAction implements ActionListener {
    final PageSetupDialog owner;

    PrintAction(PageSetupDialog dialog) {
        this.owner = dialog;
    }

    /**
     * Delegates to the owning dialog; this listener keeps no state of its own.
     */
    public void actionPerformed(ActionEvent event) {
        PageSetupDialog.applyAndRunOf(owner);
    }
}
