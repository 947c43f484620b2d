/*
 * Shows and manages a page setup window whose settings are paper size, orientation, margins,
 * scaling and headers. These settings live in instance fields and are persisted through PrefStore.
 * loadSettings fills the fields from preferences and reloads the shared paper size list from an
 * XML file. updateFields copies the fields into the widgets, and collectFields reads the widgets
 * back, converts inches to points and saves everything when all input parses. showDialog builds
 * the window once, refreshes it on each call, and records a second instance from preferences so
 * cancel can copy the earlier values back. The apply, preview and run actions each call
 * collectFields first and continue only when it returns 0.
 */
package com.brabeza.chart;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.print.PageFormat;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

public class PageSetupDialog {
    /**
     * Absolute location of the paper size XML file, formed once from the application base
     * directory and a decoded suffix; loadPaperSizes opens it again on every call.
     */
    private static final String paperSizesPath;

    static {
        // Static initializers run in textual order, so this block runs before the labels array
        // below is assigned and must not read labels, which is still null here. It may call
        // decodeString because that method touches no static state.
        paperSizesPath = AppUtils.getBaseDir() + decodeString(toXorChars(""));
    }

    /**
     * Holds a PageFormat constant, PORTRAIT or LANDSCAPE, written by collectFields and read back
     * from preferences by loadSettings.
     */
    private int orientation = 0;
    /**
     * Second instance created at the end of showDialog. Its constructor reloads the saved
     * preferences, so it holds the settings as they were when the dialog opened, and
     * restoreSettings copies them back from it.
     */
    private PageSetupDialog snapshot = null;
    /**
     * Shared by every instance: the list most recently produced by loadPaperSizes, into which the
     * paper combo box and collectFields index. Each constructor call replaces it, including the
     * snapshot built in showDialog.
     */
    private static ArrayList<PaperSize> paperSizes = null;
    /**
     * Last non-empty list loaded; used only when the XML file cannot be opened, so a file that
     * disappears after a good load still yields sizes.
     */
    private static ArrayList<PaperSize> cachedPaperSizes = null;

    /**
     * Fields are filled from preferences here, so a new instance carries the saved setup without
     * any window; the widgets stay null until showDialog builds them.
     */
    public PageSetupDialog() {
        loadSettings();
    }

    /**
     * Builds one PaperSize per matching child element of the XML root and returns the list, which
     * is also stored in paperSizes and is never null. It is empty when the file is missing and
     * nothing is cached, or when the first entry fails. Entries parsed before a failure are kept:
     * with three entries and a missing width on the third, parseInt throws, the outer catch
     * reports it, and the two earlier sizes are returned and cached.
     */
    public static ArrayList<PaperSize> loadPaperSizes() {
        int mode = Flags.mode;
        // A fresh list is assigned before any I/O, so callers never see entries from an earlier
        // load mixed with new ones.
        paperSizes = new ArrayList<PaperSize>();

        try {
            FileReader reader = null;
            try {
                reader = new FileReader(paperSizesPath);
            } catch (FileNotFoundException fe) {
                // Falls back to the last good load only when it has at least one entry; otherwise
                // the missing file is logged and reported, and the empty list is returned.
                if ((null != cachedPaperSizes) && (cachedPaperSizes.size() > 0)) {
                    paperSizes = cachedPaperSizes;
                    return paperSizes;
                }

                String msg = paperSizesPath + labels[66];
                Logger.logError(msg);
                reportError(labels[70], msg);
                return paperSizes;
            }

            //Setup the file
            InputSource src = new InputSource(reader);

            //Setup the XML builder
            SAXBuilder builder = new SAXBuilder();

            //Build the document
            Document document = builder.build(src);
            reader.close();

            //Get the root element
            Element rootElem = document.getRootElement();
            // Only direct children of the root with the element name held in labels[63] are read;
            // other children and deeper elements are ignored.
            List<Element> sizes = (List<Element>)rootElem.getChildren(labels[63]);
            int count = sizes.size();
            // In the alternate flow the loop stops at the first entry and nothing is reported
            boolean stopped = false;
            for (int ii = 0; ii < count; ++ii) {
                Element elem = sizes.get(ii);
                Attribute aText = elem.getAttribute(labels[71]);
                if (mode != 0) {
                    stopped = true;
                    break;
                }
                // A missing attribute leaves its value as an empty string. For the text and
                // abbreviation that is accepted, but for width and height it makes
                // Integer.parseInt throw, which ends the loop through the outer catch.
                String text = "";
                if (aText != null) {
                    text = aText.getValue();
                }

                Attribute aAbbr = elem.getAttribute(labels[68]);
                String abbr = "";
                if (aAbbr != null) {
                    abbr = aAbbr.getValue();
                }

                Attribute aWidth = elem.getAttribute(labels[64]);
                String width = "";
                if (aWidth != null) {
                    width = aWidth.getValue();
                }
                // Width and height must be whole numbers; a value such as 8.5 also throws
                // NumberFormatException here.
                int iWidth = Integer.parseInt(width);

                Attribute aHeight = elem.getAttribute(labels[65]);
                String height = "";
                if (aHeight != null) {
                    height = aHeight.getValue();
                }

                int iHeight = Integer.parseInt(height);

                PaperSize paper = new PaperSize(text, abbr, iWidth, iHeight);
                paperSizes.add(paper);
            }

            // The count message goes through reportError even on success, so it reaches the
            // application log rather than a dialog.
            if (!stopped) {
                String loaded = labels[67] + paperSizes.size();
                reportError(labels[70], loaded);
            }
        } catch (Exception ex) {
            // Failures from reading, building the document or converting numbers all land here;
            // the list keeps whatever was added before the failure.
            Logger.logError(ex.getMessage());
            reportError(labels[70], labels[69] + ex.getMessage() + labels[54] + ex.getClass().getName());
        }

        // Only a non-empty result replaces the cache, so a failed or empty load never erases an
        // earlier good list.
        if ((null != paperSizes) && (paperSizes.size() > 0)) {
            cachedPaperSizes = paperSizes;
        }

        return paperSizes;
    }

