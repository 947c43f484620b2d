package com.brabeza.chart;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Shows the value kept for the unit chosen in the unit box of the preferences' general page.
 */
class ValueUnitListener implements ItemListener {
    ValueUnitListener(SettingsDialog dialog) {
    }

    public void itemStateChanged(ItemEvent event) {
        // Deselecting the old unit also fires; only the new selection updates the field.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            // Index 0 is the first unit; any other index shows the second unit's value.
            boolean firstUnit = ((JComboBox) event.getSource()).getSelectedIndex() == 0;
            SettingsDialog.getSecondModeField().setText(Integer.toString(
                    firstUnit ? SettingsDialog.getFirstUnitValue() : SettingsDialog.getSecondUnitValue()));
        }
    }
}
