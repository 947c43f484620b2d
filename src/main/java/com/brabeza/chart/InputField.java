package com.brabeza.chart;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTextField;

/**
 * A text field of a form, in the plain style of the form's own font.
 */
public class InputField extends JTextField {
    public InputField(Component form, String text) {
        // Twelve columns give the preferred width that style then uses as the largest.
        super(text, 12);
        style(this, form);
    }

    /** Gives a field the plain style of its form's font, and its preferred size as its largest. */
    static void style(JTextField field, Component form) {
        // A form without a font of its own leaves the field's font as it is.
        if (form.getFont() != null) {
            field.setFont(form.getFont().deriveFont(Font.PLAIN));
        }
        // Must follow setFont, since the preferred size depends on the font. Capping it keeps
        // BoxLayout from stretching the field.
        field.setMaximumSize(field.getPreferredSize());
    }
}