    public int getOrientation() {
        return this.orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Margins and printable sizes are in points, 72 per inch, as PageFormat measures; the text
     * fields show inches. printableWidth and printableHeight are the paper size minus both margins
     * on that axis.
     */
    private double marginLeft = 0;
    private double marginTop = 0;
    private double printableHeight = 0;
    private double printableWidth = 0;
    /**
     * Paper dimensions are stored already oriented. After collectFields picks landscape, width and
     * height are swapped, and updateFields infers the orientation buttons from width greater than
     * height.
     */
    private double paperWidth = 0;
    private double paperHeight = 0;
    /**
     * Combo box index kept as text because it comes straight from PrefStore, and updateFields
     * converts it with PrefStore.toNumber. collectFields saves the new index to preferences
     * without updating this field, so the field changes only on the next loadSettings.
     */
    private String paperIndex = "";
    /**
     * Holds either the localized text for labels[31], meaning percent scaling, or one of the raw
     * strings labels[62] and labels[32], meaning fit by pages wide or tall, as written by
     * collectFields.
     */
    private String scaleMode = "";
    private int scalePercent = 0;
    private int pagesWide = 0;
    private int pagesTall = 0;
    private String headerStyle = "";
    private boolean autoFit = false;
    private boolean showHeaders = false;

    /**
     * Created by the first showDialog call and reused afterwards. ownerFrame is the parent passed
     * in last, which closeFrame revalidates and repaints.
     */
    private JFrame frame = null;
    private JFrame ownerFrame = null;

    /**
     * Package-visible widgets assigned by createContentPanel and null until then. updateFields and
     * collectFields dereference them without checks, so both must run only after the panel exists.
     */
    JComboBox paperSizeBox;
    JTextField leftMarginField;
    JTextField topMarginField;
    JTextField rightMarginField;
    JTextField bottomMarginField;
    JRadioButton portraitButton;
    JRadioButton landscapeButton;
    JRadioButton percentRadio;
    JRadioButton fitRadio;
    JTextField percentField;
    JTextField pagesField;
    JComboBox fitModeBox;
    JCheckBox showHeadersBox;
    JComboBox headerStyleBox;
    JCheckBox autoFitBox;

    /**
     * Every entry is produced at class load by toXorChars and then decodeString. Code refers to
     * entries only by index, so inserting or removing an element shifts every later index used
     * below, including the preference keys.
     */
    private static final String[] labels = {decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars(""))};

    /**
     * Joins a prefix from labels[1], the title, a separator from labels[0] and the message into
     * one line for AppMain.log; nothing is shown to the user here.
     */
    private static void reportError(String title, String msg) {
        String fullMsg = labels[1] + title + labels[0] + msg;
        AppMain.log(fullMsg);
    }

    /**
     * These getters return the raw stored values; restoreSettings reads them from the snapshot
     * instance.
     */
    public double getMarginLeft() {
        return this.marginLeft;
    }

    public double getMarginTop() {
        return this.marginTop;
    }

    public double getPrintableHeight() {
        return this.printableHeight;
    }

    public double getPrintableWidth() {
        return this.printableWidth;
    }

    public double getPaperHeight() {
        return this.paperHeight;
    }

    public double getPaperWidth() {
        return this.paperWidth;
    }

    public String getPaperIndex() {
        return this.paperIndex;
    }

    public String getScaleMode() {
        return this.scaleMode;
    }

    public int getScalePercent() {
        return this.scalePercent;
    }

    public int getPagesWide() {
        return this.pagesWide;
    }

    public int getPagesTall() {
        return this.pagesTall;
    }

    public String getHeaderStyle() {
        return this.headerStyle;
    }

    public boolean getAutoFit() {
        return this.autoFit;
    }

    public boolean getShowHeaders() {
        return this.showHeaders;
    }

    /**
     * Hides rather than disposes, so the frame and its widgets survive for the next showDialog.
     * The owner is revalidated and repainted so it redraws with the new settings; either frame may
     * be null and is then skipped.
     */
    public void closeFrame() {
        if (null != frame) {
            this.frame.setVisible(false);
        }
        if (null != ownerFrame) {
            ownerFrame.validate();
            ownerFrame.repaint();
        }
    }

    /**
     * Builds the window only on the first call. Every call reloads preferences and refreshes the
     * widgets, so edits left in the fields from a cancelled session are replaced by the saved
     * values. Always returns 0.
     */
    public int showDialog(JFrame parentFrame) {
        this.ownerFrame = parentFrame;
        if (this.frame == null) {
            this.frame = new JFrame(Strings.get(labels[30]));
            // Closing with the window decoration disposes the frame, but this field still refers
            // to it; setVisible(true) on a later call shows it again with its widgets intact.
            this.frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            this.frame.setIconImage(AppUtils.getIcon());
            this.frame.addWindowListener(new FrameCloseListener(this));
            this.frame.setContentPane(createContentPanel());

            // Offsets the new window 35 pixels right and down from the main frame's top-left
            // corner. AppMain.mainFrame must be non-null at this point.
            float SPACE = 35;
            Point p = AppMain.mainFrame.getLocation();
            this.frame.setLocation((int) (p.getX() + SPACE), (int) (p.getY() + SPACE));

            // Worked size: with AppUtils.getScale() returning 2.0 and a supported locale, width is
            // (int)(350 * 2.0 * 1.2) = 840 and height is (int)(290 * 2.0) = 580. The factor widens
            // the window but never changes its height.
            double WIDTH_FACTOR = 1.00;
            if (AppUtils.isSupportedLocale()) {
                WIDTH_FACTOR = 1.20;
            }

            float W_BASE = 350;
            float H_BASE = 290;
            int width = (int)(W_BASE * AppUtils.getScale() * WIDTH_FACTOR);
            int height = (int)(H_BASE * AppUtils.getScale());
            this.frame.setSize(width, height);
        }

        // This reload and refresh runs on every call. The first call has already run updateFields
        // at the end of createContentPanel with the values loaded by the constructor.
        loadSettings();
        updateFields();
        this.frame.setVisible(true);
        this.frame.validate();

        // The snapshot is built from preferences rather than copied from this instance, so it
        // matches what loadSettings just read. Its constructor also rereads the paper size file
        // and replaces the shared list.
        this.snapshot = new PageSetupDialog();

        return 0;
    }

    /**
     * Names are added in list order, so combo index i matches paperSizes.get(i) in collectFields.
     * This reads the static list, which loadSettings must already have filled.
     */
    private Vector<String> getPaperSizeNames() {
        int mode = Flags.mode;
        Vector<String> names = new Vector<String>();
        int count = paperSizes.size();
        for (int ii = 0; ii < count; ++ii) {
            PaperSize paper = paperSizes.get(ii);
            if (mode != 0) {
                return names;
            }
            names.add(paper.getName());
        }

        return names;
    }

