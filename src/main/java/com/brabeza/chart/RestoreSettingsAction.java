package com.brabeza.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancels the page setup: the settings go back to what they were.
 */
class RestoreSettingsAction implements ActionListener {
    final PageSetupDialog owner;

    RestoreSettingsAction(PageSetupDialog dialog) {
        this.owner = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        // The dialog passed in at construction holds the settings to restore; this listener holds
        // none.
        PageSetupDialog.restoreSettingsOf(owner);
    }
}
