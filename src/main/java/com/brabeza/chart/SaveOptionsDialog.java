/*
 * A modal dialog where the user picks a format from a combo box and edits a note for an Account
 * and an optional Annotation; it records which button closed it. show builds one shared instance
 * on first use, fills it from the annotation and blocks until the dialog is hidden. Callers then
 * read the static choice, getSelectedFormat, getNote and getAnnotationId. The combo, note area,
 * icons and panel are static, so all callers share one state, and getIconFor can build the combo
 * and icons without the dialog ever being shown.
 */
package com.brabeza.chart;

import com.brabeza.Account;
import com.brabeza.spv.data.shadowData.Annotation;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class SaveOptionsDialog extends JDialog implements ActionListener {


    /**
     * Result of the last showing: 1 for the save button, 2 for the button built from label 4 or
     * for a close without a button, and 3 for the remove button.
     */
    public static int choice = 2;
    private static SaveOptionsDialog instance = null;
    private static JPanel panel = null;
    private static JComboBox formatCombo = null;
    private static JTextArea noteArea = null;
    private static ImageIcon[] icons;
    /**
     * Format names, in the same order as icons and the combo items, so an index found in one picks
     * the matching entry in the others.
     */
    private static final String[] formats = {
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
    private Account target;
    private Annotation annotation;
    private JButton removeButton;



    private static final String[] encodedStrings;


    public SaveOptionsDialog() throws HeadlessException {
        super(AppMain.frame);
        setModal(true);
        setResizable(false);
        // the hidden layout positions are empty, which BorderLayout refuses: the parts go one below the other,
        // the content above the buttons
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        buildContent();
        // buildContent has already added panel, so adding it again at index 0 moves it rather than
        // duplicating it, and it stays above the button row.
        getContentPane().add(panel, encodedStrings[0], 0);
        pack();
        // Adds 25 pixels to the packed width; the height stays as packed.
        setSize((int) getSize().getWidth() + 25, (int) getSize().getHeight());
        // Hiding instead of disposing lets show reuse the same instance.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
    }

    private void buildContent() {

        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        JLabel formatLabel = new JLabel(Strings.localize(encodedStrings[1]));
        formatLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        // The combo is static and may already exist because getIconFor built it, so it is created
        // only once.
        if (formatCombo == null) createFormatCombo();
        formatCombo.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        JPanel outPanel = new JPanel();
        outPanel.setLayout(new BoxLayout(outPanel, BoxLayout.LINE_AXIS));
        outPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        outPanel.add(formatLabel);
        outPanel.add(Box.createHorizontalStrut(10));
        outPanel.add(formatCombo);
        outPanel.add(Box.createHorizontalGlue());

        panel.add(Box.createVerticalStrut(10));
        panel.add(outPanel);
        panel.add(Box.createVerticalStrut(10));
        // The note area is reused as well, so its text carries over between showings until
        // setAnnotation replaces or clears it.
        if (noteArea == null) noteArea = new JTextArea(5, 40);
        JLabel noteAreaLabel = new JLabel(Strings.localize(encodedStrings[5]));
        noteAreaLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        JScrollPane outputPane = new JScrollPane(noteArea);
        outputPane.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        outPanel = new JPanel();
        outPanel.setLayout(new BoxLayout(outPanel, BoxLayout.Y_AXIS));
        outPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        outPanel.add(noteAreaLabel);
        outPanel.add(Box.createVerticalStrut(5));
        outPanel.add(outputPane);

        panel.add(outPanel);
        panel.add(Box.createVerticalStrut(10));

        JButton okButton = AppUtils.createButton(Strings.localize(encodedStrings[4]), this);
        JButton saveButton = AppUtils.createButton(Strings.localize(encodedStrings[7]), this);
        removeButton = AppUtils.createButton(Strings.localize(encodedStrings[6]), this);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(saveButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(removeButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createHorizontalGlue());

        Container content = getContentPane();
        content.add(panel, encodedStrings[2]);
        content.add(buttonPanel, encodedStrings[3]);
        // Pressing Enter triggers the save button.
        getRootPane().setDefaultButton(saveButton);

    }

    private static void createFormatCombo() {

        formatCombo = new JComboBox();
        Dimension d = new Dimension(50, 20);
        // Fixes the combo at 50 by 20 pixels as its size, preferred size and maximum size, so the
        // BoxLayout row cannot stretch it.
        formatCombo.setSize(d);
        formatCombo.setPreferredSize(d);
        formatCombo.setMaximumSize(d);

        ComboRenderer renderer = new ComboRenderer();
        renderer.setMaximumSize(d);
        renderer.setSize(d);
        renderer.setPreferredSize(d);
        formatCombo.setRenderer(renderer);
        loadFormats();
    }

    /**
     * Each format name is also the file name of its icon in the settings directory, so icons[i],
     * formats[i] and the i-th combo item always match. When Settings.enabled is set, only the
     * first format is loaded and the other icon slots stay null.
     */
    private static void loadFormats() {

        boolean flag = Settings.enabled;

        String dir = AppUtils.getSettingsDir();
        icons = new ImageIcon[formats.length];
        int i = 0;

        for (String format : formats) {
            icons[i++] = new ImageIcon(dir + format);
            formatCombo.addItem(format);
            if (flag) break;
        }
    }

    /**
     * Matches the command against the same localized labels the buttons were created with. When
     * Settings.enabled is off, the first match sets choice and hides the dialog at once. Otherwise
     * every check runs before the dialog hides.
     */
    public void actionPerformed(ActionEvent e) {
        boolean flag = Settings.enabled;

        String command = e.getActionCommand();

        if (command.equals(Strings.localize(encodedStrings[4]))) {
            choice = 2;
            if (!flag) {
                setVisible(false);
                return;
            }
        }

        if (command.equals(Strings.localize(encodedStrings[7]))) {
            choice = 1;
            if (!flag) {
                setVisible(false);
                return;
            }
        }


        if (command.equals(Strings.localize(encodedStrings[6]))) {
            choice = 3;
        }

        setVisible(false); // dismiss the dialog
    }

    public static void show(Account target, Annotation annotation) {

        // The single instance is created lazily and uses AppMain.frame as its owner.
        if (instance == null) instance = new SaveOptionsDialog();

        instance.setTarget(target);
        instance.setAnnotation(annotation);
        // Reset here so that closing through the window's close box reports 2.
        choice = 2;

        Frame frame = JOptionPane.getFrameForComponent(AppMain.frame);
        instance.setLocationRelativeTo(frame);
        // The dialog is modal, so this call returns only after actionPerformed or the close box
        // hides it.
        instance.setVisible(true);

    }

    private void setTarget(Account target) {
        this.target = target;
    }

    /**
     * The title depends on whether an existing annotation is being edited. With an annotation, it
     * selects the combo item equal to the annotation's format, loads its note and enables remove.
     * Without one, it selects the first format, clears the note and disables remove. When
     * Settings.enabled is set, the scan stops after the first item and the reset after the if
     * still runs.
     */
    private void setAnnotation(Annotation annotation) {
        boolean flag = Settings.enabled;
        this.annotation = annotation;
        setTitle(annotation == null ? Strings.localize(encodedStrings[8]) : Strings.localize(encodedStrings[9]));
        if (annotation != null) {
            int i = 0;
            while (i < formatCombo.getItemCount()) {
                if (formatCombo.getItemAt(i).equals(annotation.getFormat())) formatCombo.setSelectedIndex(i);
                i++;
                if (flag) break;
            }
            noteArea.setText(annotation.getNote());
            removeButton.setEnabled(true);
            if (!flag) return;
        }

        formatCombo.setSelectedIndex(0);
        noteArea.setText("");
        removeButton.setEnabled(false);
    }

    /**
     * Returns 0 when no annotation is being edited. It needs show to have run once, because
     * instance is null until then.
     */
    public static long getAnnotationId() {
        return (instance.annotation == null) ? 0 : instance.annotation.getId();
    }

    /**
     * Needs the combo to exist, which show or getIconFor ensures.
     */
    public static String getSelectedFormat() {
        return formatCombo.getSelectedItem().toString();
    }

    public static String getNote() {
        return noteArea.getText();
    }

    /**
     * Builds the combo and icons on first use, so icons can be looked up without showing the
     * dialog. Names match case-insensitively, and the icon is taken from the same position in
     * formats; the result is null when no name matches.
     */
    public static ImageIcon getIconFor(String format) {
        boolean flag = Settings.enabled;
        if (icons == null) {
            createFormatCombo();
        }

        int i = 0;
        for (String s : formats) {
            if (s.equalsIgnoreCase(format)) {
                return icons[i];
            }
            i++;
            if (flag) break;
        }
        return null;
    }

    static ImageIcon[] getIcons() {
        return icons;
    }

    static JComboBox getFormatCombo() {
        return formatCombo;
    }

    static {
        encodedStrings=new String[]{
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

    }
    /**
     * Returns the characters unchanged unless there is exactly one; empty input also returns at
     * once, since 0 differs from 1.
     */
    private static char[] decodeChars(String input) {
        char[] inChars = input.toCharArray();          // convert constant string to char array
        int length;
        do {
            length = inChars.length;
            if (length != 1) return inChars;
        } while (length == 0);
        inChars[0] ^= 0x10;                            // single-char strings get an extra XOR
        return inChars;
    }

    /**
     * XORs each character in place with a key chosen by its index modulo 5, so the keys repeat
     * every five characters; for example, index 7 gives 7 % 5 = 2 and key 72. The result is
     * interned, so equal strings share one instance.
     */
    private static String decodeString(char[] chars) {
        int index = 0;
        while (index < chars.length) {
            int key;
	        switch(index % 5){
		        case 0 : key = 113; break; // 'q'
		        case 1: key=19;break;
		        case 2: key=72;break;
		        case 3: key=64;break;
		        default: key=16;
	        }
            chars[index] = (char)(key ^ chars[index]);   // decrypt the current char
            index++;
        }
        return new String(chars).intern();
    }
}