    /**
     * Lays out three tabbed panels above a row of four buttons using nested GridBagLayouts. Each
     * nested panel has its own layout and constraints object, and the finished panel is placed in
     * the enclosing grid with the outer constraints. Widget fields are assigned as a side effect,
     * and the method ends by filling them, so all widgets must exist before that final call.
     */
    private JPanel createContentPanel() {
        JPanel contentPanel = new JPanel();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        {
            contentPanel.setLayout(gridbag);

            JTabbedPane tabPanel = new JTabbedPane();
            {
                // First tab: labels in column 1, rows 1 to 3, and the two scaling radios in column
                // 1, rows 4 and 5. The paper combo, orientation group, percent group and pages
                // group sit beside them in column 2. Both radios share one ButtonGroup, so
                // selecting one clears the other.
                JPanel panel = new JPanel();
                ButtonGroup group = new ButtonGroup();
                GridBagLayout gridbag2 = new GridBagLayout();
                GridBagConstraints cc = new GridBagConstraints();
                panel.setLayout(gridbag2);

                JLabel label1 = new JLabel(Strings.get(labels[22]));
                cc.gridx = 1;
                cc.gridy = 1;
                cc.gridwidth = 1;
                cc.gridheight = 1;
                cc.fill = GridBagConstraints.NONE;
                cc.weightx = 0.0;
                cc.weighty = 0.0;
                cc.anchor = GridBagConstraints.WEST;
                // The first row gets a top inset of 15 on both columns so the label and combo box
                // line up; later rows use 10.
                int TX = 15;

                cc.insets = new Insets(TX, 5, 0, 0);
                gridbag2.setConstraints(label1, cc);
                panel.add(label1);

                JLabel label = new JLabel(Strings.get(labels[6]));
                cc.gridx = 1;
                cc.gridy = 2;
                cc.gridwidth = 1;
                cc.gridheight = 1;
                cc.fill = GridBagConstraints.NONE;
                cc.weightx = 0.0;
                cc.weighty = 0.0;
                cc.anchor = GridBagConstraints.WEST;
                cc.insets = new Insets(10, 5, 0, 0);
                gridbag2.setConstraints(label, cc);
                panel.add(label);

                JLabel label2 = new JLabel(Strings.get(labels[7]));
                cc.gridx = 1;
                cc.gridy = 3;
                cc.gridwidth = 1;
                cc.gridheight = 1;
                cc.fill = GridBagConstraints.NONE;
                cc.weightx = 0.0;
                cc.weighty = 0.0;
                cc.anchor = GridBagConstraints.WEST;
                cc.insets = new Insets(10, 5, 0, 0);
                gridbag2.setConstraints(label2, cc);
                panel.add(label2);

                // Filled once from the paper list at build time, through a new Vector. A later
                // reload of the list does not change these items.
                paperSizeBox = new JComboBox(getPaperSizeNames());
                cc.gridx = 2;
                cc.gridy = 1;
                cc.gridwidth = 1;
                cc.gridheight = 1;
                cc.fill = GridBagConstraints.NONE;
                cc.weightx = 0.0;
                cc.weighty = 0.0;
                cc.anchor = GridBagConstraints.WEST;
                cc.insets = new Insets(TX, 0, 0, 0);
                gridbag2.setConstraints(paperSizeBox, cc);
                panel.add(paperSizeBox);

                percentRadio = new JRadioButton(Strings.get(labels[5]) + " ");
                group.add(percentRadio);
                cc.gridx = 1;
                cc.gridy = 4;
                cc.gridwidth = 1;
                cc.gridheight = 1;
                cc.fill = GridBagConstraints.NONE;
                cc.weightx = 0.0;
                cc.weighty = 0.0;
                cc.anchor = GridBagConstraints.WEST;
                cc.insets = new Insets(10, 15, 0, 0);
                gridbag2.setConstraints(percentRadio, cc);
                panel.add(percentRadio);

                fitRadio = new JRadioButton(Strings.get(labels[14]));
                fitRadio.setSelected(true);
                group.add(fitRadio);
                cc.gridx = 1;
                cc.gridy = 5;
                cc.gridwidth = 1;
                cc.gridheight = 1;
                cc.fill = GridBagConstraints.NONE;
                cc.weightx = 0.0;
                cc.weighty = 0.0;
                cc.anchor = GridBagConstraints.WEST;
                cc.insets = new Insets(3, 15, 20, 0);
                gridbag2.setConstraints(fitRadio, cc);
                panel.add(fitRadio);

                {
                    // Orientation buttons get their own ButtonGroup, separate from the scaling
                    // group, so one orientation and one scaling choice are selected at the same
                    // time.
                    JPanel orientChoiceGroup = new JPanel();
                    ButtonGroup group2 = new ButtonGroup();
                    GridBagLayout gridbag4 = new GridBagLayout();
                    GridBagConstraints cc2 = new GridBagConstraints();
                    orientChoiceGroup.setLayout(gridbag4);

                    portraitButton = new JRadioButton(Strings.get(labels[19]));
                    portraitButton.setSelected(true);
                    group2.add(portraitButton);

                    cc2.gridx = 0;
                    cc2.gridy = 0;
                    cc2.gridwidth = 3;
                    cc2.gridheight = 1;
                    cc2.fill = GridBagConstraints.NONE;
                    cc2.weightx = 1.0;
                    cc2.weighty = 0.0;
                    cc2.anchor = GridBagConstraints.WEST;
                    gridbag4.setConstraints(portraitButton, cc2);
                    orientChoiceGroup.add(portraitButton);

                    landscapeButton = new JRadioButton(Strings.get(labels[27]));
                    group2.add(landscapeButton);
                    cc2.gridx = 3;
                    cc2.gridy = 0;
                    cc2.gridwidth = 2;
                    cc2.gridheight = 1;
                    cc2.fill = GridBagConstraints.NONE;
                    cc2.weightx = 1.0;
                    cc2.weighty = 0.0;
                    cc2.anchor = GridBagConstraints.WEST;
                    cc2.insets = new Insets(0, 15, 0, 0);
                    gridbag4.setConstraints(landscapeButton, cc2);
                    orientChoiceGroup.add(landscapeButton);

                    // The outer constraints object cc is reused for each nested group. Every
                    // field, insets included, is reset before use, so values from the previous
                    // widget do not carry over.
                    cc.gridx = 2;
                    cc.gridy = 2;
                    cc.gridwidth = 1;
                    cc.gridheight = 1;
                    cc.fill = GridBagConstraints.NONE;
                    cc.weightx = 0.0;
                    cc.weighty = 0.0;
                    cc.anchor = GridBagConstraints.NORTHWEST;
                    cc.insets = new Insets(10, 0, 0, 0);
                    gridbag2.setConstraints(orientChoiceGroup, cc);

                    panel.add(orientChoiceGroup);
                }

                {
                    // The percent text field stretches horizontally with a label to its right; it
                    // receives its verifier after the whole panel is built.
                    JPanel percentGroup = new JPanel();
                    GridBagLayout gridbag3 = new GridBagLayout();
                    GridBagConstraints cc3 = new GridBagConstraints();
                    percentGroup.setLayout(gridbag3);

                    percentField = new JTextField();
                    cc3.gridx = 0;
                    cc3.gridy = 0;
                    cc3.gridwidth = 1;
                    cc3.gridheight = 1;
                    cc3.fill = GridBagConstraints.HORIZONTAL;
                    cc3.weightx = 1.0;
                    cc3.weighty = 0.0;
                    cc3.anchor = GridBagConstraints.WEST;
                    cc3.insets = new Insets(0, 5, 0, 0);
                    gridbag3.setConstraints(percentField, cc3);
                    percentGroup.add(percentField);

                    JLabel percentLabel = new JLabel(Strings.get(labels[25]));
                    cc3.gridx = 1;
                    cc3.gridy = 0;
                    cc3.gridwidth = 1;
                    cc3.gridheight = 1;
                    cc3.fill = GridBagConstraints.NONE;
                    cc3.weightx = 0.0;
                    cc3.weighty = 0.0;
                    cc3.anchor = GridBagConstraints.WEST;
                    cc3.insets = new Insets(0, 5, 0, 0);
                    gridbag3.setConstraints(percentLabel, cc3);
                    percentGroup.add(percentLabel);

                    cc.gridx = 2;
                    cc.gridy = 4;
                    cc.gridwidth = 1;
                    cc.gridheight = 1;
                    cc.fill = GridBagConstraints.HORIZONTAL;
                    cc.weightx = 0.0;
                    cc.weighty = 0.0;
                    cc.anchor = GridBagConstraints.NORTHWEST;
                    cc.insets = new Insets(10, 0, 0, 0);
                    gridbag2.setConstraints(percentGroup, cc);

                    panel.add(percentGroup);
                }

                {
                    JPanel fitGroup = new JPanel();
                    GridBagLayout gridbag5 = new GridBagLayout();
                    GridBagConstraints cc5 = new GridBagConstraints();
                    fitGroup.setLayout(gridbag5);

                    pagesField = new JTextField();
                    cc5.gridx = 0;
                    cc5.gridy = 0;
                    cc5.gridwidth = 1;
                    cc5.gridheight = 1;
                    cc5.fill = GridBagConstraints.HORIZONTAL;
                    cc5.weightx = 1.0;
                    cc5.weighty = 0.0;
                    cc5.anchor = GridBagConstraints.WEST;
                    cc5.insets = new Insets(0, 5, 20, 0);
                    gridbag5.setConstraints(pagesField, cc5);
                    fitGroup.add(pagesField);

                    // Item order matters: updateFields and collectFields both read index 0 as
                    // pages wide and index 1 as pages tall.
                    String[] modes = new String[]{Strings.get(labels[12]), Strings.get(labels[4])};
                    fitModeBox = new JComboBox(modes);
                    cc5.gridx = 1;
                    cc5.gridy = 0;
                    cc5.gridwidth = 1;
                    cc5.gridheight = 1;
                    cc5.fill = GridBagConstraints.HORIZONTAL;
                    cc5.weightx = 1.0;
                    cc5.weighty = 0.0;
                    cc5.anchor = GridBagConstraints.WEST;
                    cc5.insets = new Insets(0, 5, 20, 0);
                    gridbag5.setConstraints(fitModeBox, cc5);
                    fitGroup.add(fitModeBox);

                    cc.gridx = 2;
                    cc.gridy = 5;
                    cc.gridwidth = 1;
                    cc.gridheight = 1;
                    cc.fill = GridBagConstraints.HORIZONTAL;
                    cc.weightx = 0.0;
                    cc.weighty = 0.0;
                    cc.anchor = GridBagConstraints.NORTHWEST;
                    cc.insets = new Insets(3, 0, 0, 0);
                    gridbag2.setConstraints(fitGroup, cc);

                    panel.add(fitGroup);
                }

                tabPanel.addTab(Strings.get(labels[3]), panel);
            }

            {
                // Second tab: a heading spans row 1, and the left and top fields take columns 4 to
                // 6 while the right and bottom fields take columns 9 and 10. Their labels sit in
                // columns 2 and 7, forming a two-by-two grid of inch values.
                JPanel marginsPanel = new JPanel();
                GridBagLayout gridbag6 = new GridBagLayout();
                GridBagConstraints cc6 = new GridBagConstraints();
                marginsPanel.setLayout(gridbag6);

                JLabel titleLabel = new JLabel(Strings.get(labels[10]));
                cc6.gridx = 2;
                cc6.gridy = 1;
                cc6.gridwidth = 5;
                cc6.gridheight = 1;
                cc6.fill = GridBagConstraints.NONE;
                cc6.weightx = 0.0;
                cc6.weighty = 0.0;
                cc6.anchor = GridBagConstraints.WEST;
                cc6.insets = new Insets(10, 10, 10, 0);
                gridbag6.setConstraints(titleLabel, cc6);
                marginsPanel.add(titleLabel);

                JLabel label3 = new JLabel(Strings.get(labels[18]));
                cc6.gridx = 2;
                cc6.gridy = 2;
                cc6.gridwidth = 2;
                cc6.gridheight = 1;
                cc6.fill = GridBagConstraints.NONE;
                cc6.weightx = 0.0;
                cc6.weighty = 0.0;
                cc6.anchor = GridBagConstraints.NORTH;
                cc6.insets = new Insets(10, 15, 0, 0);
                gridbag6.setConstraints(label3, cc6);
                marginsPanel.add(label3);
                JLabel label4 = new JLabel(Strings.get(labels[23]));
                cc6.gridx = 2;
                cc6.gridy = 3;
                cc6.gridwidth = 2;
                cc6.gridheight = 1;
                cc6.fill = GridBagConstraints.NONE;
                cc6.weightx = 0.0;
                cc6.weighty = 0.0;
                cc6.anchor = GridBagConstraints.WEST;
                cc6.insets = new Insets(10, 15, 0, 0);
                gridbag6.setConstraints(label4, cc6);
                marginsPanel.add(label4);

                leftMarginField = new JTextField();
                cc6.gridx = 4;
                cc6.gridy = 2;
                cc6.gridwidth = 3;
                cc6.gridheight = 1;
                cc6.fill = GridBagConstraints.HORIZONTAL;
                cc6.weightx = 1.0;
                cc6.weighty = 0.0;
                cc6.anchor = GridBagConstraints.WEST;
                cc6.insets = new Insets(10, 5, 0, 0);
                gridbag6.setConstraints(leftMarginField, cc6);
                marginsPanel.add(leftMarginField);

                topMarginField = new JTextField();
                cc6.gridx = 4;
                cc6.gridy = 3;
                cc6.gridwidth = 3;
                cc6.gridheight = 1;
                cc6.fill = GridBagConstraints.HORIZONTAL;
                cc6.weightx = 1.0;
                cc6.weighty = 0.0;
                cc6.anchor = GridBagConstraints.WEST;
                cc6.insets = new Insets(10, 5, 0, 0);
                gridbag6.setConstraints(topMarginField, cc6);
                marginsPanel.add(topMarginField);

                JLabel rightLabel = new JLabel(Strings.get(labels[2]));
                cc6.gridx = 7;
                cc6.gridy = 2;
                cc6.gridwidth = 2;
                cc6.gridheight = 1;
                cc6.fill = GridBagConstraints.NONE;
                cc6.weightx = 0.0;
                cc6.weighty = 0.0;
                cc6.anchor = GridBagConstraints.WEST;
                cc6.insets = new Insets(10, 15, 0, 0);
                gridbag6.setConstraints(rightLabel, cc6);
                marginsPanel.add(rightLabel);

                JLabel bottomLabel = new JLabel(Strings.get(labels[15]));
                cc6.gridx = 7;
                cc6.gridy = 3;
                cc6.gridwidth = 2;
                cc6.gridheight = 1;
                cc6.fill = GridBagConstraints.NONE;
                cc6.weightx = 0.0;
                cc6.weighty = 0.0;
                cc6.anchor = GridBagConstraints.WEST;
                cc6.insets = new Insets(10, 15, 0, 0);
                gridbag6.setConstraints(bottomLabel, cc6);
                marginsPanel.add(bottomLabel);

                rightMarginField = new JTextField();
                cc6.gridx = 9;
                cc6.gridy = 2;
                cc6.gridwidth = 2;
                cc6.gridheight = 1;
                cc6.fill = GridBagConstraints.HORIZONTAL;
                cc6.weightx = 1.0;
                cc6.weighty = 0.0;
                cc6.anchor = GridBagConstraints.WEST;
                cc6.insets = new Insets(10, 5, 0, 0);
                gridbag6.setConstraints(rightMarginField, cc6);
                marginsPanel.add(rightMarginField);

                bottomMarginField = new JTextField();
                cc6.gridx = 9;
                cc6.gridy = 3;
                cc6.gridwidth = 2;
                cc6.gridheight = 1;
                cc6.fill = GridBagConstraints.HORIZONTAL;
                cc6.weightx = 1.0;
                cc6.weighty = 0.0;
                cc6.anchor = GridBagConstraints.WEST;
                cc6.insets = new Insets(10, 5, 0, 0);
                gridbag6.setConstraints(bottomMarginField, cc6);
                marginsPanel.add(bottomMarginField);

                tabPanel.addTab(Strings.get(labels[11]), marginsPanel);
            }

            {
                // Third tab: rows are placed by gridy, not by add order, so the auto-fit box added
                // last sits at row 3. It falls between the show-headers box at row 2 and the style
                // row at row 4.
                JPanel headerPanel = new JPanel();
                GridBagLayout gridbag7 = new GridBagLayout();
                GridBagConstraints cc7 = new GridBagConstraints();
                headerPanel.setLayout(gridbag7);

                showHeadersBox = new JCheckBox(Strings.get(labels[21]));
                showHeadersBox.setSelected(true);
                cc7.gridx = 2;
                cc7.gridy = 2;
                cc7.gridwidth = 1;
                cc7.gridheight = 1;
                cc7.fill = GridBagConstraints.NONE;
                cc7.weightx = 0.0;
                cc7.weighty = 0.0;
                cc7.anchor = GridBagConstraints.WEST;
                cc7.insets = new Insets(10, 20, 0, 0);
                gridbag7.setConstraints(showHeadersBox, cc7);

                headerPanel.add(showHeadersBox);

                {
                    JPanel headerStylePanel = new JPanel();
                    GridBagLayout gridbag8 = new GridBagLayout();
                    GridBagConstraints cc8 = new GridBagConstraints();
                    headerStylePanel.setLayout(gridbag8);

                    JLabel label5 = new JLabel(Strings.get(labels[28]));
                    cc8.gridx = 0;
                    cc8.gridy = 0;
                    cc8.gridwidth = 1;
                    cc8.gridheight = 1;
                    cc8.fill = GridBagConstraints.NONE;
                    cc8.weightx = 0.0;
                    cc8.weighty = 0.0;
                    cc8.anchor = GridBagConstraints.WEST;
                    gridbag8.setConstraints(label5, cc8);
                    headerStylePanel.add(label5);

                    // Style strings are localized at build time, and updateFields selects one by
                    // matching the stored headerStyle text, so stored values must equal these
                    // localized items.
                    String[] styles = new String[]{Strings.get(labels[8]), Strings.get(labels[13])};
                    headerStyleBox = new JComboBox(styles);
                    cc8.gridx = 1;
                    cc8.gridy = 0;
                    cc8.gridwidth = 1;
                    cc8.gridheight = 1;
                    cc8.fill = GridBagConstraints.NONE;
                    cc8.weightx = 0.0;
                    cc8.weighty = 0.0;
                    cc8.anchor = GridBagConstraints.WEST;
                    cc8.insets = new Insets(0, 10, 0, 0);
                    gridbag8.setConstraints(headerStyleBox, cc8);
                    headerStylePanel.add(headerStyleBox);

                    JLabel label6 = new JLabel(Strings.get(labels[26]));
                    cc8.gridx = 2;
                    cc8.gridy = 0;
                    cc8.gridwidth = 1;
                    cc8.gridheight = 1;
                    cc8.fill = GridBagConstraints.HORIZONTAL;
                    cc8.weightx = 1.0;
                    cc8.weighty = 1.0;
                    cc8.anchor = GridBagConstraints.NORTH;
                    cc8.insets = new Insets(0, 10, 0, 0);
                    gridbag8.setConstraints(label6, cc8);
                    headerStylePanel.add(label6);

                    cc7.gridx = 2;
                    cc7.gridy = 4;
                    cc7.gridwidth = 1;
                    cc7.gridheight = 1;
                    cc7.fill = GridBagConstraints.NONE;
                    cc7.weightx = 0.0;
                    cc7.weighty = 0.0;
                    cc7.anchor = GridBagConstraints.NORTHWEST;
                    cc7.insets = new Insets(10, 22, 0, 0);
                    gridbag7.setConstraints(headerStylePanel, cc7);

                    headerPanel.add(headerStylePanel);
                }

                autoFitBox = new JCheckBox(Strings.get(labels[9]));
                cc7.gridx = 2;
                cc7.gridy = 3;
                cc7.gridwidth = 1;
                cc7.gridheight = 1;
                cc7.fill = GridBagConstraints.HORIZONTAL;
                cc7.weightx = 1.0;
                cc7.weighty = 0.0;
                cc7.anchor = GridBagConstraints.NORTH;
                cc7.insets = new Insets(10, 20, 0, 0);
                gridbag7.setConstraints(autoFitBox, cc7);

                headerPanel.add(autoFitBox);

                tabPanel.addTab(Strings.get(labels[24]), headerPanel);
            }

            // Outer grid: the tabs take row 0 and the buttons take row 1, filling horizontally.
            c.gridx = 0;
            c.gridy = 0;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.fill = GridBagConstraints.NONE;
            c.weightx = 0.0;
            c.weighty = 0.0;
            c.anchor = GridBagConstraints.WEST;
            gridbag.setConstraints(tabPanel, c);

            contentPanel.add(tabPanel);
        }

        // Four buttons in columns 0 to 3 with equal 7-pixel side insets.
        JPanel buttonPanel = new JPanel();
        {
            GridBagLayout gridbag9 = new GridBagLayout();
            GridBagConstraints cc9 = new GridBagConstraints();
            buttonPanel.setLayout(gridbag9);

            JButton printButton = new JButton(Strings.get(labels[20]));
            cc9.gridx = 0;
            cc9.gridy = 0;
            cc9.gridwidth = 1;
            cc9.gridheight = 1;
            cc9.fill = GridBagConstraints.NONE;
            cc9.weightx = 0.0;
            cc9.weighty = 0.0;
            cc9.anchor = GridBagConstraints.NORTH;
            cc9.insets = new Insets(10, 7, 0, 7);
            gridbag9.setConstraints(printButton, cc9);
            buttonPanel.add(printButton);

            JButton previewButton = new JButton(Strings.get(labels[16]));
            cc9.gridx = 1;
            cc9.gridy = 0;
            cc9.gridwidth = 1;
            cc9.gridheight = 1;
            cc9.fill = GridBagConstraints.NONE;
            cc9.weightx = 0.0;
            cc9.weighty = 0.0;
            cc9.anchor = GridBagConstraints.NORTH;
            cc9.insets = new Insets(10, 7, 0, 7);
            gridbag9.setConstraints(previewButton, cc9);
            buttonPanel.add(previewButton);

            JButton applyButton = new JButton(Strings.get(labels[29]));
            cc9.gridx = 2;
            cc9.gridy = 0;
            cc9.gridwidth = 1;
            cc9.gridheight = 1;
            cc9.fill = GridBagConstraints.NONE;
            cc9.weightx = 0.0;
            cc9.weighty = 0.0;
            cc9.anchor = GridBagConstraints.NORTH;
            cc9.insets = new Insets(10, 7, 0, 7);
            gridbag9.setConstraints(applyButton, cc9);
            buttonPanel.add(applyButton);

            JButton cancelButton = new JButton(Strings.get(labels[17]));
            cc9.gridx = 3;
            cc9.gridy = 0;
            cc9.gridwidth = 1;
            cc9.gridheight = 1;
            cc9.fill = GridBagConstraints.NONE;
            cc9.weightx = 0.0;
            cc9.weighty = 0.0;
            cc9.anchor = GridBagConstraints.NORTH;
            cc9.insets = new Insets(10, 7, 0, 7);
            gridbag9.setConstraints(cancelButton, cc9);
            buttonPanel.add(cancelButton);

            c.gridx = 0;
            c.gridy = 1;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.weightx = 0.0;
            c.weighty = 0.0;
            c.anchor = GridBagConstraints.NORTH;
            gridbag.setConstraints(buttonPanel, c);

            contentPanel.add(buttonPanel);


            // Each action object receives this instance; the static methods ending in Of at the
            // bottom of the class are the package-level way to run the matching private action
            // methods.
            applyButton.addActionListener(new ApplyChangesAction(this));
            cancelButton.addActionListener(new RestoreSettingsAction(this));
            previewButton.addActionListener(new PreviewAction(this));
            printButton.addActionListener(new PrintAction(this));
        }

        // The verifier is built with bounds 1 and 100 and attached only to the percent field. The
        // pages and margin fields have no verifier and are checked only when collectFields parses
        // them.
        RangeVerifier verifier = new RangeVerifier(1, 100);
        percentField.setInputVerifier(verifier);

        // Fills the new widgets from the fields loaded by the constructor; every widget that
        // updateFields touches exists by this point.
        updateFields();
        return contentPanel;
    }

