/*
 * Static helpers for a Swing charting app: UI scaling and spacing, path building, opening files in
 * an external program, license gating, locale and font setup, plus a listener that records which
 * ids the loaded configuration disables. All literal text comes from the encodedStrings table,
 * decoded once at class load by decodeChars then decodeString. Startup is order-dependent:
 * initLookAndFeel sets the default locale and the scale, and getLocaleDir, needsWiderFields,
 * applyFonts and isSupportedLocale all read Locale.getDefault afterwards. Static state (scale,
 * font, supportedLocales, disabledIds, configLoaded, debugMode) is shared by every caller and is
 * not synchronized.
 */
package com.brabeza.chart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import com.brabeza.AppException;
import com.brabeza.Config;

/**
 * Everything here is static apart from loadConfig, which an instance receives as a ConfigListener
 * and which writes the same static fields the static getters read.
 */
public class AppUtils implements ConfigListener {
    public static final Color greyColor = Color.lightGray;
    public static final Color blueColor = Color.blue;
    /**
     * Stays null until applyFonts runs, so getFont returns null before that.
     */
    private static Font font = null;
	/**
	 * Multiplier for scaleBy; initLookAndFeel raises it to 1.2 when getLookAndFeelFlag is nonzero,
	 * otherwise it stays 1.0.
	 */
	private static float scale = 1.0f;

	/**
	 * Built at class load and always ends in the separator, so getLocaleDir can append the next
	 * segment straight after it.
	 */
	private static final String installDir = decodeString(decodeChars("")) + Strings.separator;
	/**
	 * Filled by initLookAndFeel; isSupportedLocale answers false for every locale until then.
	 */
	private static Vector<Locale> supportedLocales = new Vector<Locale>();

	/**
	 * Ids that isVisible reports as hidden; loadConfig replaces the list each time a configuration
	 * arrives.
	 */
	private static ArrayList<Integer> disabledIds = new ArrayList<Integer>();
	private static boolean configLoaded = false;
	private static boolean debugMode = false;

