/*
 * Draws each entry of the annotation format box as its text plus the icon SaveOptionsDialog gives
 * for that text; one label is reused for every entry.
 */
package com.brabeza.chart;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Shows an annotation format in the format box, with the format's icon.
 */
public class ComboRenderer extends JLabel implements ListCellRenderer<Object> {
    public ComboRenderer() {
        // Opaque so that the selection background set below is painted.
        setOpaque(true);
    }

    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                                                  boolean cellHasFocus) {
        setText(value == null ? "" : value.toString());
        // A null entry shows no text and no icon.
        setIcon(value == null ? null : SaveOptionsDialog.getIconFor(value.toString()));
        setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
        return this;
    }
}
