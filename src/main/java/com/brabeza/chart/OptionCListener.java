package com.brabeza.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the description of the third style when its radio button is chosen.
 */
class OptionCListener implements ActionListener {
    OptionCListener(SettingsDialog dialog) {
    }

    public void actionPerformed(ActionEvent event) {
        // Shares the label with the other style options; this text replaces whatever was shown.
        SettingsDialog.getStyleLabel().setText(SettingsDialog.getThirdStyleText());
    }
}
