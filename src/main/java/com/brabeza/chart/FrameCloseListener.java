package com.brabeza.chart;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the page setup window cancels it: the settings go back to what they were.
 */
class FrameCloseListener extends WindowAdapter {
    final PageSetupDialog owner;

    FrameCloseListener(PageSetupDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        // Closing the window counts as cancel and puts the earlier settings back.
        PageSetupDialog.restoreSettingsOf(owner);
    }
}
