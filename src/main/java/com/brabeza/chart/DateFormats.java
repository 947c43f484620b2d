/*
 * Keeps a table of date patterns keyed by DateSettings values, each entry holding two variants
 * chosen by a date order string. Most short patterns are built from pieces in encodedStrings
 * joined by a separator read from the preferences, and loadFormats rebuilds those entries whenever
 * the separator changes. getPattern and the format methods read the table; formatAll lists one
 * sample date per entry, and detectFormatIndex maps a stored pattern back to its key. The public
 * pattern fields and the map entries are reassigned together so they stay in step.
 */
package com.brabeza.chart;

import com.brabeza.DateOrder;
import com.brabeza.DateSettings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JComboBox;

public class DateFormats {
  /**
   * Static fields initialise in textual order, so this array must come first and separator before
   * every pattern field that concatenates it. Index 6 and index 3 are passed to
   * PrefStore.getValue, index 0 gives the order argument, and indices 1, 2 and 4 are compared with
   * order strings.
   */
  private static final String[] encodedStrings = {xorToString(xorToChars("")), xorToString(xorToChars("")),
    xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")),
    xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")),
    xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars(""))};

  /**
   * A HashMap, so formatAll and detectFormatIndex visit entries in the map's own order, not in the
   * order of the puts.
   */
  private static HashMap<Integer, FormatEntry> formatsByKey = new HashMap<Integer, FormatEntry>();
  // all hidden preference keys being one key, the value may be any text: only its separator is taken
  private static String separator = convert(PrefStore.getValue(encodedStrings[6]));

  public static final int dmyShortTimeKey = DateSettings.DD_MM_YY_HH_MM.getValue();
  /**
   * The two variants differ in which of encodedStrings[11] and [9] leads; with separator "/" they
   * read [11]/[9]/[8] and [9]/[11]/[8].
   */
  public static String patternDmyShortTimePrimary = encodedStrings[11] + separator + encodedStrings[9] + separator + encodedStrings[8];
  public static String patternMdyShortTimePrimary = encodedStrings[9] + separator + encodedStrings[11] + separator + encodedStrings[8];

  public static final int dmyDateKey = DateSettings.DD_MM_YY.getValue();
  public static String patternDmyShortDatePrimary = encodedStrings[11] + separator + encodedStrings[9] + separator + encodedStrings[10];
  public static String patternMdyShortDatePrimary = encodedStrings[9] + separator + encodedStrings[11] + separator + encodedStrings[10];

  public static final int dmyLongTimeKey = DateSettings.DD_MMMMM_YYYY_HH_MM.getValue();
  public static String patternLongTimePrimary = xorToString(xorToChars(""));
  public static String patternLongTimeSecondary = xorToString(xorToChars(""));

  public static final int dmyLongDateKey = DateSettings.DD_MMMMM_YYYY.getValue();
  public static String patternLongDatePrimary = xorToString(xorToChars(""));
  public static String patternLongDateSecondary = xorToString(xorToChars(""));

  public static final int dmyMonthAbbrTimeKey = DateSettings.DD_MMM_HH_MM.getValue();
  public static String patternMonthAbbrTimePrimary = xorToString(xorToChars(""));
  public static String patternMonthAbbrTimeSecondary = xorToString(xorToChars(""));

  public static final int dmyMonthAbbrDateKey = DateSettings.DD_MMM_YY.getValue();
  public static String patternMonthAbbrDatePrimary = xorToString(xorToChars(""));
  public static String patternMonthAbbrDateSecondary = xorToString(xorToChars(""));

  public static final int dmyLongMonthKey = DateSettings.DD_MMMMM.getValue();
  public static String patternLongMonthPrimary = xorToString(xorToChars(""));
  public static String patternLongMonthSecondary = xorToString(xorToChars(""));

  public static final int dmyAbbrMonthKey = DateSettings.DD_MMM.getValue();
  public static String patternAbbrMonthPrimary = xorToString(xorToChars(""));
  public static String patternAbbrMonthSecondary = xorToString(xorToChars(""));

  public static final int weekdayDmyShortTimeKey = DateSettings.EEE_DD_MM_YY_HH_MM.getValue();
  public static String patternWeekdayDmyShortTimeDmy = encodedStrings[5] + separator + encodedStrings[9] + separator + encodedStrings[8];
  public static String patternWeekdayDmyShortTimeMdy = encodedStrings[7] + separator + encodedStrings[11] + separator + encodedStrings[8];

  public static final int weekdayDmyShortDateKey = DateSettings.EEE_DD_MM_YY.getValue();
  public static String patternWeekdayDmyShortDateDmy = encodedStrings[5] + separator + encodedStrings[9] + separator + encodedStrings[10];
  public static String patternWeekdayDmyShortDateMdy = encodedStrings[7] + separator + encodedStrings[11] + separator + encodedStrings[10];

  public static final int weekdayDmyAbbrDateKey = DateSettings.EEE_DD_MMM_YY.getValue();
  public static String patternWeekdayDmyAbbrDateDmy = xorToString(xorToChars(""));
  public static String patternWeekdayDmyAbbrDateMdy = xorToString(xorToChars(""));

  public static final int weekdayTimeKey = DateSettings.EEE_HH_MM.getValue();
  public static String patternWeekdayTime = xorToString(xorToChars(""));

  public static final int dmyNoYearKey = DateSettings.DD_MM.getValue();
  public static String patternDmyNoYearDmy = encodedStrings[11] + separator + encodedStrings[9];
  public static String patternDmyNoYearMdy = encodedStrings[9] + separator + encodedStrings[11];

  public static final int dayKey = DateSettings.DD.getValue();
  public static String patternDay = encodedStrings[11];

  public static final int timeKey = DateSettings.HH_MM.getValue();
  public static String patternTime = xorToString(xorToChars(""));

  public static final int weekdayDayAbbrKey = DateSettings.EEE_DD_MMM.getValue();
  public static String patternWeekdayDayAbbrPrimary = xorToString(xorToChars(""));
  public static String patternWeekdayDayAbbrSecondary = xorToString(xorToChars(""));

  public static final int weekdayDayMonthKey = DateSettings.EEE_DD_MM.getValue();
  public static String patternWeekdayDayMonthDmy = encodedStrings[5] + separator + encodedStrings[9];
  public static String patternWeekdayDayMonthMdy = encodedStrings[7] + separator + encodedStrings[11];

  public static final int weekdayDayKey = DateSettings.EEE_DD.getValue();
  public static String patternWeekdayDay = encodedStrings[5];

  public static final int dmyFullYearKey = DateSettings.DD_MM_YYYY.getValue();
  public static String patternDmyFullYearDmy = encodedStrings[11] + separator + encodedStrings[9] + separator + encodedStrings[12];
  public static String patternDmyFullYearMdy = encodedStrings[9] + separator + encodedStrings[11] + separator + encodedStrings[12];

  public static final int isoDateKey = DateSettings.YYYY_MM_DD.getValue();
  public static String patternIsoDate = encodedStrings[12] + separator + encodedStrings[9] + separator + encodedStrings[11];

  /**
   * getDefaultPattern relies on this key, which the static block and loadFormats always put.
   */
  private static final int defaultKey = dmyDateKey;

  static {
    formatsByKey.put(dmyShortTimeKey, new FormatEntry(patternDmyShortTimePrimary, patternMdyShortTimePrimary, dmyShortTimeKey));
    formatsByKey.put(dmyDateKey, new FormatEntry(patternDmyShortDatePrimary, patternMdyShortDatePrimary, dmyDateKey));
    formatsByKey.put(dmyLongTimeKey, new FormatEntry(patternLongTimePrimary, patternLongTimeSecondary, dmyLongTimeKey));
    formatsByKey.put(dmyLongDateKey, new FormatEntry(patternLongDatePrimary, patternLongDateSecondary, dmyLongDateKey));
    formatsByKey.put(dmyMonthAbbrTimeKey, new FormatEntry(patternMonthAbbrTimePrimary, patternMonthAbbrTimeSecondary, dmyMonthAbbrTimeKey));
    formatsByKey.put(dmyMonthAbbrDateKey, new FormatEntry(patternMonthAbbrDatePrimary, patternMonthAbbrDateSecondary, dmyMonthAbbrDateKey));
    formatsByKey.put(dmyLongMonthKey, new FormatEntry(patternLongMonthPrimary, patternLongMonthSecondary, dmyLongMonthKey));
    formatsByKey.put(dmyAbbrMonthKey, new FormatEntry(patternAbbrMonthPrimary, patternAbbrMonthSecondary, dmyAbbrMonthKey));
    formatsByKey.put(weekdayDmyShortTimeKey, new FormatEntry(patternWeekdayDmyShortTimeDmy, patternWeekdayDmyShortTimeMdy, weekdayDmyShortTimeKey));
    formatsByKey.put(weekdayDmyShortDateKey, new FormatEntry(patternWeekdayDmyShortDateDmy, patternWeekdayDmyShortDateMdy, weekdayDmyShortDateKey));
    formatsByKey.put(weekdayDmyAbbrDateKey, new FormatEntry(patternWeekdayDmyAbbrDateDmy, patternWeekdayDmyAbbrDateMdy, weekdayDmyAbbrDateKey));
    formatsByKey.put(weekdayTimeKey, new FormatEntry(patternWeekdayTime, patternWeekdayTime, weekdayTimeKey));
    formatsByKey.put(dmyNoYearKey, new FormatEntry(patternDmyNoYearDmy, patternDmyNoYearMdy, dmyNoYearKey));
    formatsByKey.put(dayKey, new FormatEntry(patternDay, patternDay, dayKey));
    formatsByKey.put(timeKey, new FormatEntry(patternTime, patternTime, timeKey));
    formatsByKey.put(weekdayDayAbbrKey, new FormatEntry(patternWeekdayDayAbbrPrimary, patternWeekdayDayAbbrSecondary, weekdayDayAbbrKey));
    formatsByKey.put(weekdayDayMonthKey, new FormatEntry(patternWeekdayDayMonthDmy, patternWeekdayDayMonthMdy, weekdayDayMonthKey));
    formatsByKey.put(weekdayDayKey, new FormatEntry(patternWeekdayDay, patternWeekdayDay, weekdayDayKey));
    formatsByKey.put(dmyFullYearKey, new FormatEntry(patternDmyFullYearDmy, patternDmyFullYearMdy, dmyFullYearKey));
    formatsByKey.put(isoDateKey, new FormatEntry(patternIsoDate, patternIsoDate, isoDateKey));
  }

  /**
   * Rebuilds the table from the separator stored in the preferences, through convert.
   */
  static void loadFormats() {
    loadFormats(convert(PrefStore.getValue(encodedStrings[6])));
  }

  // the formats written with the given separator
  private static void loadFormats(String chosenSeparator) {
    // Only the eight entries that contain the separator are rebuilt; the others, and the
    // separator-free day and weekday patterns, stay as built at class load.
    int flag = PrefStore.breakFlag;
    separator = chosenSeparator;
    patternDmyShortTimePrimary = encodedStrings[11] + separator + encodedStrings[9] + separator + encodedStrings[8];
    patternMdyShortTimePrimary = encodedStrings[9] + separator + encodedStrings[11] + separator + encodedStrings[8];
    formatsByKey.put(dmyShortTimeKey, new FormatEntry(patternDmyShortTimePrimary, patternMdyShortTimePrimary, dmyShortTimeKey));
    patternDmyShortDatePrimary = encodedStrings[11] + separator + encodedStrings[9] + separator + encodedStrings[10];
    patternMdyShortDatePrimary = encodedStrings[9] + separator + encodedStrings[11] + separator + encodedStrings[10];
    formatsByKey.put(dmyDateKey, new FormatEntry(patternDmyShortDatePrimary, patternMdyShortDatePrimary, dmyDateKey));
    patternWeekdayDmyShortTimeDmy = encodedStrings[5] + separator + encodedStrings[9] + separator + encodedStrings[8];
    patternWeekdayDmyShortTimeMdy = encodedStrings[7] + separator + encodedStrings[11] + separator + encodedStrings[8];
    formatsByKey.put(weekdayDmyShortTimeKey, new FormatEntry(patternWeekdayDmyShortTimeDmy, patternWeekdayDmyShortTimeMdy, weekdayDmyShortTimeKey));
    patternWeekdayDmyShortDateDmy = encodedStrings[5] + separator + encodedStrings[9] + separator + encodedStrings[10];
    patternWeekdayDmyShortDateMdy = encodedStrings[7] + separator + encodedStrings[11] + separator + encodedStrings[10];
    formatsByKey.put(weekdayDmyShortDateKey, new FormatEntry(patternWeekdayDmyShortDateDmy, patternWeekdayDmyShortDateMdy, weekdayDmyShortDateKey));
    patternDmyNoYearDmy = encodedStrings[11] + separator + encodedStrings[9];
    patternDmyNoYearMdy = encodedStrings[9] + separator + encodedStrings[11];
    formatsByKey.put(dmyNoYearKey, new FormatEntry(patternDmyNoYearDmy, patternDmyNoYearMdy, dmyNoYearKey));
    patternWeekdayDayMonthDmy = encodedStrings[5] + separator + encodedStrings[9];
    patternWeekdayDayMonthMdy = encodedStrings[7] + separator + encodedStrings[11];
    formatsByKey.put(weekdayDayMonthKey, new FormatEntry(patternWeekdayDayMonthDmy, patternWeekdayDayMonthMdy, weekdayDayMonthKey));
    patternDmyFullYearDmy = encodedStrings[11] + separator + encodedStrings[9] + separator + encodedStrings[12];
    patternDmyFullYearMdy = encodedStrings[9] + separator + encodedStrings[11] + separator + encodedStrings[12];
    formatsByKey.put(dmyFullYearKey, new FormatEntry(patternDmyFullYearDmy, patternDmyFullYearMdy, dmyFullYearKey));
    patternIsoDate = encodedStrings[12] + separator + encodedStrings[9] + separator + encodedStrings[11];
    formatsByKey.put(isoDateKey, new FormatEntry(patternIsoDate, patternIsoDate, isoDateKey));
    if (flag != 0) AppMain.reversed = !AppMain.reversed;
  }

  /**
   * An unknown preference falls back to the short day-month-year pattern whatever the order;
   * getPattern(-1, order) returns patternDmyShortDatePrimary with the current separator.
   */
  static String getPattern(int preference, String order) {
    FormatEntry e = formatsByKey.get(preference);
    return null != e ? e.pattern(order) : patternDmyShortDatePrimary;
  }

  /**
   * The table is rebuilt with the separator chosen in the settings dialog, one string per entry is
   * formatted, and then the stored separator is loaded back so later callers see the preference
   * patterns.
   */
  static Vector<String> formatAll(Date date, String order) {
    int flag = PrefStore.breakFlag;
    JComboBox<?> box = SettingsDialog.getSeparatorCombo();
    // listed with the separator chosen in the preferences; the formats of the preference come back after
    if (box != null) loadFormats((String) box.getSelectedItem()); else loadFormats();
    Vector<String> formats = new Vector<String>();
    for (FormatEntry entry : formatsByKey.values()) {
      if (flag != 0) return formats;
      // The vector's order follows the map's iteration, not key order.
      formats.add(formatWith(date, entry, order));
      if (flag != 0) break;
    }
    loadFormats();
    return formats;
  }

  private static String formatWith(Date date, FormatEntry e, String order) {
    // A fresh SimpleDateFormat each call, since that class keeps mutable state; the default locale
    // is used, and a malformed pattern throws IllegalArgumentException.
    return new SimpleDateFormat(e.pattern(order)).format(date);
  }

  /**
   * Returns the key of the first entry whose pattern, under any of the three order strings, equals
   * the stored pattern, and -1 when none does; the stored value must be non-null. When two entries
   * share a pattern, which key is returned depends on map order.
   */
  static int detectFormatIndex() {
    int flag = PrefStore.breakFlag;
    String pattern = PrefStore.getValue(encodedStrings[3]);
    for (FormatEntry e : formatsByKey.values()) {
      int equals = pattern.equals(e.pattern(encodedStrings[2])) ? 1 : 0;
      if (flag != 0) return equals;
      if (equals != 0 || pattern.equals(e.pattern(encodedStrings[1])) || pattern.equals(e.pattern(encodedStrings[4]))) return e.key();
      if (flag != 0) break;
    }
    return -1;
  }

  static String getDefaultPattern(String order) {
    return formatsByKey.get(defaultKey).pattern(order);
  }

  /**
   * The stored pattern is used as it is, without going through the table.
   */
  public static String formatDefault(Date date) {
    return new SimpleDateFormat(PrefStore.getValue(encodedStrings[3])).format(date);
  }

  public static String formatDateShort(Date date) {
    // The short date pattern, in the order stored under encodedStrings[0].
    return new SimpleDateFormat(getPattern(dmyDateKey, PrefStore.getValue(encodedStrings[0]))).format(date);
  }

  public static String formatDateLong(Date date) {
    // Uses the dmyNoYearKey pattern, two parts joined by the separator.
    return new SimpleDateFormat(getPattern(dmyNoYearKey, PrefStore.getValue(encodedStrings[0]))).format(date);
  }

  public static SimpleDateFormat defaultFormatter() {
    // A new instance each call, so a caller may keep or change it.
    return new SimpleDateFormat(getPattern(dmyDateKey, PrefStore.getValue(encodedStrings[0])));
  }

  public static String formatDefaultDate(Date date) {
    return defaultFormatter().format(date);
  }

  // the separator a date pattern uses: its first character that is no pattern letter
  static String convert(String pattern) {
    // Digits and spaces count as separators too: "dd MM" gives " " and "dd.MM.yy" gives ".". An
    // empty or all-letter pattern gives "".
    for (char c : pattern.toCharArray()) {
      if (!Character.isLetter(c)) return String.valueOf(c);
    }
    return "";
  }

  public static DateOrder parseOrder(String mode) {
    // Any text that matches neither order string, including an unknown one, maps to YMD; a null
    // mode throws NullPointerException.
    if (mode.equals(encodedStrings[1])) return DateOrder.DMY;
    if (mode.equals(encodedStrings[4])) return DateOrder.MDY;
    return DateOrder.YMD;
  }

  // First decoding step: a single-character constant gets its character flipped.
  private static char[] xorToChars(String text) {
    // Only a length-one array is changed here; its single character is then XORed again in
    // xorToString with the index-0 key.
    char[] c = text.toCharArray();
    int length;
    do {
      length = c.length;
      if (length != 1) return c;
    } while (length == 0);
    c[0] ^= 'C';
    return c;
  }

  // Second decoding step: every character is flipped with a repeating five-value key.
  private static String xorToString(char[] data) {
    // Works in place: the key cycles with i % 5, so index 7 uses '>'. The result is interned, so
    // equal constants share one instance.
    int i = 0;
    while (i < data.length) {
      int key;
      switch (i % 5) {
        case 0 : key = 'c'; break;
        case 1 : key = 'R'; break;
        case 2 : key = '>'; break;
        case 3 : key = 'x'; break;
        default: key = 'C'; break;
      }

      data[i] = (char) (data[i] ^ key);
      i++;
    }
    return new String(data).intern();
  }

}
