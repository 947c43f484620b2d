/*
 * Holds a date format key, which part of a date comes first, and a separator, as a project file
 * stores them. Config builds one from the file attributes and writes the same three fields back in
 * saveTo. The constants offer the twenty keys from 0 to 19, each with day first and "/" as
 * separator.
 */
package com.brabeza;

/**
 * How the project writes its dates: which of the date formats, which part comes first, and the separator.
 */
public class DateSettings {
    /** The part of a date that comes first. */
    public enum First {
        DAY, MONTH, YEAR
    }

    public static final DateSettings DD_MM_YY_HH_MM = new DateSettings(0);
    public static final DateSettings DD_MM_YY = new DateSettings(1);
    public static final DateSettings DD_MMMMM_YYYY_HH_MM = new DateSettings(2);
    public static final DateSettings DD_MMMMM_YYYY = new DateSettings(3);
    public static final DateSettings DD_MMM_HH_MM = new DateSettings(4);
    public static final DateSettings DD_MMM_YY = new DateSettings(5);
    public static final DateSettings DD_MMMMM = new DateSettings(6);
    public static final DateSettings DD_MMM = new DateSettings(7);
    public static final DateSettings EEE_DD_MM_YY_HH_MM = new DateSettings(8);
    public static final DateSettings EEE_DD_MM_YY = new DateSettings(9);
    public static final DateSettings EEE_DD_MMM_YY = new DateSettings(10);
    public static final DateSettings EEE_HH_MM = new DateSettings(11);
    public static final DateSettings DD_MM = new DateSettings(12);
    public static final DateSettings DD = new DateSettings(13);
    public static final DateSettings HH_MM = new DateSettings(14);
    public static final DateSettings EEE_DD_MMM = new DateSettings(15);
    public static final DateSettings EEE_DD_MM = new DateSettings(16);
    public static final DateSettings EEE_DD = new DateSettings(17);
    public static final DateSettings DD_MM_YYYY = new DateSettings(18);
    public static final DateSettings YYYY_MM_DD = new DateSettings(19);

    private final int value;
    private final First formatFirst;
    /**
     * Kept as given; Config writes it out unchanged.
     */
    private final String dateSeparator;

    private DateSettings(int value) {
        // Every constant shares day first and "/", so the constants differ only in their key.
        this(value, First.DAY, "/");
    }

    /**
     * Used by Config for settings read from a file; any key is accepted as given.
     */
    public DateSettings(int value, First formatFirst, String dateSeparator) {
        this.value = value;
        this.formatFirst = formatFirst;
        this.dateSeparator = dateSeparator;
    }

    /** The key of the date format. */
    public int getValue() {
        // Written by Config.saveTo as the dateFormat attribute and read back as the first
        // constructor argument.
        return value;
    }

    public First getFormatFirst() {
        return formatFirst;
    }

    public String getDateSeparator() {
        return dateSeparator;
    }
}
