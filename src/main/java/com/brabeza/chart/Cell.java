package com.brabeza.chart;

import javax.swing.JComboBox;

/**
 * A cell of a control panel, holding the editor the user picks a row with.
 */
public class Cell {
    static class Editor extends JComboBox<String> {
        /** The selected row, null when none is selected. */
        Integer selectedIndex() {
            int index = getSelectedIndex();
            // getSelectedIndex gives -1 when nothing is selected, and that becomes null here.
            return index < 0 ? null : index;
        }
    }

    final Editor editor = new Editor();
}