    /**
     * Copies the stored fields into the widgets, converting points to inches and choosing radio
     * buttons from the stored values. It changes no field except normalizing paperIndex, so it can
     * be called repeatedly with the same effect.
     */
    private void updateFields() {
        int mode = Flags.mode;
        if ((paperIndex == null) || (paperIndex.length() == 0)) {
            paperIndex = "";
        }

        // The index is applied only when it is below the item count. A stored index beyond the
        // current paper list leaves the previous selection.
        int paperSize = (int) PrefStore.toNumber(paperIndex);
        if (paperSize < paperSizeBox.getItemCount()) {
            paperSizeBox.setSelectedIndex(paperSize);
        }

        double POINTS_PER_INCH = 72;

        // Worked margins: for paper 612 by 792 points, marginLeft 72 and printableWidth 468, left
        // is 72 / 72 = 1 inch and right is (612 - 468 - 72) / 72 = 1 inch.
        double leftInch = marginLeft / POINTS_PER_INCH;
        double topInch = marginTop / POINTS_PER_INCH;
        // With no stored paper width, the right margin shows 0 instead of the negative result of
        // subtracting from zero. The bottom value is computed the same way without this check.
        double rightInch = (paperWidth == 0) ? 0.0 : (paperWidth - printableWidth - marginLeft) / POINTS_PER_INCH;
        double bottomInch = (paperHeight - printableHeight - marginTop) / POINTS_PER_INCH;

        // Shows at most two decimals and forces none: 0.5 shows as 0.5, 1.0 as 1 and one third as
        // 0.33.
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(0);

        leftMarginField.setText(df.format(leftInch));
        topMarginField.setText(df.format(topInch));
        rightMarginField.setText(df.format(rightInch));
        bottomMarginField.setText(df.format(bottomInch));

        // Landscape is inferred from the stored, already swapped dimensions; equal width and
        // height selects portrait.
        if (paperWidth > paperHeight) {
            landscapeButton.setSelected(true);
            portraitButton.setSelected(false);
            if (mode != 0) {
                portraitButton.setSelected(true);
                landscapeButton.setSelected(false);
            }
        }
        else {
            portraitButton.setSelected(true);
            landscapeButton.setSelected(false);
        }

        // Percent mode is recognised by the localized text that collectFields stores; any other
        // value selects the fit radio.
        boolean scaleToPercent = scaleMode.equals(Strings.get(labels[31]));
        percentRadio.setSelected(scaleToPercent);
        fitRadio.setSelected(!scaleToPercent);

        percentField.setText(Integer.toString(scalePercent));
        // The single pages field shows pagesTall when the stored mode is the tall fit and
        // pagesWide otherwise, with the combo index set to match.
        if (scaleMode.equals(labels[32])) {
            pagesField.setText(Integer.toString(pagesTall));
            fitModeBox.setSelectedIndex(1);
            if (mode != 0) {
                pagesField.setText(Integer.toString(pagesWide));
                fitModeBox.setSelectedIndex(0);
            }
        }
        else {
            pagesField.setText(Integer.toString(pagesWide));
            fitModeBox.setSelectedIndex(0);
        }

        showHeadersBox.setSelected(showHeaders);
        // For this non-editable combo, setSelectedItem keeps the current choice when headerStyle
        // is not among the items.
        headerStyleBox.setSelectedItem(headerStyle);
        autoFitBox.setSelected(autoFit);
    }

