package com.brabeza.chart;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTextField;

/**
 * A text field of a form, in the plain style of the form's own font.
 */
public class InputField extends JTextField {
    public InputField(Component form, String text) {
        super(text, 12);
        if (form.getFont() != null) {
            setFont(form.getFont().deriveFont(Font.PLAIN));
        }
        setMaximumSize(getPreferredSize());
    }
}
