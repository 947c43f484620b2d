package com.brabeza.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the description of the first style, which has no description when its radio button is chosen.
 */
class OptionAListener implements ActionListener {
    final SettingsDialog owner;

    OptionAListener(SettingsDialog dialog) {
        this.owner = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        SettingsDialog.getStyleLabel().setText("");
    }
}