    /**
     * Reads the widgets into the fields in five steps. It returns 0 when every number parsed and
     * -1 when any failed. Fields are updated even on -1, but preferences are written only on 0.
     * Unexpected exceptions in a step go to reportError and leave the result unchanged.
     */
    private int collectFields() {
        int mode = Flags.mode;
        int result = 0;
        int paperSize = 0;

        /* Get the selected paper size and set the dimensions. */ {
            try {
                // With a non-empty list, a selected index of -1 makes get throw; the catch logs it
                // and the previous paper dimensions stay. An empty list skips the lookup and also
                // keeps them.
                paperSize = paperSizeBox.getSelectedIndex();
                if (paperSizes.size() > 0) {
                    PaperSize paper = paperSizes.get(paperSize);
                    paperWidth = paper.getWidth();
                    paperHeight = paper.getHeight();
                }
            } catch (Exception ex) {
                reportError(labels[58], labels[49] + ex.getClass().getName() + labels[54] + ex.getMessage());
            }
        }

        /* Get the portrait or landscape setting. */ {
            try {
                // Swap example: a 612 by 792 size with landscape selected becomes 792 by 612. A
                // width of 0 skips the swap and sets portrait.
                if (landscapeButton.isSelected() && (paperWidth > 0)) {
                    double swap = paperWidth;
                    paperWidth = paperHeight;
                    paperHeight = swap;
                    setOrientation(PageFormat.LANDSCAPE);
                    if (mode != 0) {
                        setOrientation(PageFormat.PORTRAIT);
                    }
                }
                else {
                    setOrientation(PageFormat.PORTRAIT);
                }
            } catch (Exception ex) {
                reportError(labels[58], labels[55] + ex.getClass().getName() + labels[54] + ex.getMessage());
            }
        }

        /* Collect the margins and compute the printable width and height. */ {
            String leftStr = null;
            String rightStr = null;
            String topStr = null;
            String bottomStr = null;

            double leftInches = 0.0;
            double topInches = 0.0;
            double rightInches = 0.0;
            double bottomInches = 0.0;

            // All four margins parse in one try, in the order left, right, top, bottom. On the
            // first bad value the remaining ones stay 0.0, a warning is shown and the result
            // becomes -1, yet the margin fields below are still recomputed from these partial
            // numbers.
            try {
                leftStr = leftMarginField.getText();
                rightStr = rightMarginField.getText();
                topStr = topMarginField.getText();
                bottomStr = bottomMarginField.getText();

                try {
                    leftInches = Double.parseDouble(leftStr);
                    rightInches = Double.parseDouble(rightStr);
                    topInches = Double.parseDouble(topStr);
                    bottomInches = Double.parseDouble(bottomStr);
                } catch (NumberFormatException nx) {
                    Logger.showWarning(Strings.get(labels[59]));
                    result = -1;
                }
            }
            catch (Exception ex) {
                reportError(labels[58], labels[48] + ex.getClass().getName() + labels[54] + ex.getMessage());
            }

            try {
                double POINTS_PER_INCH = 72.0;

                marginLeft = leftInches * POINTS_PER_INCH;
                marginTop = topInches * POINTS_PER_INCH;
                // Example: width 612, left 1 inch and right 0.5 inch give 612 - 72 - 36 = 504
                // points. A non-positive paper width yields 0, matching the check in updateFields;
                // the height is computed without it.
                printableWidth = paperWidth <= 0 ? 0.0 : paperWidth - leftInches * POINTS_PER_INCH - rightInches * POINTS_PER_INCH;
                printableHeight = paperHeight - topInches * POINTS_PER_INCH - bottomInches * POINTS_PER_INCH;
            } catch (Exception ex) {
                reportError(labels[58], labels[50] + ex.getClass().getName() + labels[54] + ex.getMessage());
            }
        }

        // The loop serves as a block that break can leave. Percent scaling is tried first, then
        // fit by pages wide when the combo index is 0, and otherwise fit by pages tall, whose
        // branch ends with an unconditional break.
        while (true) /* Collect the page scaling. */ {
            String pagesStr = null;
            // Percent mode stores the localized text that updateFields compares against. A
            // non-integer sets the result to -1 and leaves scalePercent at its old value. Any
            // integer parses here; the bounds 1 and 100 come only from the field's verifier.
            if (percentRadio.isSelected()) {
                try {
                    scaleMode = Strings.get(labels[31]);
                    pagesStr = percentField.getText();
                    try {
                        scalePercent = Integer.parseInt(pagesStr);
                    } catch (NumberFormatException nx) {
                        Logger.showWarning(Strings.get(labels[60]));
                        result = -1;
                    }
                    break;
                } catch (Exception ex) {
                    reportError(labels[58], labels[52] + ex.getClass().getName() + labels[54] + ex.getMessage());
                    if (mode == 0) {
                        break;
                    }
                }
            }

            // Both fit modes read the same pages field, and only the count matching the combo
            // index is updated. The other count keeps its previous value and is still saved.
            pagesStr = pagesField.getText();
            if (fitModeBox.getSelectedIndex() == 0) {
                try {
                    scaleMode = labels[62];
                    try {
                        pagesWide = Integer.parseInt(pagesStr);
                    } catch (NumberFormatException nx) {
                        Logger.showWarning(Strings.get(labels[61]));
                        result = -1;
                    }
                    break;
                } catch (Exception ex) {
                    reportError(labels[58], labels[57] + ex.getClass().getName() + labels[54] + ex.getMessage());
                    if (mode == 0) {
                        break;
                    }
                }
            }

            try {
                scaleMode = labels[32];
                try {
                    pagesTall = Integer.parseInt(pagesStr);
                } catch (NumberFormatException nx) {
                    Logger.showWarning(Strings.get(labels[51]));
                    result = -1;
                }
            } catch (Exception ex) {
                reportError(labels[58], labels[53] + ex.getClass().getName() + labels[54] + ex.getMessage());
            }
            break;
        }

        { /* Collect the header settings. */
            // Header settings involve no parsing, so they never change the result.
            showHeaders = showHeadersBox.isSelected();

            try {
                headerStyle = (String) headerStyleBox.getSelectedItem();
                autoFit = autoFitBox.isSelected();
            } catch (Exception ex) {
                reportError(labels[58], labels[56] + ex.getClass().getName() + labels[54] + ex.getMessage());
            }
        }

        // Writes every setting to preferences only when all numbers parsed. The paper index saved
        // is the combo selection from the first step, which loadSettings reads back as paperIndex.
        // Keys are labels entries, so loadSettings must use the same indexes for each value.
        if (result == 0) {
            PrefStore.setValue(labels[40], scaleMode);
            PrefStore.setValue(labels[38], Integer.toString(scalePercent));
            PrefStore.setValue(labels[42], Integer.toString(pagesWide));
            PrefStore.setValue(labels[44], Integer.toString(pagesTall));
            PrefStore.setValue(labels[47], showHeaders ? "" : "");
            PrefStore.setValue(labels[45], headerStyle);
            PrefStore.setValue(labels[34], autoFit ? "" : "");
            PrefStore.setValue(labels[46], Double.toString(paperWidth));
            PrefStore.setValue(labels[41], Double.toString(paperHeight));
            PrefStore.setValue(labels[43], Double.toString(marginLeft));
            PrefStore.setValue(labels[37], Double.toString(marginTop));
            PrefStore.setValue(labels[35], Double.toString(printableWidth));
            PrefStore.setValue(labels[39], Double.toString(printableHeight));
            PrefStore.setValue(labels[33], Integer.toString(orientation));
            PrefStore.setValue(labels[36], Integer.toString(paperSize));
        }

        return result;
    }

