/*
 * A form panel that switches among four layouts built from one shared set of static rows, fields
 * and buttons. Mode 0 offers three radio buttons for picking an entry type, and modes 1, 2 and 3
 * show the input rows for that type. showMode clears and rebuilds everything on each call, so the
 * constructor must run first to set instance and create the rows and buttons. Clicks reach
 * actionPerformed: submitting in mode 0 switches to the chosen mode, and submitting in other modes
 * calls submitForm, which fills an EntryRecord, validates it against the owner and returns to mode
 * 0 on success. When the static enabled flag is true, the mode switches fall through, so later
 * layouts and record fields are processed too.
 */
package com.brabeza.chart;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import com.brabeza.Account;
import com.brabeza.Currency;
import com.brabeza.DurationValue;

public class EntryPanel extends FormPanel implements ActionListener {
    /**
     * Each entry is run through xorChars and then decodeString when the class loads. The class
     * reads them by index for labels, a preference key, log and warning text and the help file
     * name.
     */
    private static final String[] strings = new String[]{decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars(""))};
    public static int precision = 2;
    /**
     * These command texts are localized once in the static block. actionPerformed matches button
     * action commands against them by equality, so the buttons and radios must be created with
     * these same strings.
     */
    private static final String addTypeCommand;
    private static final String updateTypeCommand;
    private static final String deleteTypeCommand;
    private static final String newCommand;
    private static final String submitCommand;
    private static final String helpCommand;
    private static final String optionA;
    private static final String optionB;
    private static final String optionC;
    private static final String optionD;
    private static final String optionE;
    private static final String cancelText;
    private static final String closeText;
    /**
     * Holds five localized choices in fixed order. submitForm passes the combo box's selected
     * index to Currency.getInstance, so this order decides which unit each index maps to.
     */
    private static Vector<String> optionList;
    /**
     * Points to the most recently constructed panel, and every static method draws into it. A call
     * to showMode before any constructor has run would throw NullPointerException on instance.
     */
    private static EntryPanel instance;
    private static FormPanel searchPanel = null;
    private static FormPanel addPanel = null;
    private static FormPanel updatePanel = null;
    private static FormPanel deletePanel = null;
    private static FormPanel buttonPanel = null;
    /**
     * Each build method replaces this group, so it only holds the radio buttons of the layout
     * built last. submitForm and actionPerformed read its selection.
     */
    private static ButtonGroup modeGroup = null;
    private static JButton submitButton;
    private static JButton resetButton;
    private static JButton helpButton;
    private static JButton cancelButton;
    private static Account owner;
    /**
     * 0 is type selection; 1, 2 and 3 are the entry layouts. The static block sets 1, but
     * initComponents sets 0 before the first refresh, so a new panel opens in mode 0.
     */
    private static int mode;
    private static Dimension fieldSize;
    private static FormPanel dateRow;
    private static FormPanel typeRow;
    private static FormPanel amountRow;
    private static FormPanel secondAmountRow;
    private static FormPanel buttonRow;
    private static FormPanel titleRow;
    private static InputField dateField;
    private static InputField secondDateField;
    private static AmountField amountField;
    private static AmountField secondAmountField;
    private static JComboBox optionCombo;
    private static JLabel currentLabel;
    private static JLabel todayLabel;
    private static final Dimension labelSize;
    private static final Dimension buttonSize;
    private static final Dimension spacerSize;
    /**
     * When true, the switches in showMode, submitForm and actionPerformed continue from the chosen
     * case into the following ones. It defaults to false.
     */
    public static boolean enabled;

    static {
        addTypeCommand = Strings.localize(decodeString(xorChars("")));
        updateTypeCommand = Strings.localize(decodeString(xorChars("")));
        deleteTypeCommand = Strings.localize(decodeString(xorChars("")));
        newCommand = Strings.localize(decodeString(xorChars("")));
        submitCommand = Strings.localize(decodeString(xorChars("")));
        helpCommand = Strings.localize(decodeString(xorChars("")));
        optionA = Strings.localize(decodeString(xorChars("")));
        optionB = Strings.localize(decodeString(xorChars("")));
        optionC = Strings.localize(decodeString(xorChars("")));
        optionD = Strings.localize(decodeString(xorChars("")));
        optionE = Strings.localize(decodeString(xorChars("")));
        cancelText = Strings.localize(decodeString(xorChars("")));
        closeText = Strings.localize(decodeString(xorChars("")));
        optionList = new Vector<String>();
        optionList.add(optionA);
        optionList.add(optionB);
        optionList.add(optionC);
        optionList.add(optionD);
        optionList.add(optionE);
        instance = null;
        mode = 1;
        fieldSize = new Dimension(680, 22);
        dateRow = null;
        typeRow = null;
        amountRow = null;
        secondAmountRow = null;
        buttonRow = null;
        titleRow = null;
        dateField = null;
        secondDateField = null;
        amountField = null;
        secondAmountField = null;
        // Starting with an empty combo box lets clearInputs check the item count before any layout
        // has built the real one.
        optionCombo = new JComboBox();
        currentLabel = null;
        todayLabel = null;
        // Label and button widths are scaled by AppUtils.scaleBy from bases of 180 and 60. Heights
        // stay at 22 pixels, and fieldSize is not scaled.
        labelSize = new Dimension((int) AppUtils.scaleBy(180.0F), 22);
        buttonSize = new Dimension((int) AppUtils.scaleBy(60.0F), 22);
        spacerSize = new Dimension(0, 3);
    }

    /**
     * searchPanel gets a fixed width of 1000 and the given height; the other three sub-panels
     * reuse size. instance and both date fields must be set before initComponents, whose refresh
     * ends in showMode drawing into instance.
     */
    public EntryPanel(Dimension size, int align, int spacing) {
        super(size, align, spacing);
        searchPanel = new FormPanel(new Dimension(1000, (int) size.getHeight()), align, spacing);
        addPanel = new FormPanel(size, align, spacing);
        updatePanel = new FormPanel(size, align, spacing);
        deletePanel = new FormPanel(size, align, spacing);
        instance = this;
        dateField = new InputField(this, null);
        secondDateField = new InputField(this, null);
        this.initComponents();
    }

    /**
     * All buttons are created before refresh, because showMode calls resetStatus, which uses
     * cancelButton, and layoutButtons, which adds reset, help and submit. Setting mode to 0 here
     * makes the first layout the type selection.
     */
    private void initComponents() {
        dateRow = new FormPanel(fieldSize, 0);
        typeRow = new FormPanel(fieldSize, 0);
        amountRow = new FormPanel(fieldSize, 0);
        secondAmountRow = new FormPanel(fieldSize, 0);
        buttonRow = new FormPanel(fieldSize, 0);
        titleRow = new FormPanel(fieldSize, 0);
        submitButton = AppUtils.createButton(submitCommand, this);
        buttonPanel = new FormPanel(fieldSize, 0);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        cancelButton = new JButton(new CancelAction(this, cancelText));
        helpButton = AppUtils.createButton(helpCommand, this);
        resetButton = AppUtils.createButton(newCommand, this);
        mode = 0;
        refresh();
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(helpButton);
    }

    /**
     * Puts the default date pattern, lower-cased, between strings[1] and strings[0]. For example,
     * a pattern dd/MM/yyyy appears as dd/mm/yyyy.
     */
    private static String getPatternHint() {
        return strings[1] + DateFormats.defaultFormatter().toPattern().toLowerCase() + strings[0];
    }

    private static void refresh() {
        showMode(mode);
    }

    /**
     * Takes a copy of enabled, hides and empties the panel and every shared row, then adds the
     * layout for newMode and the button bar before showing it again. currentLabel and todayLabel
     * are created anew on each call.
     */
    public static void showMode(int newMode) {
        boolean cascade = enabled;
        mode = newMode;
        instance.setVisible(false);
        instance.removeAll();
        String hint = getPatternHint();
        currentLabel = new JLabel(hint);
        todayLabel = new JLabel(hint);
        titleRow.removeAll();
        dateRow.removeAll();
        typeRow.removeAll();
        amountRow.removeAll();
        secondAmountRow.removeAll();
        buttonRow.removeAll();
        resetStatus();
        // Without enabled, only the requested layout is built. With it, mode 1 for example builds
        // the add, update and delete layouts in turn. Each one re-adds the same shared rows, and a
        // Swing component has only one parent, so only the last container keeps them.
        switch (newMode) {
            case 0:
                buildSearchPanel();
                if (!cascade) {
                    break;
                }
            case 1:
                buildAddPanel();
                if (!cascade) {
                    break;
                }
            case 2:
                buildUpdatePanel();
                if (!cascade) {
                    break;
                }
            case 3:
                buildDeletePanel();
        }

        // layoutButtons reads mode, which was set above, to decide whether the reset button is
        // shown.
        layoutButtons();
        instance.add(buttonPanel);
        instance.setVisible(true);
    }

    /**
     * Non-lenient parsing rejects out-of-range values such as month 13 instead of rolling them
     * over. DateFormat.parse(String) may stop before the end of the text, so trailing characters
     * after a valid date are accepted. Null, empty or unparsable text logs the same error and
     * returns null, and callers respond by refocusing the field.
     */
    private Date parseDate(String dateStr) {
        if (null != dateStr && dateStr.length() != 0) {
            SimpleDateFormat dateFormat = DateFormats.defaultFormatter();
            dateFormat.setLenient(false);

            try {
                return dateFormat.parse(dateStr);
            } catch (ParseException ex) {
                Logger.logError(Strings.localize(strings[19]));
                return null;
            }
        } else {
            Logger.logError(Strings.localize(strings[19]));
            return null;
        }
    }

    /**
     * Restores the cancel label and clears the status bar. submitForm copies the status bar text
     * into the record's comment before it calls this.
     */
    private static void resetStatus() {
        cancelButton.setText(cancelText);
        StatusBar.setText("");
    }

    /**
     * Logs at level 20 and opens settings page 3 when the stored preference still equals its
     * default or is empty.
     */
    public static void checkExpiry() {
        String value = PrefStore.getValue(strings[18]);
        if (value.equals(PrefStore.defaultValue(strings[18])) || value.equals("")) {
            Logger.log(20, strings[17]);
            SettingsDialog.showDialog(AppMain.mainFrame, 3);
        }

    }

    /**
     * The title row shows the user's name in bold and the type prompt in italic. The three type
     * radios are spread over the type, amount and second-amount rows. Their group is what
     * actionPerformed reads in mode 0, and the submit button is relabelled with strings[3].
     */
    private static void buildSearchPanel() {
        searchPanel.removeAll();
        titleRow.addLabel(Strings.localize(strings[2]));
        titleRow.addFiller();
        Font font = titleRow.getFont();
        Font newFont = new Font(font.getName(), Font.BOLD, font.getSize());
        StyledLabel ownerLabel = new StyledLabel(AppMain.getUser().getName(), labelSize, newFont);
        titleRow.addStyledLabel(ownerLabel);
        newFont = new Font(font.getName(), Font.ITALIC, font.getSize());
        StyledLabel typeLabel = new StyledLabel(Strings.localize(strings[4]), labelSize, newFont);
        dateRow.addStyledLabel(typeLabel);
        JRadioButton addTypeRadio = typeRow.addRadioButton(addTypeCommand, false);
        JRadioButton updateTypeRadio = amountRow.addRadioButton(updateTypeCommand, false);
        JRadioButton deleteTypeRadio = secondAmountRow.addRadioButton(deleteTypeCommand, false);
        modeGroup = new ButtonGroup();
        modeGroup.add(addTypeRadio);
        modeGroup.add(updateTypeRadio);
        modeGroup.add(deleteTypeRadio);
        searchPanel.setLayout(new BoxLayout(searchPanel, BoxLayout.Y_AXIS));
        searchPanel.add(titleRow);
        searchPanel.add(dateRow);
        searchPanel.add(typeRow);
        searchPanel.add(amountRow);
        searchPanel.add(secondAmountRow);
        submitButton.setText(Strings.localize(strings[3]));
        buttonPanel.add(resetButton);
        instance.add(searchPanel);
    }

    /**
     * Amount accepts 0 to 32767 in a field of width 3, and the unit combo starts at optionB.
     * secondAmountField is a plain AmountField of width 6, and submitForm parses it as an end
     * date. The strings[15] radio picks the amount path in submitForm, and the strings[14] radio
     * picks the end-date path.
     */
    private static void buildAddPanel() {
        dateRow.addLabel(Strings.localize(strings[16]));
        dateRow.add(AppUtils.defaultHorizontalGap());
        dateRow.add(dateField);
        dateRow.add(AppUtils.defaultHorizontalGap());
        dateRow.addLabel(getPatternHint());
        typeRow.addLabel(Strings.localize(strings[4]));
        JRadioButton amountRadio = amountRow.addRadioButton(Strings.localize(strings[15]), false);
        amountRow.add(AppUtils.defaultHorizontalGap());
        amountField = amountRow.addNumberField("", 0, 32767, 3);
        amountRow.add(AppUtils.defaultHorizontalGap());
        optionCombo = amountRow.addComboBox(optionList, optionB);
        JRadioButton timeRadio = secondAmountRow.addRadioButton(Strings.localize(strings[14]), false);
        secondAmountField = new AmountField("", 6);
        secondAmountRow.add(AppUtils.defaultHorizontalGap());
        secondAmountRow.add(secondAmountField);
        secondAmountRow.add(AppUtils.defaultHorizontalGap());
        secondAmountRow.add(todayLabel);
        modeGroup = new ButtonGroup();
        modeGroup.add(amountRadio);
        modeGroup.add(timeRadio);
        buttonRow.add(cancelButton);
        addPanel.add(dateRow);
        addPanel.add(typeRow);
        addPanel.add(amountRow);
        addPanel.add(secondAmountRow);
        addPanel.add(Box.createRigidArea(spacerSize));
        addPanel.add(buttonRow);
        submitButton.setText(submitCommand);
        buttonPanel.remove(resetButton);
        instance.add(addPanel);
    }

    /**
     * The count field is limited to 0 to 100, and the second field to 0 to 32767. The strings[10]
     * radio sends submitForm down the count path; otherwise it reads the amount and the unit.
     */
    private static void buildUpdatePanel() {
        dateRow.addLabel(Strings.localize(strings[5]));
        dateRow.add(AppUtils.defaultHorizontalGap());
        dateRow.add(dateField);
        dateRow.add(AppUtils.defaultHorizontalGap());
        dateRow.add(currentLabel);
        typeRow.addLabel(Strings.localize(strings[4]));
        JRadioButton amountRadio = amountRow.addRadioButton(Strings.localize(strings[10]), false);
        amountRow.add(AppUtils.defaultHorizontalGap());
        amountField = amountRow.addNumberField("", 0, 100, 10);
        amountRow.add(AppUtils.defaultHorizontalGap());
        amountRow.addLabel(Strings.localize(strings[6]));
        JRadioButton timeRadio = secondAmountRow.addRadioButton(Strings.localize(strings[8]), false);
        secondAmountRow.add(AppUtils.defaultHorizontalGap());
        secondAmountField = secondAmountRow.addNumberField("", 0, 32767, 10);
        secondAmountRow.add(AppUtils.defaultHorizontalGap());
        secondAmountRow.addLabel(Strings.localize(strings[7]));
        secondAmountRow.add(AppUtils.defaultHorizontalGap());
        optionCombo = secondAmountRow.addComboBox(optionList, optionB);
        secondAmountRow.add(AppUtils.defaultHorizontalGap());
        secondAmountRow.addLabel(Strings.localize(strings[9]));
        modeGroup = new ButtonGroup();
        modeGroup.add(amountRadio);
        modeGroup.add(timeRadio);
        buttonRow.add(cancelButton);
        updatePanel.add(dateRow);
        updatePanel.add(typeRow);
        updatePanel.add(amountRow);
        updatePanel.add(secondAmountRow);
        updatePanel.add(Box.createRigidArea(spacerSize));
        updatePanel.add(buttonRow);
        submitButton.setText(submitCommand);
        buttonPanel.add(resetButton);
        instance.add(updatePanel);
    }

    /**
     * The strings[12] radio makes submitForm read secondDateField as an until date; otherwise it
     * reads secondAmountField and the unit combo as a limit.
     */
    private static void buildDeletePanel() {
        dateRow.addLabel(Strings.localize(strings[5]));
        dateRow.add(AppUtils.defaultHorizontalGap());
        dateRow.add(dateField);
        dateRow.add(AppUtils.defaultHorizontalGap());
        dateRow.add(currentLabel);
        typeRow.addLabel(Strings.localize(strings[4]));
        JRadioButton secondDateRadio = amountRow.addRadioButton(Strings.localize(strings[12]), false);
        amountRow.add(AppUtils.defaultHorizontalGap());
        amountRow.add(secondDateField);
        amountRow.add(AppUtils.defaultHorizontalGap());
        amountRow.add(todayLabel);
        JRadioButton optionRadio = secondAmountRow.addRadioButton(Strings.localize(strings[13]), false);
        secondAmountRow.add(AppUtils.defaultHorizontalGap());
        secondAmountField = secondAmountRow.addNumberField("", 0, 32767, 10);
        secondAmountRow.add(AppUtils.defaultHorizontalGap());
        optionCombo = secondAmountRow.addComboBox(optionList, optionB);
        modeGroup = new ButtonGroup();
        modeGroup.add(secondDateRadio);
        modeGroup.add(optionRadio);
        buttonRow.add(cancelButton);
        deletePanel.add(dateRow);
        deletePanel.add(typeRow);
        deletePanel.add(amountRow);
        deletePanel.add(secondAmountRow);
        deletePanel.add(Box.createRigidArea(spacerSize));
        deletePanel.add(buttonRow);
        submitButton.setText(submitCommand);
        buttonPanel.add(resetButton);
        instance.add(deletePanel);
    }

    /**
     * Inputs are cleared before the rebuild, so mode 0 opens with empty fields. showMode(0), used
     * by the new command, does not clear them.
     */
    public static void resetToSearch() {
        mode = 0;
        clearInputs();
        refresh();
    }

    public static void setOwner(Account a) {
        owner = a;
    }

    /**
     * Each field is null-checked because none may have been built yet. The combo box is reset to
     * its first item, not to the optionB default used by the build methods.
     */
    private static void clearInputs() {
        if (null != dateField) {
            dateField.setText("");
        }

        if (null != secondDateField) {
            secondDateField.setText("");
        }

        if (null != amountField) {
            amountField.setText("");
        }

        if (null != secondAmountField) {
            secondAmountField.setText("");
        }

        if (null != optionCombo && optionCombo.getItemCount() > 0) {
            optionCombo.setSelectedIndex(0);
        }
    }

    /**
     * The date is parsed first, but the selection is checked first. No selected radio gives a
     * warning, a null action command fails silently, and a bad date refocuses the date field.
     * Every failure returns false and leaves the form in place.
     */
    private boolean submitForm() {
        boolean cascade = enabled;
        EntryRecord record = new EntryRecord();
        record.setAccount(owner);
        Date date = parseDate(dateField.getText());
        ButtonModel selection = modeGroup.getSelection();
        if (null == selection) {
            Logger.showWarning(strings[23]);
            return false;
        }
        String buttonChoice = selection.getActionCommand();
        if (null == buttonChoice) {
            return false;
        }
        if (null == date) {
            dateField.requestFocusInWindow();
            return false;
        }

        record.setComment(StatusBar.getText());
        Currency unit;
        String text;
        double amount;
        // Mode 1 with the amount radio parses the field as an int; for example, "5" with combo
        // index 1 gives a DurationValue of 5 in Currency.getInstance(1). The other radio instead
        // parses secondAmountField as an end date. Integer.parseInt and Double.parseDouble throw
        // NumberFormatException on non-numeric text; only emptiness is checked here.
        switch (mode) {
            case 1:
                record.setDate(date);
                if (buttonChoice.equals(Strings.localize(strings[15]))) {
                    unit = Currency.getInstance(optionCombo.getSelectedIndex());
                    text = amountField.getText();
                    if (text.length() == 0) {
                        Logger.showWarning(strings[21]);
                        amountField.requestFocusInWindow();
                        return false;
                    }

                    amount = Integer.parseInt(text);
                    record.setDuration(new DurationValue(amount, unit, AppMain.getUser()));
                    if (!cascade) {
                        break;
                    }
                }

                date = parseDate(secondAmountField.getText());
                if (null == date) {
                    secondAmountField.requestFocusInWindow();
                    return false;
                }

                record.setEndDate(date);
                if (!cascade) {
                    break;
                }
            // Mode 2 with the count radio stores the count, for example 5. Otherwise text such as
            // "2.5" becomes an amount of 2.5 in the selected unit. Both paths set the target date
            // to the parsed date.
            case 2:
                record.setTargetDate(date);
                if (buttonChoice.equals(Strings.localize(strings[10]))) {
                    text = amountField.getText();
                    if (text.length() == 0) {
                        Logger.showWarning(strings[20]);
                        amountField.requestFocusInWindow();
                        return false;
                    }

                    record.setCount(Integer.parseInt(text));
                    if (!cascade) {
                        break;
                    }
                }

                unit = Currency.getInstance(optionCombo.getSelectedIndex());
                text = secondAmountField.getText();
                if (text.length() == 0) {
                    Logger.showWarning(strings[21]);
                    secondAmountField.requestFocusInWindow();
                    return false;
                }

                amount = Double.parseDouble(text);
                record.setAmount(new DurationValue(amount, unit, AppMain.getUser()));
                if (!cascade) {
                    break;
                }
            // Mode 3 stores either an until date from secondDateField or a limit in the selected
            // unit, depending on whether the strings[12] radio is chosen.
            case 3:
                record.setTargetDate(date);
                if (buttonChoice.equals(Strings.localize(strings[12]))) {
                    Date untilDate = parseDate(secondDateField.getText());
                    if (null == untilDate) {
                        secondDateField.requestFocusInWindow();
                        return false;
                    }

                    record.setUntilDate(untilDate);
                    if (!cascade) {
                        break;
                    }
                }

                unit = Currency.getInstance(optionCombo.getSelectedIndex());
                text = secondAmountField.getText();
                if (text.length() == 0) {
                    Logger.showWarning(strings[22]);
                    secondAmountField.requestFocusInWindow();
                    return false;
                }

                amount = Double.parseDouble(text);
                record.setLimit(new DurationValue(amount, unit, AppMain.getUser()));
                break;
            default:
                break;
        }

        // Only the first validation message is shown; any others are dropped.
        ArrayList<String> messages = record.validate(owner);
        if (!messages.isEmpty()) {
            Logger.showMessage(10, messages.get(0));
            return false;
        }

        // On success the record's description is shown with a prefix, and the status bar is
        // cleared.
        Logger.showMessage(10, Strings.localize(strings[24]) + " " + record.describe());
        resetStatus();
        return true;
    }

    /**
     * AppMain.beginAction is matched by exactly one endAction on each normal return path. The copy
     * of enabled also controls whether a handled command falls on to the later command checks.
     */
    public void actionPerformed(ActionEvent e) {
        boolean cascade = enabled;
        AppMain.beginAction();
        String cmd = e.getActionCommand();
        if (cmd.equals(submitCommand)) {
            submitBlock:
            {
                // In mode 0 a click only changes the layout. For example, choosing the update
                // radio sets mode 2 and refresh shows that form, and with no radio selected
                // nothing happens. In modes 1 to 3 the switch falls out to submitForm, and success
                // returns to mode 0 with cleared inputs.
                switch (mode) {
                    case 0:
                        ButtonModel group = modeGroup.getSelection();
                        if (null != group) {
                            String buttonCommand = group.getActionCommand();
                            modeBlock:
                            {
                                if (buttonCommand.equals(addTypeCommand)) {
                                    mode = 1;
                                    if (!cascade) {
                                        break modeBlock;
                                    }
                                }

                                if (buttonCommand.equals(updateTypeCommand)) {
                                    mode = 2;
                                    if (!cascade) {
                                        break modeBlock;
                                    }
                                }

                                if (!buttonCommand.equals(deleteTypeCommand)) {
                                    break submitBlock;
                                }

                                mode = 3;
                            }

                            refresh();
                            if (cascade) {
                                break;
                            }
                        }
                        break submitBlock;
                    default:
                        break;
                }

                if (submitForm()) {
                    resetToSearch();
                }
            }

            if (!cascade) {
                AppMain.endAction();
                return;
            }
        }

        // Returns to type selection without clearing the inputs.
        if (cmd.equals(newCommand)) {
            showMode(0);
            if (!cascade) {
                AppMain.endAction();
                return;
            }
        }

        // The help file path is the locale directory followed by strings[11].
        if (cmd.equals(helpCommand)) {
            AppUtils.openFile(AppUtils.getLocaleDir() + strings[11]);
        }

        AppMain.endAction();
    }

    /**
     * The leading glue pushes the buttons to the right. The order is reset (modes 1 to 3 only),
     * help, then submit, with 10-pixel gaps between them.
     */
    private static void layoutButtons() {
        buttonPanel.removeAll();
        buttonPanel.add(Box.createHorizontalGlue());
        switch (mode) {
            case 0:
                break;
            case 1:
            case 2:
            case 3:
                buttonPanel.add(resetButton);
                buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
                break;
            default:
                break;
        }

        buttonPanel.add(helpButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(submitButton);
    }

    /**
     * Switches the cancel button between its close and cancel labels; resetStatus always puts back
     * the cancel label.
     */
    static void setCancelText(boolean closePressed) {
        cancelButton.setText(closePressed ? closeText : cancelText);
    }

    static Dimension getButtonSize() {
        return buttonSize;
    }

    // Single-character strings get their first character XORed with a fixed key
    private static char[] xorChars(String str) {
        char[] charArray = str.toCharArray();
        int length;
        // The loop body runs once: every length except 1, including 0, returns the array
        // unchanged.
        do {
            length = charArray.length;
            if (length != 1) {
                return charArray;
            }
        } while (length == 0);

        charArray[0] ^= 0x63;
        return charArray;
    }

    // XORs every character with a key chosen by its position modulo 5
    private static String decodeString(char[] arr) {
        // The array is changed in place. For example, index 7 uses 7 % 5 = 2, which gives key 6.
        // Interning makes equal results share one String instance.
        int length = arr.length;
        int index = 0;
        while (index < length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 6;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 99;
                    break;
            }

            arr[index] = (char) (arr[index] ^ key);
            index++;
        }

        return new String(arr).intern();
    }
}
