package com.brabeza.chart;

import java.awt.Component;

import javax.swing.JPasswordField;

/**
 * The password field of the preferences' user data page.
 */
public class PasswordInputField extends JPasswordField {
    public PasswordInputField(Component form, String text) {
        // Twelve columns wide, then styled like the form's other input fields.
        super(text, 12);
        InputField.style(this, form);
    }
}