    /**
     * On success the window closes before an open preview is relaid out from page 0, so the
     * preview shows the new settings. On -1 the window stays open, and the warning has already
     * been shown.
     */
    private void applyChanges() {
        int result = collectFields();
        if (result == 0) {
            closeFrame();
            if ((AppMain.previewFrame != null) && AppMain.previewFrame.isVisible()) {
                AppMain.previewFrame.selectPage(0);
                AppMain.previewFrame.layoutPages();
                AppMain.previewFrame.refresh();
                AppMain.previewFrame.setVisible(true);
            }
        }
    }

    /**
     * Copies the snapshot's values into this instance and closes the window. Preferences are not
     * touched, so values already saved by a preview or run in the same session stay saved.
     */
    private void restoreSettings() {
        marginLeft = snapshot.getMarginLeft();
        marginTop = snapshot.getMarginTop();
        printableHeight = snapshot.getPrintableHeight();
        printableWidth = snapshot.getPrintableWidth();

        paperWidth = snapshot.getPaperWidth();
        paperHeight = snapshot.getPaperHeight();
        paperIndex = snapshot.getPaperIndex();

        scaleMode = snapshot.getScaleMode();
        scalePercent = snapshot.getScalePercent();
        pagesWide = snapshot.getPagesWide();
        pagesTall = snapshot.getPagesTall();
        headerStyle = snapshot.getHeaderStyle();
        autoFit = snapshot.getAutoFit();
        showHeaders = snapshot.getShowHeaders();

        closeFrame();
    }

