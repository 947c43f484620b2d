package com.brabeza.chart;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * A label of a form in a font of its own and a fixed size.
 */
public class StyledLabel extends JLabel {
    public StyledLabel(String text, Dimension size, Font font) {
        super(text);
        setFont(font);
        setPreferredSize(size);
        // Maximum equals preferred, so layouts that honour the maximum size never stretch it.
        setMaximumSize(size);
    }
}
