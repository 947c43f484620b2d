package com.brabeza.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows or hides the password row when its check box is changed.
 */
class PasswordToggleListener implements ActionListener {
    PasswordToggleListener(SettingsDialog dialog) {
    }

    /**
     * Every click refreshes the row, whether the box was checked or unchecked.
     */
    public void actionPerformed(ActionEvent event) {
        SettingsDialog.refreshPasswordRow();
    }
}