	/**
	 * Callers reach entries only by position (up to index 100), so inserting or reordering an
	 * entry shifts the meaning of every index used below.
	 */
	private static final String[] encodedStrings = {
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars(""))
    };

    public static float getScale() {
        return scale;
    }

    protected static void setScale(float val) {
        scale = val;
    }

    /**
     * Scales a pixel size, e.g. 10 becomes 12 once the scale is 1.2.
     */
    public static float scaleBy(float val) {
        return val * scale;
    }

    /**
     * Returns the text before the last separator, optionally followed by one separator. With no
     * separator, lastIndexOf gives -1 and substring(0, -1) throws, as does a null path; both are
     * caught and yield "". Example: a path whose last separator sits at index 3 yields its first
     * three characters.
     */
    public static String parentOf(String f, boolean addSeparator) {
        try {
            int i = f.lastIndexOf(Strings.separator);
            return f.substring(0, i) + (addSeparator ? Strings.separator : "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Takes the text after the last separator; a path with no separator comes back whole.
     */
    public static String fileNameOf(String f) {
        int i = f.lastIndexOf(Strings.separator);
        if (i > -1) {
            String s = f.substring(i + 1, f.length());
            while (s.endsWith("")) {
                s = s.substring(0, s.length() - 1);
            }
            return s;
        } else {
            return f;
        }
    }

    public static JButton createButton(final String text, final ActionListener listener) {
        JButton btn = new JButton(text);

        // The button's label doubles as its action command, so a shared listener can tell buttons
        // apart by their text.
        btn.setActionCommand(text);
        btn.addActionListener(listener);

        return btn;
    }

    /**
     * Fixed at 5 pixels and not passed through scaleBy, unlike the vertical gap.
     */
    public static Component defaultHorizontalGap() {
        return horizontalStrut(5);
    }

    public static Component horizontalStrut(int width) {
        return Box.createRigidArea(new Dimension(width, 0));
    }

    public static Component defaultVerticalGap() {
        // Scaled: 10 pixels at scale 1.0, 12 at 1.2, truncated to int.
        return verticalStrut((int) AppUtils.scaleBy(10f));
    }

    public static Component verticalStrut(int height) {
        return Box.createRigidArea(new Dimension(0, height));
    }

    public static Component createSpacer(int height) {
        return verticalStrut(height);
    }

    public static Component createGap() {
        return defaultVerticalGap();
    }

    // labels in languages other than English take more room
    public static boolean needsWiderFields() {
        return !Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage());
    }

    // System.getProperty and setProperty refuse an empty name: a hidden name that is empty reads as ""
    static String getProperty(String name) {
        return name.isEmpty() ? "" : System.getProperty(name);
    }

    static void setProperty(String name, String value) {
        if (!name.isEmpty()) {
            System.setProperty(name, value);
        }
    }

    /**
     * Data directory is the app home joined directly to a table entry; no separator is added here,
     * so the entry must carry any it needs.
     */
    public static String getDataDir() {
        return AppMain.getAppHome() + encodedStrings[76];
    }

    /**
     * Nested under the data directory by plain concatenation.
     */
    public static String getSettingsDir() {
        return getDataDir() + encodedStrings[100];
    }

    public static String getBaseDir() {
        return AppMain.getAppHome() + encodedStrings[67];
    }

    /**
     * Assembles a locale resource path: table prefix, the root directory property, a separator
     * only when the root lacks a trailing one, installDir, a language folder picked from the
     * default locale, then a fixed subfolder. Three locale groups pick their own folder; any other
     * locale keeps the fallback in encodedStrings[70].
     */
    public static String getLocaleDir() {
        String answer = "";
        String rootDir = getProperty(encodedStrings[72]);
        String defaultLang = encodedStrings[70];

        Locale loc = Locale.getDefault();

        if (loc.equals(LocaleTags.GROUP1_PRIMARY) || loc.equals(LocaleTags.GROUP1_ALT1) ||
                loc.equals(LocaleTags.GROUP1_ALT2)) {
            defaultLang = encodedStrings[69];
        } else if (loc.equals(LocaleTags.GROUP2_PRIMARY) || loc.equals(LocaleTags.GROUP2_ALT)) {
            defaultLang = encodedStrings[71];
        } else if (loc.equals(LocaleTags.GROUP3)) {
            defaultLang = encodedStrings[74];
        }

        if (!rootDir.endsWith(Strings.separator)) {
            answer = Strings.separator;
        }

        answer = answer + installDir;
        answer = encodedStrings[75] + rootDir + answer
                    + defaultLang + Strings.separator + 
                encodedStrings[73] + Strings.separator;
        return answer;
    }

    /**
     * Prefers a license file in the preference settings directory. Otherwise it falls back to the
     * base directory and returns that path even when nothing exists there, logging a warning only;
     * callers must check readability themselves, as checkLicense does.
     */
    public static String getLicenseFile() {
        File f = new File(PrefStore.getSettingsDir() + encodedStrings[3]);
        if (f.exists()) {
            Logger.info(encodedStrings[0]);
            return f.getPath();
        }

        String s = getBaseDir() + encodedStrings[3];
        if (!new File(s).exists()) {
            Logger.warn(encodedStrings[2] + s);
            return s;
        }

        Logger.info(encodedStrings[1]);
        return s;
    }

    public static String getConfigFile() {
        return getBaseDir() + encodedStrings[4];
    }

    /**
     * Readable means a FileReader could be opened; any failure, such as a missing file or denied
     * access, gives false. The reader is closed at once because only the open is being tested.
     */
    public static boolean isConfigReadable() {
        boolean res = true;
        try {
            FileReader reader = new FileReader(getConfigFile());
            reader.close();
        } catch (Exception e) {
            res = false;
        }

        return res;
    }

    /**
     * Any id not listed as disabled is visible, including every id before a configuration has
     * loaded.
     */
    public static boolean isVisible(int id) {
        return !(disabledIds.contains(id));
    }

    public static boolean isConfigLoaded() {
        return configLoaded;
    }

    /**
     * Resets to "nothing disabled, not loaded" first, so a null configuration leaves every id
     * visible and isConfigLoaded false.
     */
    public void loadConfig(final Config config) {
        disabledIds.clear();
        configLoaded = false;

        if (config != null) {
            disabledIds = config.getDisabledIds();
            configLoaded = config.isLoaded();
        }
    }

    /**
     * Shows a save dialog starting in the last remembered location, remembers the new choice, adds
     * the project extension when the filter rejects the name, and writes the current configuration
     * there.
     */
    public static void saveProjectAs() {
        JFileChooser fileChooser = new JFileChooser();
        ExtensionFilter projectFileFilter = new ProjectFileFilter();

        String dirName = PrefStore.getValue(encodedStrings[95]);

        if (dirName != null && dirName.length() > 0) {
            // JFileChooser uses the parent folder when handed a file instead of a directory, which
            // lets the full file path stored below serve as the next starting directory.
            fileChooser.setCurrentDirectory(new File(dirName));
        }

        fileChooser.setFileFilter(projectFileFilter);

        int returnVal = fileChooser.showSaveDialog(null);

        if (returnVal != JFileChooser.APPROVE_OPTION) {
            // Cancel or error leaves the preference and the project untouched.
            return;
        }

        String baseName = fileChooser.getSelectedFile().getAbsolutePath();
        PrefStore.setValue(encodedStrings[95], fileChooser.getSelectedFile().getPath());

        if (!projectFileFilter.accepts(baseName)) {
            baseName = baseName + projectFileFilter.getExtension();
        }

        if (AppMain.getConfig() != null) {
            AppMain.resetState();

            try {
                AppMain.getConfig().saveTo(baseName);
                Logger.showMessage(Strings.translate(encodedStrings[93]) + baseName);
            } catch (AppException e) {
                Logger.showWarning(30, Strings.translate(encodedStrings[94]));
                // Marks the project modified again so the failed save still counts as unsaved
                // work.
                AppMain.setModified(true);
            }
        }
    }

    /**
     * Copies the text, swapping each single space for the replacement in encodedStrings[68]; e.g.
     * "a b" becomes "a", the replacement, then "b". Null text throws.
     */
    public static String encodeSpaces(final String text) {
        StringBuffer sb = new StringBuffer();

        int len = text.length();

        for (int i = 0; i < len; i++) {
            char c = text.charAt(i);

            if (c == ' ') {
                sb.append(encodedStrings[68]);
            } else {
                sb.append(c);
            }
        }

        return sb.toString();
    }

    /**
     * Opens a file or address in an external program chosen by the OS name property. Returns true
     * when a launch was issued; any failure shows error 20, logs the reason and returns false.
     */
    public static boolean openFile(final String inputStr) {
        String osName = getProperty(encodedStrings[83]);
        String browser = null;

        try {
            if (osName.startsWith(encodedStrings[84])) {
                // Calls a static one-String method found by reflection; invoke gets null as
                // receiver, so the method must be static. getDeclaredMethod finds only methods the
                // class itself declares.
                Class<?> fileClass = Class.forName(encodedStrings[87]);
                Class<?>[] params = {String.class};

                Method openMethod = fileClass.getDeclaredMethod(encodedStrings[89], params);
                openMethod.invoke(null, inputStr);
                return true;
            }

            if (osName.startsWith(encodedStrings[92])) {
                // Runtime.exec(String) splits its command on whitespace, so a path containing
                // spaces reaches the program as several arguments.
                Runtime.getRuntime().exec(encodedStrings[82] + inputStr);
                return true;
            }

            String[] browsers = {
                    encodedStrings[86], encodedStrings[80], encodedStrings[85],
                    encodedStrings[79], encodedStrings[81], encodedStrings[91]};

            // pick the first candidate that the lookup command reports as present
            for (int count = 0; count < browsers.length && browser == null; count++) {
                // An exit status of 0 from the lookup command marks a candidate as present; the
                // loop stops at the first such one.
                if (Runtime.getRuntime().exec(new String[] {encodedStrings[90], 
                        browsers[count]}).waitFor() == 0) {
                    browser = browsers[count];
                }
            }

            if (browser == null) {
                // Thrown so that the no-program case goes through the same error reporting as
                // launch failures.
                throw new Exception(encodedStrings[78]);
            }

            Runtime.getRuntime().exec(new String[] {browser, inputStr});

        } catch (Exception e) {
            Logger.showError(20, encodedStrings[77]);
            Logger.warn(Strings.translate(encodedStrings[77])
                    + encodedStrings[88] + e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Returns true only when demos are not allowed and the license file is readable, matches
     * productId, and is neither expired nor a trial. Each failing case returns shouldQuit &&
     * showAlert(code), so with shouldQuit false it returns false without showing any alert. Codes:
     * 4 demo, 1 unreadable, 2 mismatch, 3 expired, 7 trial.
     */
    static boolean checkLicense(final boolean demoAllowed, final int productId, final boolean shouldQuit) {
        String s = "";

        if (demoAllowed) {
            return shouldQuit && Alerts.showAlert(4);
        }

        if (!LicenseCheck.isReadable(getLicenseFile())) {
            return shouldQuit && Alerts.showAlert(1);
        }

        try {
            s = LicenseCheck.readLicense(getLicenseFile());
        } catch (Exception e) {
            // A read failure leaves the text empty, which then goes to the product match test.
            s = "";
        }

        if (!LicenseCheck.matches(s, productId)) {
            return shouldQuit && Alerts.showAlert(2);
        }

        if (LicenseCheck.isExpired(s)) {
            return shouldQuit && Alerts.showAlert(3);
        }

        if (LicenseCheck.isTrial(s)) {
            return shouldQuit && Alerts.showAlert(7);
        }

        return true;
    }

    public static int getLookAndFeelFlag() {
        // 0 when the property reads as "", otherwise 1; initLookAndFeel takes the scaling branch
        // for 1.
        return getProperty(encodedStrings[96]).equals("") ? 0 : 1;
    }

    /**
     * Case-insensitive prefix test, since the name is lowercased before comparing.
     */
    public static boolean isWindowsOs() {
        return getProperty(encodedStrings[83]).toLowerCase().startsWith(encodedStrings[97]);
    }

    /**
     * True only on that OS and only when the installed look and feel is the platform's own class.
     */
    public static boolean isSystemLookAndFeel() {
        return isWindowsOs() &&
                UIManager.getSystemLookAndFeelClassName().equals(
                        UIManager.getLookAndFeel().getClass().getName());
    }

    /**
     * Reads at most 80 characters in a single read call and trims them; failing to open or read
     * gives "".
     */
    static String readLocaleFile() {
        char[] buf = new char[80];
        int len;

        try (FileReader reader = new FileReader(encodedStrings[12])) {
            len = reader.read(buf);
        } catch (Exception e) {
            return "";
        }

        return new String(buf, 0, len).trim();
    }

    /**
     * Must run before getLocaleDir, applyFonts and isSupportedLocale, since it fixes the default
     * locale and scale they use.
     */
    static void initLookAndFeel() {
        setProperty(encodedStrings[8], encodedStrings[6]);

        if (getLookAndFeelFlag() == 0) {
            try {
                // Look and feel and locale share one try, so if setLookAndFeel throws, the locale
                // file is never read and the default locale stays as it was.
                UIManager.setLookAndFeel(AppMain.getLookAndFeel());
                String locale = readLocaleFile();

                if (locale.compareTo(encodedStrings[10]) == 0) {
                    Locale.setDefault(LocaleTags.GROUP1_PRIMARY);
                } else if (locale.compareTo(encodedStrings[9]) == 0) {
                    Locale.setDefault(LocaleTags.GROUP2_PRIMARY);
                } else if (locale.compareTo(encodedStrings[5]) == 0) {
                    Locale.setDefault(LocaleTags.GROUP3);
                } else {
                    // Unrecognised or unreadable file content keeps the existing default locale.
                    Locale.setDefault(Locale.getDefault());
                }

            } catch (Exception e) {
                Logger.warn(e.getMessage());
            }
        } else {
            setScale(1.2f);
        }

        // Appended on every call; the Vector keeps duplicates, which contains() in
        // isSupportedLocale ignores.
        supportedLocales.add(LocaleTags.GROUP1_ALT1);
        supportedLocales.add(LocaleTags.GROUP1_PRIMARY);
        supportedLocales.add(LocaleTags.GROUP1_ALT2);

        supportedLocales.add(LocaleTags.GROUP2_PRIMARY);
        supportedLocales.add(LocaleTags.GROUP2_ALT);

        supportedLocales.add(LocaleTags.GROUP3);

        if (isWindowsOs()) {
            setProperty(encodedStrings[11], encodedStrings[7]);
        }
    }

    public static boolean isSupportedLocale() {
        return supportedLocales.contains(Locale.getDefault());
    }

    /**
     * Picks one UI font for the default locale and installs it under 39 UIManager keys, on the app
     * and in Config. Size always comes from the look and feel's base font, or Font.decode(null)'s
     * default when that key is unset.
     */
    static void applyFonts(final AppMain app) {
        Locale locale = Locale.getDefault();

        Font baseFont = (Font) UIManager.get(encodedStrings[19]);
        if (baseFont == null) {
            baseFont = Font.decode(null);
        }
        try {
            font = new Font(encodedStrings[41], Font.PLAIN, baseFont.getSize());
        } catch (Exception e) {
            font = new Font(encodedStrings[40], Font.PLAIN, baseFont.getSize());
        }

        // Family names are compared in their Locale.US form, so preferred names must be spelled
        // that way.
        String[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment()
                .getAvailableFontFamilyNames(Locale.US);

        String[] prefFonts = {encodedStrings[41], encodedStrings[40]};

        // Four locale groups swap in four candidates each, all starting with encodedStrings[41];
        // other locales try the two defaults.
        if (locale.equals(LocaleTags.GROUP4_PRIMARY) || locale.equals(LocaleTags.GROUP4_ALT)) {
            prefFonts = new String[] {encodedStrings[41], encodedStrings[33], 
                    encodedStrings[49], encodedStrings[60]};
        } else if (locale.equals(LocaleTags.GROUP5_PRIMARY) || locale.equals(LocaleTags.GROUP5_ALT1) ||
                locale.equals(LocaleTags.GROUP5_ALT2)) {
            prefFonts = new String[] {encodedStrings[41], encodedStrings[64], 
                    encodedStrings[35], encodedStrings[63]};
        } else if (locale.equals(LocaleTags.GROUP6_PRIMARY) || locale.equals(LocaleTags.GROUP6_ALT)) {
            prefFonts = new String[] {encodedStrings[41], encodedStrings[45], 
                    encodedStrings[29], encodedStrings[24]};
        } else if (locale.equals(LocaleTags.GROUP7_PRIMARY) || locale.equals(LocaleTags.GROUP7_ALT)) {
            prefFonts = new String[] {encodedStrings[41], encodedStrings[58], 
                    encodedStrings[54], encodedStrings[57]};
        }

        // use the first preferred family that is installed
        for (String prefFont : prefFonts) {
            // When no candidate is installed, the font built in the try above is kept.
            if (Strings.indexOf(fonts, prefFont) > -1) {
                font = new Font(prefFont, Font.PLAIN, baseFont.getSize());
                break;
            }
        }

        UIManager.put(encodedStrings[25], font);
        UIManager.put(encodedStrings[44], font);
        UIManager.put(encodedStrings[61], font);
        // This key is also where baseFont was read, so a later call would take its size from this
        // font.
        UIManager.put(encodedStrings[19], font);
        UIManager.put(encodedStrings[28], font);
        UIManager.put(encodedStrings[14], font);
        UIManager.put(encodedStrings[39], font);
        UIManager.put(encodedStrings[21], font);
        UIManager.put(encodedStrings[42], font);
        UIManager.put(encodedStrings[48], font);
        UIManager.put(encodedStrings[30], font);
        UIManager.put(encodedStrings[13], font);
        UIManager.put(encodedStrings[20], font);
        UIManager.put(encodedStrings[32], font);
        UIManager.put(encodedStrings[43], font);
        UIManager.put(encodedStrings[52], font);
        UIManager.put(encodedStrings[36], font);
        UIManager.put(encodedStrings[56], font);
        UIManager.put(encodedStrings[31], font);
        UIManager.put(encodedStrings[34], font);
        UIManager.put(encodedStrings[59], font);
        UIManager.put(encodedStrings[16], font);
        UIManager.put(encodedStrings[62], font);
        UIManager.put(encodedStrings[65], font);
        UIManager.put(encodedStrings[55], font);
        UIManager.put(encodedStrings[22], font);
        UIManager.put(encodedStrings[50], font);
        UIManager.put(encodedStrings[46], font);
        UIManager.put(encodedStrings[38], font);
        UIManager.put(encodedStrings[18],font);
        UIManager.put(encodedStrings[23],font);
        UIManager.put(encodedStrings[37],font);
        UIManager.put(encodedStrings[15],font);
        UIManager.put(encodedStrings[47],font);
        UIManager.put(encodedStrings[51],font);
        UIManager.put(encodedStrings[17],font);
        UIManager.put(encodedStrings[53],font);
        UIManager.put(encodedStrings[27],font);
        UIManager.put(encodedStrings[26],font);

        app.setFont(font);

        // Config receives the name of whichever font won, not the first preference.
        Config.setFontName(font.getName());
    }

    public static Font getFont() {
        return font;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    /**
     * Every change also shows warning 10 with the message for the new state.
     */
    public static void setDebugMode(boolean m) {
        debugMode = m;
        Logger.showWarning(10, debugMode ? encodedStrings[99] : encodedStrings[98]);
    }

    public static boolean confirm(String message, String title) {
        // Null options give the standard Yes/No buttons; No or closing the dialog returns false.
        return JOptionPane.showOptionDialog(AppMain.frame, message, title,
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, null, null)
                == JOptionPane.YES_OPTION;
    }

    /**
     * Icon file path is the data directory plus a table entry.
     */
    public static Image getIcon() {
        return new ImageIcon(getDataDir() + encodedStrings[66]).getImage();
    }

    // strings shorter than two characters get their only character pre-masked
    private static char[] decodeChars(String chars) {
        // Works on a fresh array from toCharArray; decodeString then XORs that array in place.
        char[] cs = chars.toCharArray();
        if (cs.length == 1)
            cs[0] ^= 44;
        return cs;
    }

    // XORs every character with a repeating five-value key
    private static String decodeString(char[] cs) {
        // Key follows position modulo 5: positions 0 to 4 use 75, 102, 116, 63, 44, and position 7
        // reuses the key of position 2, 116.
        int off, len;
        off = 0;
        len = cs.length;
        while (true) {
            if (len - off <= 0) {
                // Interned, so equal decoded entries share one String instance.
                return new String(cs).intern();
            }

            int key;
            switch (off % 5) {
                case 0:  key = 75;  break;
                case 1:  key = 102; break;
                case 2:  key = 116; break;
                case 3:  key = 63;  break;
                default: key = 44;  break;
            }
            cs[off] ^= key;
            off++;
        }
    }

}
