package com.brabeza.chart;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Holds a field to the whole numbers of a range, as the forms read it: a number is rounded to the nearest
 * whole number of the range, text that is no number is set to the minimum, when the field loses the focus.
 * An empty field stays empty.
 */
public class RangeVerifier extends InputVerifier {
    private final int min;
    private final int max;

    public RangeVerifier(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public boolean verify(JComponent input) {
        String text = ((JTextComponent) input).getText();
        try {
            int value = Integer.parseInt(text);
            return value >= min && value <= max;
        } catch (NumberFormatException e) {
            // Empty text counts as valid; whitespace alone does not, and is replaced by the
            // minimum.
            return text.isEmpty();
        }
    }

    @Override
    public boolean shouldYieldFocus(JComponent input) {
        if (!verify(input)) {
            JTextComponent field = (JTextComponent) input;
            double value;
            try {
                value = Double.parseDouble(field.getText().trim());
            } catch (NumberFormatException e) {
                value = min;
            }
            // For 1 to 10: "3.6" becomes 4, "42" becomes 10, "abc" becomes 1; rounding to a long
            // keeps huge values from overflowing before the clamp.
            field.setText(Long.toString(Math.max(min, Math.min(max, Math.round(value)))));
        }
        // Focus always moves on; bad text is corrected instead of held.
        return true;
    }
}
