/*
 * Named Locale constants grouped by language. All groups but the French one pair a primary locale
 * with alternates for another country or for the bare language.
 */
package com.brabeza.chart;

import java.util.Locale;

/**
 * The locales the program picks its language folder and fonts by.
 */
public class LocaleTags {
    public static final Locale GROUP1_PRIMARY = Locale.US;
    public static final Locale GROUP1_ALT1 = Locale.UK;
    public static final Locale GROUP1_ALT2 = Locale.ENGLISH;
    public static final Locale GROUP2_PRIMARY = Locale.GERMANY;
    public static final Locale GROUP2_ALT = Locale.GERMAN;
    public static final Locale GROUP3 = Locale.FRANCE;
    public static final Locale GROUP4_PRIMARY = Locale.JAPAN;
    public static final Locale GROUP4_ALT = Locale.JAPANESE;
    /**
     * Simplified Chinese comes first, with traditional Chinese and plain Chinese as its
     * alternates.
     */
    public static final Locale GROUP5_PRIMARY = Locale.SIMPLIFIED_CHINESE;
    public static final Locale GROUP5_ALT1 = Locale.TRADITIONAL_CHINESE;
    public static final Locale GROUP5_ALT2 = Locale.CHINESE;
    public static final Locale GROUP6_PRIMARY = Locale.KOREA;
    public static final Locale GROUP6_ALT = Locale.KOREAN;
    /**
     * Locale has no predefined Russian constant, so this one is built from its language and
     * country codes.
     */
    public static final Locale GROUP7_PRIMARY = new Locale("ru", "RU");
    public static final Locale GROUP7_ALT = new Locale("ru");
}
