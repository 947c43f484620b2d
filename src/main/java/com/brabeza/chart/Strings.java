/*
 * Gives text helpers. localize, get, translate and lookup all return their text unchanged, with
 * null becoming the empty string, and the four date separators are kept in a Vector.
 */
package com.brabeza.chart;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

/**
 * Text helpers. The program carries no translation table, so a text is shown as it is written.
 */
public class Strings {
    public static final String separator = File.separator;
    public static final Vector<String> dateSeparators = new Vector<String>(Arrays.asList("/", "-", ".", " "));
    public static int flag;

    public static String localize(String text) {
        return text == null ? "" : text;
    }

    public static String get(String text) {
        return localize(text);
    }

    public static String translate(String text) {
        return localize(text);
    }

    public static String lookup(String text) {
        return localize(text);
    }

    /**
     * Returns -1 when the value is absent; a null value matches a null element.
     */
    public static int indexOf(String[] values, String value) {
        return Arrays.asList(values).indexOf(value);
    }

    public static boolean isNotBlank(String text) {
        return text != null && text.trim().length() > 0;
    }
}
