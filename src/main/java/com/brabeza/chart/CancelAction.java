package com.brabeza.chart;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Leaves the entry being made and goes back to the choice of what to enter.
 */
class CancelAction extends AbstractAction {
    /**
     * The panel is not kept; the reset goes through the static resetToSearch.
     */
    CancelAction(EntryPanel panel, String text) {
        super(text);
    }

    public void actionPerformed(ActionEvent event) {
        EntryPanel.resetToSearch();
    }
}