    /**
     * After a successful save, an open preview window is refreshed from page 0; otherwise the main
     * frame is asked to show the preview.
     */
    private void applyAndPreview() {
        int result = collectFields();
        if (result == 0) {
            if ((AppMain.previewFrame != null) && AppMain.previewFrame.isVisible()) {
                AppMain.previewFrame.selectPage(0);
                AppMain.previewFrame.layoutPages();
                AppMain.previewFrame.refresh();
                AppMain.previewFrame.setVisible(true);

                if (Flags.mode == 0) {
                    return;
                }
            }

            AppMain.mainFrame.showPreview();
        }
    }

    /**
     * Starts JobRunner.run only after collectFields has parsed every value and saved the settings.
     */
    private void applyAndRun() {
        int result = collectFields();
        if (result == 0) {
            JobRunner.run();
        }
    }

    /**
     * Reads the paper list and each setting from PrefStore, converting numbers with
     * PrefStore.toNumber. Keys must match the labels indexes that collectFields writes; for
     * example, labels[46] holds the paper width in both methods.
     */
    private void loadSettings() {
        paperSizes = loadPaperSizes();
        this.paperIndex = PrefStore.getValue(labels[36]);
        this.paperWidth = PrefStore.toNumber(PrefStore.getValue(labels[46]));
        this.paperHeight = PrefStore.toNumber(PrefStore.getValue(labels[41]));
        this.marginLeft = PrefStore.toNumber(PrefStore.getValue(labels[43]));
        this.marginTop = PrefStore.toNumber(PrefStore.getValue(labels[37]));
        this.printableWidth = PrefStore.toNumber(PrefStore.getValue(labels[35]));
        this.printableHeight = PrefStore.toNumber(PrefStore.getValue(labels[39]));
        this.scaleMode = PrefStore.getValue(labels[40]);
        this.scalePercent = (int) PrefStore.toNumber(PrefStore.getValue(labels[38]));
        this.pagesWide = (int) PrefStore.toNumber(PrefStore.getValue(labels[42]));
        this.pagesTall = (int) PrefStore.toNumber(PrefStore.getValue(labels[44]));
        this.headerStyle = PrefStore.getValue(labels[45]);
        this.autoFit = PrefStore.getValue(labels[34]).equals("");
        this.showHeaders = PrefStore.getValue(labels[47]).equals("");
        this.orientation = (int) PrefStore.toNumber(PrefStore.getValue(labels[33]));
    }

