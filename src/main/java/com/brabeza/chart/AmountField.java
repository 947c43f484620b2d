package com.brabeza.chart;

import javax.swing.JTextField;

/**
 * A field for an amount, a number or a date of a form.
 */
public class AmountField extends JTextField {
    public AmountField(String text, int columns) {
        super(text, columns);
        // Caps the width at the preferred size, so box layouts don't stretch the field.
        setMaximumSize(getPreferredSize());
    }
}
