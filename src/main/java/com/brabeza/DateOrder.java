package com.brabeza;

/**
 * Order of day, month and year in a date.
 */
public enum DateOrder {
    /**
     * Orders all three parts, whereas DateSettings.First names only the leading one.
     */
    DMY, MDY, YMD
}