    /**
     * Package-level entry points that forward to the private action methods, so code elsewhere in
     * the package can run them on a given instance.
     */
    static void applyChangesOf(PageSetupDialog obj) {
        obj.applyChanges();
    }

    static void restoreSettingsOf(PageSetupDialog obj) {
        obj.restoreSettings();
    }

    static void applyAndPreviewOf(PageSetupDialog obj) {
        obj.applyAndPreview();
    }

    static void applyAndRunOf(PageSetupDialog obj) {
        obj.applyAndRun();
    }

    // First decoding stage: a value of a single character gets its own mask.
    private static char[] toXorChars(String val) {
        // Only a value of exactly one character changes; any other length, zero included, returns
        // the array untouched. The do-while body runs once: a length other than 1 returns at once,
        // and length 1 fails the loop condition and falls through.
        char[] chars = val.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        // This mask is applied before decodeString's rotating key, so a one-character value is
        // XORed twice in all.
        chars[0] ^= 0x65;
        return chars;
    }

    // Second decoding stage: every character is XORed with a five-value rotating key.
    private static String decodeString(char[] t) {
        // The key is chosen by position, with index i using key number i % 5; index 7, for
        // example, gives 7 % 5 = 2 and key 104. XOR is its own inverse, so running the same pass
        // twice returns the input.
        int i = 0;
        while (i < t.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 51;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 93;
                    break;
                default:
                    key = 101;
                    break;
            }
            // Changes the array in place; the array from toXorChars is consumed by this call.
            t[i] = (char) (t[i] ^ key);
            i++;
        }
        // intern returns the pooled instance, so equal decoded values share one String object.
        return new String(t).intern();
    }
}
