/*
 * Edits the chart preferences in a modal, fixed-size dialog with four pages picked from a list:
 * general, style, date and user. Values flow from PrefStore into static fields in loadSettings,
 * from those fields into the widgets in updateControls, and back from the widgets through the
 * fields into PrefStore in storeSettings when save is pressed. One dialog instance is built on
 * first use and then reused, and every widget and value lives in a static field shared with the
 * static helpers. Several switches and labelled blocks also branch on PrefStore.breakFlag, which
 * actionPerformed may increment.
 */
package com.brabeza.chart;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.brabeza.Config;
import com.brabeza.DateSettings;

/**
 * Acts as its own listener for the three buttons, the lock check box and the page list, so
 * actionPerformed tells the sources apart by action command rather than by reference.
 */
public class SettingsDialog extends JDialog
		implements ActionListener, ListSelectionListener
{
	/**
	 * The single dialog, created by the first showDialog call and kept afterwards; later calls
	 * only refresh its controls.
	 */
	static private SettingsDialog instance;
	/**
	 * Holds the four page names; its selection index is kept equal to currentPageIndex by
	 * selectPage and drives page changes through valueChanged.
	 */
	static private JList pageList;
	// 0 while the dialog is open, 1 after saving, 2 after cancelling
	static public int result = 2;
	/**
	 * Button labels double as action commands, because createButton sets each button's command to
	 * its label and actionPerformed compares against these same constants.
	 */
	static private final String CANCEL_LABEL = Strings.localize(decode(maskChars("")));
	static private final String SAVE_LABEL = Strings.localize(decode(maskChars("")));
	static private final String RESET_LABEL = Strings.localize(decode(maskChars("")));
	/**
	 * Descriptions shown beside the style icon for the second to fourth styles; the first style
	 * gets an empty description in createStylePage.
	 */
	static private final String SECOND_STYLE_TEXT = Strings.localize(decode(maskChars("")));
	static private final String THIRD_STYLE_TEXT = Strings.localize(decode(maskChars("")));
	static private final String FOURTH_STYLE_TEXT = Strings.localize(decode(maskChars("")));
	/**
	 * The page panel now in the content pane; selectPage removes it before adding the next one, so
	 * only one page is shown at a time.
	 */
	static private JPanel currentPage = null;
	/**
	 * labelColumn and fieldColumn hold the user page's labels and input fields side by side inside
	 * columnsRow; updatePasswordRow adds and removes the password row in these two columns.
	 */
	static private FormPanel generalPage = null, stylePage = null, datePage = null,
			userPage = null, labelColumn = null, fieldColumn = null,
			columnsRow = null;
	/**
	 * Index of the shown page, 0 to 3; the reset choice that resets a single page uses it.
	 */
	static private int currentPageIndex = 0;
	static private AmountField firstModeField = null;
	static private JRadioButton firstModeRadio = null, secondModeRadio = null;
	static private AmountField secondModeField = null;
	static private JComboBox unitCombo = null;
	static private ButtonGroup modeGroup = null;
	static private JCheckBox extraCheckBox = null;
	static private JComboBox generalOptionCombo = null;
	static private JCheckBox toggleCheckBox = null;
	static private JLabel styleLabel = null;
	static private JRadioButton firstStyleRadio = null, secondStyleRadio = null,
			thirdStyleRadio = null, fourthStyleRadio = null;
	static private ButtonGroup styleGroup = null;
	static private JComboBox separatorCombo = null, dateFormatCombo = null;
	static private JRadioButton firstOrderRadio = null, secondOrderRadio = null,
			thirdOrderRadio = null;
	static private ButtonGroup dateOrderGroup = null;
	static private JCheckBox useDocumentDateCheckBox = null, lockStyleCheckBox = null,
			styleOptionCheckBox = null;
	static private TextInputField firstUserField = null, secondUserField = null,
			thirdUserField = null;
	static private JPasswordField passwordField = null;
	static private JCheckBox passwordCheckBox = null;
	static private JLabel passwordLabel = null;
	static private Dimension fieldSize = new Dimension(180, 20);
	/**
	 * Cached copies of the stored preferences: loadSettings fills them, updateControls shows them,
	 * and storeSettings refills them from the widgets before writing them back.
	 */
	static private String mode = "";
	static private int firstModeValue = 0, firstUnitValue = 0, secondUnitValue = 0;
	static private String generalOption = "";
	static private boolean toggleOption = false, extraOption = false;
	static private String style = "";
	static private boolean lockStyle = false, styleOption = true;
	static private String dateFormat = "", dateOrder = "", dateSeparator = "";
	static private boolean useDocumentDate = true;
	static private String firstUserValue = "", secondUserValue = "",
			thirdUserValue = "", password = "";
	/**
	 * Set when the dialog is opened on the user page (index 3); while it is true, saving refuses
	 * short user entries. Cancel, a successful save and reset clear it.
	 */
	static private boolean requireUserData = false;
	/**
	 * Labels of the three date order radios; storeSettings maps the selected label to a stored
	 * order key, and loadSettings maps the configured order to one of these labels for the pattern
	 * lookup.
	 */
	static private final String FIRST_ORDER_LABEL = Strings.localize(decode(maskChars("")));
	static private final String SECOND_ORDER_LABEL = Strings.localize(decode(maskChars("")));
	static private final String THIRD_ORDER_LABEL = Strings.localize(decode(maskChars("")));
	// preference keys and texts used by the dialog
	static private final String[] TEXTS = { decode(maskChars("")),
			decode(maskChars("")),
			decode(maskChars("")),
			decode(maskChars("")),
			decode(maskChars("")),
			decode(maskChars("")), decode(maskChars("")),
			decode(maskChars("")),
			decode(maskChars("")),
			decode(maskChars("")),
			decode(maskChars("")),
			decode(maskChars("")),
			decode(maskChars("")),
			decode(maskChars("")), decode(maskChars("")),
			decode(maskChars("")), decode(maskChars("")), decode(maskChars("")),
			decode(maskChars("")), decode(maskChars("")), decode(maskChars("")),
			decode(maskChars("")), decode(maskChars("")),
			decode(maskChars("")), decode(maskChars("")), decode(maskChars("")),
			decode(maskChars("")), decode(maskChars("")), decode(maskChars("")),
			decode(maskChars("")), decode(maskChars("")),
			decode(maskChars("")), decode(maskChars("")),
			decode(maskChars("")), decode(maskChars("")), decode(maskChars("")),
			decode(maskChars("")), decode(maskChars("")),
			decode(maskChars("")), decode(maskChars("")),
			decode(maskChars("")), decode(maskChars("")), decode(maskChars("")),
			decode(maskChars("")), decode(maskChars("")),
			decode(maskChars("")), decode(maskChars("")),
			decode(maskChars("")), decode(maskChars("")),
			decode(maskChars("")), decode(maskChars("")),
			decode(maskChars("")), decode(maskChars("")),
			decode(maskChars("")), decode(maskChars("")),
			decode(maskChars("")), decode(maskChars("")),
			decode(maskChars("")), decode(maskChars("")),
			decode(maskChars("")),
			decode(maskChars("")), decode(maskChars("")),
			decode(maskChars("")), decode(maskChars("")),
			decode(maskChars("")), decode(maskChars("")),
			decode(maskChars("")), decode(maskChars("")),
			decode(maskChars("")) };

	/**
	 * Opens the dialog on the first page.
	 */
	static public boolean showDialog(Frame frame) {
		return showDialog(frame, 0);
	}

	/**
	 * Returns true at once when the dialog is already open (result 0), so a second request does
	 * not reload settings underneath it. Otherwise it loads settings, builds the dialog or
	 * refreshes its controls, selects the page and shows it. Because the dialog is modal,
	 * setVisible(true) blocks until it is hidden, and by then result holds 1 after save or 2 after
	 * cancel or closing.
	 */
	static public boolean showDialog(Frame frame, int page) {
		if (result == 0)
			return true;
		if (loadSettings()) {
			// Marks the dialog as open before it is shown, which is what the early return at the
			// top checks.
			result = 0;
			if (instance == null) {
				instance = new SettingsDialog(frame);
				// A new dialog has already run updateControls in initComponents; here it runs
				// again only when breakFlag is not 0.
				if (PrefStore.breakFlag != 0)
					updateControls();
			} else
				updateControls();

			// Opening on the user page makes saving demand filled user fields, see storeSettings.
			if (page == 3) {
				requireUserData = true;
			}

			// Selecting the page also selects its list entry.
			instance.selectPage(page);

			instance.setLocationRelativeTo(frame);
			instance.setVisible(true);
			return true;
		}
		// If loading fails the dialog is not shown and the caller sees the same result as a
		// cancel.
		result = 2;
		return false;
	}

	private SettingsDialog(Frame frame) {
		// Passing true makes the dialog modal, which showDialog relies on to wait until it closes.
		super(frame, Strings.localize(TEXTS[40]), true);
		// the hidden layout positions are empty, which BorderLayout refuses: the parts go one below the other,
		// the page list, the page, then the buttons
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
		// closing the window cancels the dialog, so that it can be opened again
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent event) {
				result = 2;
			}
		});
		// Runs after the box layout is set, because initComponents adds the list, page and buttons
		// in that order.
		initComponents();
	}

	/**
	 * Reads each preference through PrefStore into the static fields; numbers pass through
	 * PrefStore.toNumber and a cast to int, and the boolean options come from comparing the stored
	 * text. Date settings come from the application Config when useDocumentDate is set and a
	 * Config exists, otherwise from the stored date keys. Finishes by refilling the date format
	 * list, which does nothing before the dialog is built because dateFormatCombo is still null
	 * then.
	 */
	static private boolean loadSettings() {
		int flag = PrefStore.breakFlag;
		mode = PrefStore.getValue(TEXTS[14]);
		firstModeValue = (int) PrefStore.toNumber(PrefStore.getValue(TEXTS[32]));
		firstUnitValue = (int) PrefStore.toNumber(PrefStore.getValue(TEXTS[13]));
		secondUnitValue = (int) PrefStore.toNumber(PrefStore.getValue(TEXTS[23]));
		generalOption = PrefStore.getValue(TEXTS[20]);

		toggleOption = PrefStore.getValue(TEXTS[21]).equals("");
		extraOption = PrefStore.getValue(TEXTS[31]).equals("");

		style = PrefStore.getValue(TEXTS[26]);
		lockStyle = PrefStore.getValue(TEXTS[15]).equals("");
		styleOption = PrefStore.getValue(TEXTS[16]).equals("");

		useDocumentDate = PrefStore.getValue(TEXTS[22]).equals("");

		// With the document date option on, order, pattern and separator follow the configured
		// DateSettings instead of the stored values.
		Config config = AppMain.getConfig();
		if (useDocumentDate && config != null) {
			DateSettings dateSettings = config.getDateSettings();
			String orderLabel;
			// MONTH picks the first order label and key, DAY the second, anything else the third.
			// With breakFlag 0 each case stops at its break; otherwise control falls through, so
			// the third label and key end up set whatever the configured order.
			switch (dateSettings.getFormatFirst()) {
				case MONTH:
					orderLabel = FIRST_ORDER_LABEL;
					dateOrder = TEXTS[34];
					if (flag == 0)
						break;
					// falls through
				case DAY:
					orderLabel = SECOND_ORDER_LABEL;
					dateOrder = TEXTS[27];
					if (flag == 0)
						break;
					// falls through
				default:
					orderLabel = THIRD_ORDER_LABEL;
					dateOrder = TEXTS[35];
					break;
			}

			// The pattern comes from the configured value combined with the chosen order label.
			dateFormat = DateFormats.getPattern(dateSettings.getValue(), orderLabel);

			dateSeparator = dateSettings.getDateSeparator();

			// When breakFlag is not 0, the stored values replace the configured ones for pattern,
			// separator and order.
			if (flag != 0) {
				dateFormat = PrefStore.getValue(TEXTS[25]);
				dateSeparator = PrefStore.getValue(TEXTS[37]);
				dateOrder = PrefStore.getValue(TEXTS[33]);
			}
		} else {
			dateFormat = PrefStore.getValue(TEXTS[25]);
			dateSeparator = PrefStore.getValue(TEXTS[37]);
			dateOrder = PrefStore.getValue(TEXTS[33]);
		}

		firstUserValue = PrefStore.getValue(TEXTS[18]);
		secondUserValue = PrefStore.getValue(TEXTS[19]);
		thirdUserValue = PrefStore.getValue(TEXTS[28]);
		password = PrefStore.getValue(TEXTS[39]);
		// Rebuilds the format list for the order radio that is currently selected.
		updateDateFormats();

		return true;
	}

	/**
	 * Copies the widgets into the static fields and writes each value to PrefStore. Returns false
	 * without writing anything when user data is required but incomplete; actionPerformed then
	 * keeps the dialog open. Text that Integer.parseInt cannot read throws NumberFormatException
	 * out of this method after some fields have changed but before any PrefStore write.
	 */
	static private boolean storeSettings() {
		int flag = PrefStore.breakFlag;

		firstUserValue = firstUserField.getText();
		secondUserValue = secondUserField.getText();
		thirdUserValue = thirdUserField.getText();

		// User data needs a first value that differs from its default and has at least 6
		// characters, a second with at least 3 and a third with at least 1. For example first
		// "abcdef", second "ab" and third "x" fails on the second length and logs TEXTS[38].
		if (requireUserData && (firstUserValue.equals(PrefStore.defaultValue(TEXTS[18]))
				|| firstUserValue.length() < 6 || secondUserValue.length() < 3
				|| thirdUserValue.length() < 1)) {
			Logger.log(20, TEXTS[38]);
			return false;
		}
		// An unselected check box, or breakFlag not 0, stores the TEXTS[36] marker instead of the
		// typed password; updateControls turns that marker back into an empty password with the
		// check box cleared.
		if (passwordCheckBox.isSelected()) {
			password = new String(passwordField.getPassword());
			if (flag != 0)
				password = TEXTS[36];
		} else
			password = TEXTS[36];

		// The selected radio's action command is its label. For the second mode, the unit combo
		// decides which counter gets the typed number and which mode key is stored: the first unit
		// sets firstUnitValue and mode TEXTS[17], the other unit sets secondUnitValue and mode
		// TEXTS[24]. With breakFlag not 0 the first unit sets both counters. An empty field counts
		// as 1.
		mode = modeGroup.getSelection().getActionCommand();
		if (mode.equals(Strings.localize(TEXTS[29]))) {
			String unit = (String) unitCombo.getSelectedItem();
			String text = secondModeField.getText();
			if (unit.equals(Strings.localize(TEXTS[30]))) {
				firstUnitValue = text.length() > 0 ? Integer.parseInt(text) : 1;
				mode = TEXTS[17];
				if (flag != 0) {
					secondUnitValue = text.length() > 0 ? Integer.parseInt(text) : 1;
					mode = TEXTS[24];
				}
			} else {
				secondUnitValue = text.length() > 0 ? Integer.parseInt(text) : 1;
				mode = TEXTS[24];
			}
		}

		// An empty first mode field counts as 1; the value is clamped further down.
		firstModeValue = firstModeField.getText().length() > 0 ? Integer.parseInt(firstModeField.getText()) : 1;
		generalOption = (String) generalOptionCombo.getSelectedItem();

		toggleOption = toggleCheckBox.isSelected();
		extraOption = extraCheckBox.isSelected();

		style = styleGroup.getSelection().getActionCommand();

		lockStyle = lockStyleCheckBox.isSelected();
		styleOption = styleOptionCheckBox.isSelected();

		// Maps the selected order label to its key: the first label to TEXTS[34], the second to
		// TEXTS[27], anything else to TEXTS[35]. With breakFlag not 0 the first label runs on into
		// the later tests, and every label ends with TEXTS[35].
		dateOrder = dateOrderGroup.getSelection().getActionCommand();
		String orderKey;
		order: {
			if (dateOrder.equals(FIRST_ORDER_LABEL)) {
				orderKey = TEXTS[34];
				if (flag == 0)
					break order;
			}
			if (dateOrder.equals(SECOND_ORDER_LABEL)) {
				orderKey = TEXTS[27];
				if (flag != 0)
					orderKey = TEXTS[35];
			} else {
				orderKey = TEXTS[35];
			}
		}

		PrefStore.setValue(TEXTS[33], orderKey);
		// The pattern is built from the combo's index and the same order key that was just stored,
		// so format and order agree.
		dateFormat = DateFormats.getPattern(dateFormatCombo.getSelectedIndex(),
				orderKey);
		dateSeparator = (String) separatorCombo.getSelectedItem();
		useDocumentDate = useDocumentDateCheckBox.isSelected();
		// Clamps to 1..100; for example 0 becomes 1, 250 becomes 100 and 42 stays 42.
		if (firstModeValue < 1)
			firstModeValue = 1;
		else if (firstModeValue > 100)
			firstModeValue = 100;
		// Unit counters below 1 become 1 before saving; for example -3 becomes 1.
		firstUnitValue = firstUnitValue < 1 ? 1 : firstUnitValue;
		secondUnitValue = secondUnitValue < 1 ? 1 : secondUnitValue;
		PrefStore.setValue(TEXTS[14], mode);
		PrefStore.setValue(TEXTS[32],
				Integer.toString(firstModeValue));
		PrefStore.setValue(TEXTS[13],
				Integer.toString(firstUnitValue));
		PrefStore.setValue(TEXTS[23],
				Integer.toString(secondUnitValue));
		PrefStore.setValue(TEXTS[20], generalOption);

		PrefStore.setValue(TEXTS[21],
				toggleOption ? "" : "");
		PrefStore.setValue(TEXTS[31],
				extraOption ? "" : "");
		PrefStore.setValue(TEXTS[26], style);

		PrefStore.setValue(TEXTS[25], dateFormat);
		PrefStore.setValue(TEXTS[37], dateSeparator);
		PrefStore.setValue(TEXTS[22],
				useDocumentDate ? "" : "");

		PrefStore.setValue(TEXTS[15],
				lockStyle ? "" : "");
		PrefStore.setValue(TEXTS[16], styleOption ? "" : "");

		PrefStore.setValue(TEXTS[18], firstUserValue);
		PrefStore.setValue(TEXTS[19], secondUserValue);
		PrefStore.setValue(TEXTS[28], thirdUserValue);
		PrefStore.setValue(TEXTS[39], password);
		return true;
	}

	/**
	 * Handles the three buttons and the lock check box by comparing the action command with their
	 * labels. With breakFlag 0 the labelled block ends after the matching branch; otherwise
	 * control goes on into the later tests as well. After every event, when
	 * AppMain.breakFlagEnabled is set, PrefStore.breakFlag goes up by one, and every later
	 * breakFlag test in this class sees the new value.
	 */
	public void actionPerformed(ActionEvent event) {
		int flag = PrefStore.breakFlag;
		String command = event.getActionCommand();
		dispatch: {
			if (command.equals(CANCEL_LABEL)) {
				requireUserData = false;
				setVisible(false);
				result = 2;
				if (flag == 0)
					break dispatch;
			}
			if (command.equals(SAVE_LABEL)) {
				// A failed validation leaves the dialog open with result still 0, so the user can
				// correct the entries.
				if (!storeSettings())
					break dispatch;
				requireUserData = false;
				setVisible(false);
				result = 1;
				if (flag == 0)
					break dispatch;
			}
			if (command.equals(RESET_LABEL)) {
				requireUserData = false;
				// Yes resets all four pages, No resets only the shown one, and Cancel or closing
				// the prompt changes nothing.
				int choice = JOptionPane.showConfirmDialog(this,
						Strings.localize(TEXTS[9]) + Strings.localize(TEXTS[12]),
						Strings.localize(TEXTS[11]), JOptionPane.YES_NO_CANCEL_OPTION);
				switch (choice) {
					case JOptionPane.YES_OPTION:
						// reset every page
						resetSettings(0);
						// Each resetSettings call saves and reloads on its own, so resetting
						// everything saves and reloads four times.
						resetSettings(1);
						resetSettings(2);
						resetSettings(3);
						// Only the visible page is laid out again here; the other pages are
						// revalidated when selectPage shows them.
						currentPage.revalidate();
						currentPage.repaint();
						if (flag != 0) {
							resetSettings(currentPageIndex);
							currentPage.revalidate();
							currentPage.repaint();
						}
						break;

					case JOptionPane.NO_OPTION:
						// reset the visible page only
						resetSettings(currentPageIndex);
						currentPage.revalidate();
						currentPage.repaint();
						break;

					default:
						break;
				}
				if (flag == 0)
					break dispatch;
			}
			// The lock check box: refreshes the enabled state of the style radios and logs
			// TEXTS[10] when the box is checked.
			if (command.equals(Strings.localize(TEXTS[8]))) {
				updateStyleRadios();
				if (lockStyleCheckBox.isSelected())
					Logger.log(10, TEXTS[10]);
			}
		}

		if (AppMain.breakFlagEnabled) {
			flag++;
			PrefStore.breakFlag = flag;
		}
	}

	/**
	 * Locking the style disables all four style radios and unlocking enables them; the selection
	 * itself is kept.
	 */
	static private void updateStyleRadios() {
		boolean enabled = !lockStyleCheckBox.isSelected();
		firstStyleRadio.setEnabled(enabled);
		secondStyleRadio.setEnabled(enabled);
		thirdStyleRadio.setEnabled(enabled);
		fourthStyleRadio.setEnabled(enabled);
	}

	/**
	 * Swaps the shown page: removes the current panel, picks the panel for the index, inserts it
	 * at position min(1, child count) and syncs the list. During initComponents the content pane
	 * is still empty, so the page goes to position 0; afterwards the list panel sits at 0 and the
	 * page goes to 1, between the list and the buttons. With breakFlag not 0 the switch falls
	 * through, so any index from 0 to 3 ends on the user page; an index outside 0 to 3 matches no
	 * case and puts the removed page back.
	 */
	private void selectPage(int index) {
		int flag = PrefStore.breakFlag;

		if (null != currentPage)
			getContentPane().remove(currentPage);

		currentPageIndex = index;
		switch (currentPageIndex) {
			case 0:
				currentPage = generalPage;
				if (flag == 0)
					break;
				// falls through
			case 1:
				currentPage = stylePage;
				if (flag == 0)
					break;
				// falls through
			case 2:
				currentPage = datePage;
				if (flag == 0)
					break;
				// falls through
			case 3:
				currentPage = userPage;
				break;
		}

		// TEXTS[0] is passed as the layout constraint, but BoxLayout places children by position,
		// so the index decides where the page appears.
		getContentPane().add(currentPage, TEXTS[0], Math.min(1, getContentPane().getComponentCount()));

		// The list fires a selection event only when the selection changes, so the call that
		// arrives through valueChanged does not loop.
		pageList.setSelectedIndex(currentPageIndex);

		currentPage.revalidate();
		currentPage.repaint();
	}

	/**
	 * Shows the page picked in the list; a cleared selection gives -1, and selectPage then keeps
	 * the current page.
	 */
	public void valueChanged(ListSelectionEvent event) {
		selectPage(pageList.getSelectedIndex());
	}

	/**
	 * Restores the default values for one page's keys through PrefStore.applyDefault, saves, then
	 * reloads the fields and the controls. Page 0 covers the mode, counter and general option
	 * keys, 1 the style keys, 2 the date keys and 3 the user keys and password; with breakFlag not
	 * 0 a page also resets every later page. An unknown page number only saves and reloads.
	 */
	private void resetSettings(int page) {
		int flag = PrefStore.breakFlag;

		switch (page) {
			case 0:
				PrefStore.applyDefault(TEXTS[14]);
				PrefStore.applyDefault(TEXTS[32]);
				PrefStore.applyDefault(TEXTS[13]);
				PrefStore.applyDefault(TEXTS[23]);
				PrefStore.applyDefault(TEXTS[20]);
				PrefStore.applyDefault(TEXTS[21]);
				PrefStore.applyDefault(TEXTS[31]);
				if (flag == 0)
					break;
				// falls through
			case 1:
				PrefStore.applyDefault(TEXTS[26]);
				PrefStore.applyDefault(TEXTS[15]);
				PrefStore.applyDefault(TEXTS[16]);
				if (flag == 0)
					break;
				// falls through
			case 2:
				PrefStore.applyDefault(TEXTS[25]);
				PrefStore.applyDefault(TEXTS[37]);
				PrefStore.applyDefault(TEXTS[33]);
				if (flag == 0)
					break;
				// falls through
			case 3:
				PrefStore.applyDefault(TEXTS[18]);
				PrefStore.applyDefault(TEXTS[19]);
				PrefStore.applyDefault(TEXTS[28]);
				PrefStore.applyDefault(TEXTS[39]);
				break;

			default:
				break;
		}
		PrefStore.saveQuietly();
		// Without the reload and updateControls the widgets would keep showing the old values, and
		// a later save would write them back over the defaults.
		loadSettings();
		updateControls();
	}

	/**
	 * Pushes the static fields into the widgets, so what is shown reflects the last loadSettings
	 * or storeSettings. Date order, format and separator are the exception: they are read from
	 * PrefStore here.
	 */
	private static void updateControls() {
		int flag = PrefStore.breakFlag;
		// The first mode is recognised by the first radio's label, which storeSettings keeps as
		// the mode text when that radio is selected.
		boolean firstMode = mode.equals(Strings.localize(TEXTS[45]));
		firstModeRadio.setSelected(firstMode);
		secondModeRadio.setSelected(!firstMode);
		firstModeField.setText(Integer.toString(firstModeValue));
		// Mode TEXTS[24] shows the second unit counter with the TEXTS[41] unit; any other mode
		// shows the first counter with the TEXTS[30] unit.
		if (mode.equals(TEXTS[24])) {
			secondModeField.setText(Integer.toString(secondUnitValue));
			unitCombo.setSelectedItem(Strings.localize(TEXTS[41]));
			if (flag != 0) {
				secondModeField.setText(Integer.toString(firstUnitValue));
				unitCombo.setSelectedItem(Strings.localize(TEXTS[30]));
			}
		} else {
			secondModeField.setText(Integer.toString(firstUnitValue));
			unitCombo.setSelectedItem(Strings.localize(TEXTS[30]));
		}

		generalOptionCombo.setSelectedItem(generalOption);

		toggleCheckBox.setSelected(toggleOption);
		extraCheckBox.setSelected(extraOption);
		// Selects the radio whose label matches the stored style and falls back to the first
		// radio. Selecting a radio in a ButtonGroup clears the others, so when breakFlag is not 0
		// and several branches run, the last one wins.
		select: {
			if (style.equals(Strings.localize(TEXTS[5]))) {
				secondStyleRadio.setSelected(true);
				if (flag == 0)
					break select;
			}
			if (style.equals(Strings.localize(TEXTS[2]))) {
				thirdStyleRadio.setSelected(true);
				if (flag == 0)
					break select;
			}
			if (style.equals(Strings.localize(TEXTS[4]))) {
				fourthStyleRadio.setSelected(true);
				if (flag != 0)
					firstStyleRadio.setSelected(true);
			} else {
				firstStyleRadio.setSelected(true);
			}
		}

		// The radio whose key equals the stored order key is selected.
		String orderKey = PrefStore.getValue(TEXTS[33]);
		firstOrderRadio.setSelected(orderKey.equals(TEXTS[34]));
		secondOrderRadio.setSelected(orderKey.equals(TEXTS[27]));
		thirdOrderRadio.setSelected(orderKey.equals(TEXTS[35]));

		// detectFormatIndex returns -1 when no list entry fits; the default pattern for the stored
		// order is then selected by its text.
		int formatIndex = DateFormats.detectFormatIndex();
		if (formatIndex != -1) {
			dateFormatCombo.setSelectedIndex(formatIndex);
			if (flag != 0)
				dateFormatCombo
						.setSelectedItem(DateFormats.
								getDefaultPattern(PrefStore
										.getValue(TEXTS[33])));
		} else {
			dateFormatCombo.setSelectedItem(DateFormats.
					getDefaultPattern(PrefStore
							.getValue(TEXTS[33])));
		}
		separatorCombo.setSelectedItem(PrefStore.getValue(TEXTS[37]));

		lockStyleCheckBox.setSelected(lockStyle);
		updateStyleRadios();
		styleOptionCheckBox.setSelected(styleOption);
		firstUserField.setText(firstUserValue);
		secondUserField.setText(secondUserValue);
		thirdUserField.setText(thirdUserValue);

		// The TEXTS[36] marker written by storeSettings means no password: the password becomes
		// empty, the check box is cleared and the password row is hidden.
		if (password.equals(TEXTS[36]))
			password = "";
		passwordCheckBox.setSelected(!password.equals(""));
		passwordField.setText(password);
		updatePasswordRow();
	}

	/**
	 * Each page is a FormPanel with a 25-pixel top margin and 10 pixels on the other sides.
	 */
	private FormPanel createPage() {
		FormPanel page = new FormPanel(new Dimension(240, 200), 1);

		page.setBorder(BorderFactory.createEmptyBorder(25, 10, 10, 10));
		return page;
	}

	/**
	 * Builds the window: a fixed size scaled through AppUtils.scaleBy, the page list with its
	 * label, the four pages and the button row. The content pane receives the list panel, the
	 * current page and the button row in that order. Adding the page again moves it from where
	 * selectPage put it instead of duplicating it. Save becomes the default button, so Enter
	 * triggers it.
	 */
	private void initComponents() {
		setResizable(false);
		setSize((int) AppUtils.scaleBy(430F), (int) AppUtils.scaleBy(320F));

		// selectPage uses the list index as the page index, so the entries must stay in page order
		// 0 to 3.
		Vector<String> pageNames = new Vector<String>();
		pageNames.add(Strings.localize(TEXTS[68]));
		pageNames.add(Strings.localize(TEXTS[65]));
		pageNames.add(Strings.localize(TEXTS[61]));
		pageNames.add(Strings.localize(TEXTS[57]));
		pageList = new JList<String>(pageNames);
		JScrollPane listPane = new JScrollPane(pageList);
		listPane.setPreferredSize(new Dimension(120, 40));
		listPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		JPanel leftPanel = new JPanel();
		leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.PAGE_AXIS));
		JLabel listLabel = new JLabel(Strings.localize(TEXTS[66]));
		listLabel.setLabelFor(pageList);
		leftPanel.add(listLabel);
		leftPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		leftPanel.add(listPane);
		leftPanel
				.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		createPages();
		selectPage(0);
		JPanel rightPanel = new JPanel();
		rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.LINE_AXIS));
		rightPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		rightPanel.add(Box.createHorizontalGlue());
		JButton reset = createButton(RESET_LABEL);
		JButton cancel = createButton(CANCEL_LABEL);
		JButton save = createButton(SAVE_LABEL);
		rightPanel.add(reset);
		rightPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		rightPanel.add(save);
		rightPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		rightPanel.add(cancel);
		Container container = getContentPane();
		container.add(leftPanel, TEXTS[64]);
		container.add(currentPage, TEXTS[0]);
		container.add(rightPanel, TEXTS[67]);
		// Attaching the list listener after selectPage(0) keeps that first selection from calling
		// selectPage again.
		pageList.addListSelectionListener(this);

		getRootPane().setDefaultButton(save);
		updateControls();
	}

	/**
	 * All pages share one row size: a scaled width of 220, multiplied by 1.3 when
	 * AppUtils.needsWiderFields() says so, and a height of 30. For example, a scaled width of 220
	 * becomes 286. Each page also gets a 12-pixel gap under its heading.
	 */
	private void createPages() {
		double widthFactor = AppUtils.needsWiderFields() ? 1.3 : 1.0;
		Dimension dimension = new Dimension((int) (AppUtils
				.scaleBy(220F) * widthFactor), 30);
		createGeneralPage(dimension, 12);
		createStylePage(dimension, 12);
		createDatePage(dimension, 12);
		createUserPage(dimension, 12);
	}

	/**
	 * Lays out labels and fields in two columns so that each label lines up with its field: every
	 * label is followed by a spacer and every field by a gap. The password label and field are
	 * created here but not added; updatePasswordRow appends them to the columns while the check
	 * box is selected.
	 */
	private void createUserPage(Dimension dimension, int headingGap) {
		userPage = createPage();
		int labelWidth = (int) AppUtils.scaleBy(65F);
		int fieldWidth = (int) AppUtils.scaleBy(160F);
		int columnHeight = (int) AppUtils.scaleBy(150F);
		int rowSpacing = (int) AppUtils.scaleBy(15F);
		labelColumn = new FormPanel(new Dimension(labelWidth, columnHeight), 1);
		fieldColumn = new FormPanel(new Dimension(fieldWidth, columnHeight), 1);
		columnsRow = new FormPanel(new Dimension((int) dimension.getWidth(), 200), 0);
		labelColumn.addComponent(AppUtils.createSpacer((int) AppUtils.scaleBy(4F)));
		labelColumn.addLabel(Strings.localize(TEXTS[56]));
		labelColumn.addComponent(AppUtils.createSpacer(rowSpacing));
		firstUserField = new TextInputField(this, null);
		fieldColumn.addComponent(firstUserField);
		fieldColumn.addComponent(AppUtils.createGap());
		labelColumn.addLabel(Strings.localize(TEXTS[54]));
		labelColumn.addComponent(AppUtils.createSpacer(rowSpacing));
		secondUserField = new TextInputField(this, null);
		fieldColumn.addComponent(secondUserField);
		fieldColumn.addComponent(AppUtils.createGap());
		labelColumn.addLabel(Strings.localize(TEXTS[59]));
		labelColumn.addComponent(AppUtils.createSpacer(rowSpacing));
		thirdUserField = new TextInputField(this, null);
		fieldColumn.addComponent(thirdUserField);
		fieldColumn.addComponent(AppUtils.createGap());
		passwordField = new PasswordInputField(this, null);
		passwordField.enableInputMethods(true);
		passwordCheckBox = new JCheckBox(Strings.localize(TEXTS[55]));
		passwordCheckBox.addActionListener(new PasswordToggleListener(this));
		passwordLabel = new JLabel(Strings.localize(TEXTS[58]) + TEXTS[42]);
		columnsRow.addComponent(labelColumn);
		columnsRow.addComponent(fieldColumn);
		userPage.addComponents(new Component[] { createHeading(Strings.localize(TEXTS[57])),
				Box.createVerticalStrut(headingGap), columnsRow, passwordCheckBox });
	}

	// shows the password row only while the password check box is selected
	private static void updatePasswordRow() {
		// Adding a component that is already in a column moves it to the end instead of doubling
		// it, and removing one that is absent does nothing, so this can run on every toggle. With
		// breakFlag not 0 the row is removed again right after it is added.
		if (passwordCheckBox.isSelected()) {
			labelColumn.addComponent(passwordLabel);
			fieldColumn.addComponent(passwordField);
			if (PrefStore.breakFlag != 0) {
				labelColumn.remove(passwordLabel);
				fieldColumn.remove(passwordField);
			}
		} else {
			labelColumn.remove(passwordLabel);
			fieldColumn.remove(passwordField);
		}
		// Both the column and the row that contains it are laid out again, so the added or removed
		// line shows at once.
		labelColumn.revalidate();
		labelColumn.repaint();
		columnsRow.revalidate();
		columnsRow.repaint();
	}

	/**
	 * Builds the two mode rows, the extra check box, the option combo and the toggle check box
	 * from the loaded fields, so loadSettings must have run first. The first row holds a radio,
	 * labels and a number field; the second holds a radio, a number field and a unit combo. Both
	 * mode radios join modeGroup, so only one of them stays selected.
	 */
	private void createGeneralPage(Dimension dimension, int headingGap) {
		generalPage = createPage();

		FormPanel firstModeRow = new FormPanel(dimension, 0);
		FormPanel secondModeRow = new FormPanel(dimension, 0);
		FormPanel extraRow = new FormPanel(dimension, 0);
		FormPanel optionRow = new FormPanel(dimension, 0);
		FormPanel toggleRow = new FormPanel(dimension, 0);
		firstModeRadio = firstModeRow.addRadioButton(Strings.localize(TEXTS[45]),
				mode.equals(Strings.localize(TEXTS[45])));
		firstModeRadio.setText(firstModeRadio.getText() + TEXTS[42]);
		firstModeRow.addLabel(Strings.localize(TEXTS[46]));
		firstModeField = firstModeRow.addNumberField(Integer.toString(firstModeValue), 1, 100, 3);
		firstModeRow.addLabel(Strings.localize(TEXTS[44]));
		firstModeRow.setLayout(new BoxLayout(firstModeRow, BoxLayout.X_AXIS));
		// Counters below 1 are shown as 0 here; storeSettings raises them to 1 when saving.
		if (firstUnitValue < 1)
			firstUnitValue = 0;
		if (secondUnitValue < 1)
			secondUnitValue = 0;
		secondModeRadio = secondModeRow.addRadioButton(Strings.localize(TEXTS[29]),
				mode.equals(TEXTS[17])
						|| mode.equals(TEXTS[24]));
		secondModeRadio.setText(secondModeRadio.getText() + TEXTS[42]);
		secondModeRow.addLabel(Strings.localize(TEXTS[48]));
		Vector<String> units = new Vector<String>();
		units.add(Strings.localize(TEXTS[30]));
		units.add(Strings.localize(TEXTS[41]));
		String unitValue;
		String unit;
		// Mode TEXTS[24] preselects the second unit counter and its unit, every other mode the
		// first; updateControls makes the same choice again later.
		if (mode.equals(TEXTS[24])) {
			unitValue = Integer.toString(secondUnitValue);
			unit = Strings.localize(TEXTS[41]);
			if (PrefStore.breakFlag != 0) {
				unitValue = Integer.toString(firstUnitValue);
				unit = Strings.localize(TEXTS[30]);
			}
		} else {
			unitValue = Integer.toString(firstUnitValue);
			unit = Strings.localize(TEXTS[30]);
		}
		secondModeField = secondModeRow.addNumberField(unitValue, 1, 100, 3);
		secondModeRow.addLabel(" ");
		unitCombo = secondModeRow.addComboBox(units, unit);
		unitCombo.addItemListener(new ValueUnitListener(this));
		boolean firstMode = mode.equals(Strings.localize(TEXTS[45]));
		firstModeRadio.setSelected(firstMode);
		secondModeRadio.setSelected(!firstMode);
		modeGroup = new ButtonGroup();
		modeGroup.add(firstModeRadio);
		modeGroup.add(secondModeRadio);
		extraCheckBox = extraRow.addCheckBox(Strings.localize(TEXTS[53]), extraOption);
		Vector<String> options = new Vector<String>();
		options.add(Strings.localize(TEXTS[49]));
		options.add(Strings.localize(TEXTS[43]));
		optionRow.addLabel(Strings.localize(TEXTS[52]));
		generalOptionCombo = optionRow.addComboBox(options, generalOption);
		optionRow.addLabel(Strings.localize(TEXTS[47]));
		toggleCheckBox = toggleRow.addCheckBox(Strings.localize(TEXTS[51]), toggleOption);
		generalPage.addComponents(new Component[] { createHeading(Strings.localize(TEXTS[50])),
				Box.createVerticalStrut(headingGap),
				firstModeRow, secondModeRow, extraRow, optionRow, toggleRow });
	}

	/**
	 * Picks the description for the current style, then builds the icon label, the four style
	 * radios in one group, and the lock and option check boxes. The lock check box reports to this
	 * dialog, which enables or disables the radios; each radio has its own listener.
	 */
	private void createStylePage(Dimension dimension, int headingGap) {
		int flag = PrefStore.breakFlag;

		stylePage = createPage();

		FormPanel styleRow = new FormPanel(dimension, 0);
		String firstStyle = Strings.localize(TEXTS[3]);
		String secondStyle = Strings.localize(TEXTS[5]);
		String thirdStyle = Strings.localize(TEXTS[2]);
		String fourthStyle = Strings.localize(TEXTS[4]);
		String description = "";
		// With breakFlag 0 the first matching label decides; otherwise every test runs and a later
		// match overwrites an earlier one. An unknown style keeps the empty description.
		describe: {
			if (style.equals(firstStyle)) {
				description = "";
				if (flag == 0)
					break describe;
			}
			if (style.equals(secondStyle)) {
				description = SECOND_STYLE_TEXT;
				if (flag == 0)
					break describe;
			}
			if (style.equals(thirdStyle)) {
				description = THIRD_STYLE_TEXT;
				if (flag == 0)
					break describe;
			}
			if (style.equals(fourthStyle)) {
				description = FOURTH_STYLE_TEXT;
			}
		}

		// The icon is loaded from a file under AppUtils.getDataDir().
		styleLabel = styleRow.addIconLabel(description, new ImageIcon(AppUtils.getDataDir() + TEXTS[6]));

		firstStyleRadio = styleRow.addRadioButton(firstStyle, style.equals(firstStyle));
		secondStyleRadio = styleRow.addRadioButton(secondStyle, style.equals(secondStyle));
		thirdStyleRadio = styleRow.addRadioButton(thirdStyle, style.equals(thirdStyle));
		fourthStyleRadio = styleRow.addRadioButton(fourthStyle, style.equals(fourthStyle));
		styleGroup = new ButtonGroup();
		styleGroup.add(firstStyleRadio);
		styleGroup.add(secondStyleRadio);
		styleGroup.add(thirdStyleRadio);
		styleGroup.add(fourthStyleRadio);

		firstStyleRadio.addActionListener(new OptionAListener(this));
		secondStyleRadio.addActionListener(new OptionBListener(this));
		thirdStyleRadio.addActionListener(new OptionCListener(this));
		fourthStyleRadio.addActionListener(new OptionDListener(this));
		FormPanel lockRow = new FormPanel(dimension, 0);
		lockStyleCheckBox = lockRow.addCheckBox(Strings.localize(TEXTS[8]), lockStyle);
		lockStyleCheckBox.addActionListener(this);
		FormPanel optionRow = new FormPanel(dimension, 0);
		styleOptionCheckBox = optionRow.addCheckBox(Strings.localize(TEXTS[1]), styleOption);
		stylePage.addComponents(new Component[] { createHeading(Strings.localize(TEXTS[7])),
				Box.createVerticalStrut(headingGap), styleLabel, firstStyleRadio,
				secondStyleRadio, thirdStyleRadio, fourthStyleRadio, lockRow, optionRow });
	}

	/**
	 * Builds the order radios, the format and separator combos and the document date check box.
	 * The format list comes from DateFormats.formatAll for the current time and the stored order
	 * key; updateDateFormats rebuilds it for another order.
	 */
	private void createDatePage(Dimension dimension, int headingGap) {
		datePage = createPage();
		datePage.add(createHeading(Strings.localize(TEXTS[61])));
		datePage.add(Box.createVerticalStrut(headingGap));
		datePage.addLabel(Strings.localize(TEXTS[63]));
		// All three radios start unselected; updateControls selects the one that matches the
		// stored key.
		firstOrderRadio = datePage.addRadioButton(FIRST_ORDER_LABEL, false);
		secondOrderRadio = datePage.addRadioButton(SECOND_ORDER_LABEL, false);
		thirdOrderRadio = datePage.addRadioButton(THIRD_ORDER_LABEL, false);
		DateOrderListener orderListener = new DateOrderListener(this);
		firstOrderRadio.addActionListener(orderListener);
		secondOrderRadio.addActionListener(orderListener);
		thirdOrderRadio.addActionListener(orderListener);
		dateOrderGroup = new ButtonGroup();
		dateOrderGroup.add(firstOrderRadio);
		dateOrderGroup.add(secondOrderRadio);
		dateOrderGroup.add(thirdOrderRadio);
		String format = PrefStore.getValue(TEXTS[25]);
		String separator = PrefStore.getValue(TEXTS[37]);
		Vector<String> formats = DateFormats.formatAll(Calendar
				.getInstance().getTime(), PrefStore.getValue(TEXTS[33]));
		FormPanel formatRow = new FormPanel(dimension, 0);
		dateFormatCombo = formatRow.addComboBox(formats, format);
		FormPanel separatorRow = new FormPanel(dimension, 0);
		separatorRow.addLabel(TEXTS[62]);
		separatorCombo = separatorRow.addComboBox(Strings.dateSeparators, separator);
		separatorCombo.addItemListener(new SeparatorListener(this, separator));
		datePage.add(separatorRow);
		datePage.add(formatRow);
		datePage.add(Box.createVerticalStrut(headingGap));
		// The check box is taken from a throwaway FormPanel and added to the page on its own,
		// which moves it out of that panel.
		useDocumentDateCheckBox = new FormPanel(dimension, 0).addCheckBox(TEXTS[60], useDocumentDate);
		datePage.add(useDocumentDateCheckBox);
	}

	/**
	 * The label is also the action command, which is how actionPerformed recognises the button.
	 */
	private JButton createButton(String label) {
		JButton button = new JButton(label);
		button.setActionCommand(label);
		button.addActionListener(this);
		return button;
	}

	/**
	 * Bold copy of the label's current font, with the same name and size.
	 */
	private JLabel createHeading(String label) {
		JLabel heading = new JLabel(label);
		heading.setFont(new Font(heading.getFont().getName(), Font.BOLD, heading.getFont()
				.getSize()));
		return heading;
	}

	// refills the date format list for the selected date order
	private static void updateDateFormats() {
		// Runs only once the combo exists. Derives the order key from the selected radio with the
		// same mapping and breakFlag fall-through as storeSettings, then refills the combo with
		// the formats for that key. The old index is read before removeAllItems, since clearing
		// resets it to -1, and is selected again so the format position survives an order change.
		// With no previous selection, or with breakFlag not 0, the default pattern for the key is
		// selected by text; breakFlag not 0 also stops the refill after the first format.
		int flag = PrefStore.breakFlag;

		if (null != dateFormatCombo) {
			String orderKey;
			order: {
				if (firstOrderRadio.isSelected()) {
					orderKey = TEXTS[34];
					if (flag == 0)
						break order;
				}
				if (secondOrderRadio.isSelected()) {
					orderKey = TEXTS[27];
					if (flag != 0)
						orderKey = TEXTS[35];
				} else {
					orderKey = TEXTS[35];
				}
			}

			int selectedIndex = dateFormatCombo.getSelectedIndex();

			dateFormatCombo.removeAllItems();
			Iterator<String> iterator = DateFormats.formatAll(Calendar
					.getInstance().getTime(), orderKey).iterator();
			fill: {
				while (iterator.hasNext()) {
					dateFormatCombo.addItem(iterator.next());
					if (flag != 0)
						break fill;
				}

				if (selectedIndex != -1) {
					dateFormatCombo.setSelectedIndex(selectedIndex);
					if (flag == 0)
						return;
				}
			}
			dateFormatCombo.setSelectedItem(DateFormats.getDefaultPattern(orderKey));
		}
	}

	/**
	 * Package-level entry points: this one and refreshDateFormats forward to the private updaters,
	 * and the getters below expose fields, texts and widgets.
	 */
	static void refreshPasswordRow() {
		updatePasswordRow();
	}

	static int getSecondUnitValue() {
		return secondUnitValue;
	}

	static AmountField getSecondModeField() {
		return secondModeField;
	}

	static int getFirstUnitValue() {
		return firstUnitValue;
	}

	static JLabel getStyleLabel() {
		return styleLabel;
	}

	static String getSecondStyleText() {
		return SECOND_STYLE_TEXT;
	}

	static String getThirdStyleText() {
		return THIRD_STYLE_TEXT;
	}

	static String getFourthStyleText() {
		return FOURTH_STYLE_TEXT;
	}

	static void refreshDateFormats() {
		updateDateFormats();
	}

	static JComboBox getSeparatorCombo() {
		return separatorCombo;
	}

	static Dimension getFieldSize() {
		return fieldSize;
	}

	// first step of restoring a masked string
	private static char[] maskChars(String text) {
		// A one-character array has that character xored with 0x74; any other length, including 0,
		// is returned unchanged, and the loop body runs once in every case.
		char[] chars = text.toCharArray();
		int length;
		do {
			length = chars.length;
			if (length != 1)
				return chars;
		} while (length == 0);
		chars[0] ^= 0x74;
		return chars;
	}

	// second step of restoring a masked string: xor with a five-value key
	private static String decode(char[] chars) {
		// Each character is xored in place with a key chosen by its position modulo 5; for example
		// index 7 gives 7 % 5 = 2 and so key 54. Applying the same keys twice restores the input,
		// because xor undoes itself.
		for (int i = 0; i < chars.length; i++) {
			int xorKey;
			switch (i % 5) {
				case 0:
					xorKey = 57;
					break;
				case 1:
					xorKey = 47;
					break;
				case 2:
					xorKey = 54;
					break;
				case 3:
					xorKey = 89;
					break;
				default:
					xorKey = 116;
			}
			chars[i] = (char) (chars[i] ^ xorKey);
		}

		// intern returns the one shared instance for equal text.
		return new String(chars).intern();
	}
}
