/*
 * Lays out form controls in a BoxLayout row or column: each add helper creates a Swing control,
 * left-aligns it and appends it in call order. Preferred and maximum size are both fixed to the
 * given size, and the spacing becomes an equal empty border on all four sides.
 */
package com.brabeza.chart;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A panel of a form that lays its parts out in a row (axis 0) or a column (axis 1), left aligned.
 */
public class FormPanel extends JPanel {
    private final int axis;

    public FormPanel(Dimension size, int axis) {
        this(size, axis, 0);
    }

    public FormPanel(Dimension size, int axis, int spacing) {
        this.axis = axis;
        // Any axis other than 0 gives a vertical layout, not only 1.
        setLayout(new BoxLayout(this, axis == 0 ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS));
        setBorder(BorderFactory.createEmptyBorder(spacing, spacing, spacing, spacing));
        setPreferredSize(size);
        setMaximumSize(size);
        setAlignmentX(LEFT_ALIGNMENT);
    }

    public void addComponent(Component component) {
        // BoxLayout lines children up by their alignmentX, so each Swing child gets the panel's
        // left alignment; plain AWT components keep their own.
        if (component instanceof JComponent) {
            ((JComponent) component).setAlignmentX(LEFT_ALIGNMENT);
        }
        add(component);
    }

    public void addComponents(Component[] components) {
        for (Component component : components) {
            addComponent(component);
        }
    }

    public JLabel addLabel(String text) {
        JLabel label = new JLabel(text);
        addComponent(label);
        return label;
    }

    public JLabel addIconLabel(String text, ImageIcon icon) {
        JLabel label = new JLabel(text, icon, JLabel.LEFT);
        addComponent(label);
        return label;
    }

    public void addStyledLabel(StyledLabel label) {
        addComponent(label);
    }

    public void addFiller() {
        // Glue along the panel's axis takes up the spare space, pushing later components to the
        // far end.
        addComponent(axis == 0 ? Box.createHorizontalGlue() : Box.createVerticalGlue());
    }

    public JRadioButton addRadioButton(String text, boolean selected) {
        JRadioButton button = new JRadioButton(text, selected);
        // The label doubles as the action command, so a group's selected button can be read back
        // by its text.
        button.setActionCommand(text);
        addComponent(button);
        return button;
    }

    public JCheckBox addCheckBox(String text, boolean selected) {
        JCheckBox box = new JCheckBox(text, selected);
        addComponent(box);
        return box;
    }

    public AmountField addNumberField(String text, int min, int max, int columns) {
        AmountField field = new AmountField(text, columns);
        field.setInputVerifier(new RangeVerifier(min, max));
        addComponent(field);
        return field;
    }

    public JComboBox addComboBox(Vector<String> items, String selected) {
        JComboBox<String> box = new JComboBox<String>(items);
        box.setSelectedItem(selected);
        // Capping the maximum at the preferred size stops the box layout from stretching the combo
        // box along the row.
        box.setMaximumSize(box.getPreferredSize());
        addComponent(box);
        return box;
    }
}
