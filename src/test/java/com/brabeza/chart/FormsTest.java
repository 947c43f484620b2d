/*
 * Tests the entry form, entry records, the settings dialog, the page setup and the date-format
 * preferences. It drives Swing parts on the event thread and answers modal dialogs through
 * Gui.answerNextDialog. The find helper collects visible components of a type, so tests reach
 * fields by their position in the component tree. Each test starts from a fresh copy of the
 * example project.
 */
package com.brabeza.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import com.brabeza.Account;
import com.brabeza.Currency;
import com.brabeza.DurationValue;

public class FormsTest {
    private AppMain app;

    @Before
    public void openProject() throws Exception {
        Gui.openExample();
        app = AppMain.mainFrame;
    }

    /**
     * Walks the tree depth-first and adds a component before its children. It descends into every
     * container, including hidden ones and ones that matched, because isVisible only decides
     * whether a component is added. Indexes such as get(1) therefore depend on layout order.
     */
    private static <T extends Component> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component part : container.getComponents()) {
            if (type.isInstance(part) && part.isVisible()) {
                found.add(type.cast(part));
            }
            if (part instanceof Container) {
                found.addAll(find((Container) part, type));
            }
        }
        return found;
    }

    @Test
    public void theEntryFormGoesFromTheChoiceToTheEntryAndWarnsOfWhatIsMissing() throws Exception {
        // Resets the form to its choice step. Selecting the first radio button and firing the
        // action then moves it to the entry fields.
        Gui.onEdt(() -> EntryPanel.resetToSearch());
        Gui.onEdt(() -> find(app.entryForm, JRadioButton.class).get(0).setSelected(true));
        Gui.onEdt(() -> app.entryForm.actionPerformed(new ActionEvent(app, 0, "")));
        assertTrue(Gui.onEdt(() -> !find(app.entryForm, InputField.class).isEmpty()));
        List<String> warnings = new ArrayList<String>();
        // Firing the action on empty fields is expected to open exactly one warning. The answer
        // records the warning's title and hides it.
        Gui.answerNextDialog(dialog -> {
            warnings.add(dialog.getTitle());
            dialog.setVisible(false);
        });
        Gui.onEdt(() -> app.entryForm.actionPerformed(new ActionEvent(app, 0, "")));
        // The watcher thread answers asynchronously, so the test waits a quiet second before
        // counting the warnings.
        Gui.waitForNoDialog();
        assertEquals(1, warnings.size());
        assertTrue(Gui.onEdt(() -> !find(app.entryForm, InputField.class).isEmpty()));
    }

    @Test
    public void anEntryRecordNamesWhatIsWrongOrDescribesItself() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // A record with no task, an end date before its date and a zero amount gives three
        // messages, in the order shown.
        EntryRecord record = new EntryRecord();
        record.setDate(format.parse("2026-12-10"));
        record.setEndDate(format.parse("2026-12-09"));
        record.setDuration(new DurationValue(0, Currency.getInstance(2), null));
        assertEquals("[Select a task first., The end date is before the date., The amount must be more than zero.]",
                record.validate(null).toString());
        // The account at index 2 is the one describe renders as "3 Put up the walls".
        Account walls = AppMain.getConfig().getAccounts().get(2);
        EntryRecord count = new EntryRecord();
        count.setAccount(walls);
        count.setTargetDate(format.parse("2026-12-10"));
        count.setCount(40);
        assertTrue(count.validate(walls).isEmpty());
        assertEquals("3 Put up the walls, from 2026-12-10, percent 40", count.describe());
        // A count of 140 against the percent shown in the description gives exactly one message.
        count.setCount(140);
        assertEquals(1, count.validate(walls).size());
    }

    @Test
    public void preferencesOpenOnEachPageEvenWhenThePreferenceHoldsText() throws Exception {
        // Stores a file path, as text, in the preference under test. Afterwards it is expected to
        // read as the number 0.0.
        PrefStore.setValue("", "/tmp/a saved project.xml");
        List<Integer> formats = new ArrayList<Integer>();
        Gui.answerNextDialog(dialog -> {
            // Opens page index 2, records the item count of the second combo box (20 formats),
            // moves to page 3, then clicks the third visible button, which yields result 2.
            find(dialog.getContentPane(), JList.class).get(0).setSelectedIndex(2);
            formats.add(find(dialog.getContentPane(), JComboBox.class).get(1).getItemCount());
            find(dialog.getContentPane(), JList.class).get(0).setSelectedIndex(3);
            find(dialog.getContentPane(), JButton.class).get(2).doClick();
        });
        Gui.onEdt(() -> SettingsDialog.showDialog(app));
        assertEquals(Integer.valueOf(20), formats.get(0));
        assertEquals(2, SettingsDialog.result);
        assertEquals(0.0, PrefStore.toNumber(PrefStore.getValue("")), 0);
    }

    @Test
    public void thePageSetupHoldsThePercentageToARangeAndKeepsOrRestoresItsValues() throws Exception {
        PageSetupDialog setup = AppMain.pageSetup;
        Gui.onEdt(() -> {
            setup.showDialog(app);
            setup.percentRadio.setSelected(true);
            // The verifier holds the percentage to a range: "150" becomes "100" here and "abc"
            // becomes "1" below.
            setup.percentField.setText("150");
            setup.percentField.getInputVerifier().shouldYieldFocus(setup.percentField);
        });
        assertEquals("100", setup.percentField.getText());
        // The button is found by its listener class, not by its text or position.
        Gui.onEdt(() -> button(setup, ApplyChangesAction.class).doClick());
        assertEquals(100, setup.getScalePercent());
        assertTrue(!setup.percentField.isShowing());
        Gui.onEdt(() -> {
            setup.showDialog(app);
            setup.percentField.setText("abc");
            setup.percentField.getInputVerifier().shouldYieldFocus(setup.percentField);
        });
        assertEquals("1", setup.percentField.getText());
        // getScalePercent still gives the applied value, even though the field now shows "1".
        // Restore must return exactly that value.
        int opened = setup.getScalePercent();
        Gui.onEdt(() -> button(setup, RestoreSettingsAction.class).doClick());
        assertEquals(opened, setup.getScalePercent());
    }

    /**
     * Returns the first visible button in the setup's root pane that has a listener of the given
     * class. If none has one, it throws an AssertionError naming the class, which fails the test.
     */
    private static JButton button(PageSetupDialog setup, Class<?> action) {
        Container content = javax.swing.SwingUtilities.getRootPane(setup.percentField).getContentPane();
        for (JButton button : find(content, JButton.class)) {
            for (java.awt.event.ActionListener listener : button.getActionListeners()) {
                if (action.isInstance(listener)) {
                    return button;
                }
            }
        }
        throw new AssertionError(action);
    }

    @Test
    public void theEntryFormsAmountIsHeldToAWholeNumberOfItsRange() throws Exception {
        Gui.onEdt(() -> EntryPanel.resetToSearch());
        Gui.onEdt(() -> find(app.entryForm, JRadioButton.class).get(0).setSelected(true));
        Gui.onEdt(() -> app.entryForm.actionPerformed(new ActionEvent(app, 0, "")));
        List<String> held = new ArrayList<String>();
        Gui.onEdt(() -> {
            for (AmountField amount : find(app.entryForm, AmountField.class)) {
                // Fields without a verifier are skipped. The expected list has two entries, so
                // exactly one AmountField is verified: "2.5" is held as "3" and " 5" as "5".
                for (String typed : amount.getInputVerifier() == null ? new String[0] : new String[] {"2.5", " 5"}) {
                    amount.setText(typed);
                    amount.getInputVerifier().shouldYieldFocus(amount);
                    held.add(amount.getText());
                }
            }
        });
        assertEquals(Arrays.asList("3", "5"), held);
    }

    @Test
    public void aPreferenceSetIsToldToEachListenerAndItsSeparatorToTheDateFormats() throws Exception {
        // Sets "/" first, so that setting "-" is a real change. The listener registered with a
        // null key then receives key "", new "-" and old "/", which joined give "-/".
        PrefStore.setValue("", "/");
        List<String> told = new ArrayList<String>();
        PrefStore.addListener(null, (key, newValue, oldValue) -> told.add(key + newValue + oldValue));
        PrefStore.setValue("", "-");
        assertEquals(Arrays.asList("-/"), told);
        // Once the separator is "-", each of the three date keys gives "--" with an empty second
        // argument.
        assertEquals("--", DateFormats.getPattern(DateFormats.dmyDateKey, ""));
        assertEquals("--", DateFormats.getPattern(DateFormats.dmyFullYearKey, ""));
        assertEquals("--", DateFormats.getPattern(DateFormats.isoDateKey, ""));
    }

    @Test
    public void theDateFormatsAreListedWithTheSeparatorChosen() throws Exception {
        PrefStore.setValue("", "/");
        List<String> formats = new ArrayList<String>();
        // Starts from "/" so that the listed formats can only come from choosing "-". Gui.close
        // then ends the dialog by clicking its last visible button.
        Gui.answerNextDialog(dialog -> {
            find(dialog.getContentPane(), JList.class).get(0).setSelectedIndex(2);
            SettingsDialog.getSeparatorCombo().setSelectedItem("-");
            JComboBox<?> list = find(dialog.getContentPane(), JComboBox.class).get(1);
            for (int i = 0; i < list.getItemCount(); i++) {
                formats.add((String) list.getItemAt(i));
            }
            Gui.close(dialog);
        });
        Gui.onEdt(() -> SettingsDialog.showDialog(app));
        assertTrue(formats.contains("--"));
        assertFalse(formats.contains("//"));
    }
}
