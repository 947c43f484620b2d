package com.brabeza.chart;

/**
 * The texts of the filter tool bar.
 */
public class Messages {
    public static String get(String text) {
        // Every text of the tool bar goes through this one lookup.
        return Strings.localize(text);
    }
}
