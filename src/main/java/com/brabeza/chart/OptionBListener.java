package com.brabeza.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the description of the second style when its radio button is chosen.
 */
class OptionBListener implements ActionListener {
    OptionBListener(SettingsDialog dialog) {
    }

    public void actionPerformed(ActionEvent event) {
        // All four option listeners write the same label, so each choice replaces the last one's
        // text.
        SettingsDialog.getStyleLabel().setText(SettingsDialog.getSecondStyleText());
    }
}
