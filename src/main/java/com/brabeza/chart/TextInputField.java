package com.brabeza.chart;

import java.awt.Component;

/**
 * A text field of the preferences' user data page.
 */
public class TextInputField extends InputField {
    public TextInputField(Component form, String text) {
        // Styling and sizing come from InputField; this adds nothing of its own.
        super(form, text);
    }
}
