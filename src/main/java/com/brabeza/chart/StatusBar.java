package com.brabeza.chart;

import javax.swing.JLabel;

/**
 * The status line at the bottom of the main window.
 */
public class StatusBar {
    static final JLabel label = new JLabel(" ");

    public static String getText() {
        return label.getText().trim();
    }

    public static void setText(String text) {
        // A space keeps the label's height when it is empty; getText trims it back to "".
        label.setText(text.isEmpty() ? " " : text);
    }
}
