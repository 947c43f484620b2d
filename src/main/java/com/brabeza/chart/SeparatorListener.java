/*
 * Watches the separator box and has the dialog list its date formats again when another separator
 * is selected.
 */
package com.brabeza.chart;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Lists the date formats again when another date separator is chosen.
 */
class SeparatorListener implements ItemListener {
    private String separator;

    SeparatorListener(SettingsDialog dialog, String separator) {
        this.separator = separator;
    }

    public void itemStateChanged(ItemEvent event) {
        // Skips deselect events and a reselect of the kept separator, so the formats are rebuilt
        // once for each real change.
        if (event.getStateChange() == ItemEvent.SELECTED && !event.getItem().equals(separator)) {
            separator = (String) event.getItem();
            SettingsDialog.refreshDateFormats();
        }
    }
}
