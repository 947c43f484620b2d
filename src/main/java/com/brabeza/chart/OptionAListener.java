package com.brabeza.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the description of the first style, which has no description when its radio button is chosen.
 */
class OptionAListener implements ActionListener {
    OptionAListener(SettingsDialog dialog) {
    }

    /**
     * The first style has no description, so the shared label is emptied.
     */
    public void actionPerformed(ActionEvent event) {
        SettingsDialog.getStyleLabel().setText("");
    }
}
