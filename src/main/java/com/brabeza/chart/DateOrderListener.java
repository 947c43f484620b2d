package com.brabeza.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Lists the date formats again in the date order just chosen.
 */
class DateOrderListener implements ActionListener {
    DateOrderListener(SettingsDialog dialog) {
    }

    /**
     * Rebuilds the list of formats for the date order just chosen.
     */
    public void actionPerformed(ActionEvent event) {
        SettingsDialog.refreshDateFormats();
    }
}
