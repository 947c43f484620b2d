package com.brabeza.chart;

/**
 * What the single date dialog asks for.
 */
public enum FieldType {
    /**
     * The only kind the dialog asks for.
     */
    DATE
}
