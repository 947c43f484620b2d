package com.brabeza.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Keeps the page setup and shows the print preview.
 */
class PreviewAction implements ActionListener {
    final PageSetupDialog owner;

    PreviewAction(PageSetupDialog dialog) {
        this.owner = dialog;
    }

    /**
     * All the work is done by the dialog passed in at construction.
     */
    public void actionPerformed(ActionEvent event) {
        PageSetupDialog.applyAndPreviewOf(owner);
    }
}
