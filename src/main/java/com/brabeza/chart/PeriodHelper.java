/*
 * Asks for a custom period in a confirm dialog with two date spinners and keeps the answer in
 * static fields. Callers call showPeriodDialog, then read getResult and, when it is 1, getStart
 * and getEnd. A cancel leaves start and end at the last confirmed period, or null if none was
 * confirmed.
 */
package com.brabeza.chart;

import java.awt.Frame;
import java.awt.GridLayout;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

import com.brabeza.Config;
import com.brabeza.DateRange;

/**
 * The dialog that asks for a custom period: its first and its last day.
 * The result is 1 when the user confirmed the period, 2 when the dialog was cancelled.
 */
public class PeriodHelper {
    private static int result = 2;
    private static Date start = null;
    private static Date end = null;

    public static void showPeriodDialog(Frame owner) {
        JSpinner first = dateSpinner();
        JSpinner last = dateSpinner();
        JPanel panel = new JPanel(new GridLayout(2, 1, 0, 5));
        panel.add(first);
        panel.add(last);
        result = JOptionPane.showConfirmDialog(owner, panel, AppMain.TITLE, JOptionPane.OK_CANCEL_OPTION)
                == JOptionPane.OK_OPTION ? 1 : 2;
        if (result == 1) {
            start = DateRange.dayOf((Date) first.getValue(), 0);
            // Ends one second before the day after the last chosen day, so the period covers all
            // of that last day; dayOf with offset 1 gives the following day.
            end = new Date(DateRange.dayOf((Date) last.getValue(), 1).getTime() - 1000);
        }
    }

    static JSpinner dateSpinner() {
        JSpinner spinner = new JSpinner(new SpinnerDateModel());
        spinner.setEditor(new JSpinner.DateEditor(spinner, Config.DATE_FORMAT));
        return spinner;
    }

    public static int getResult() {
        return result;
    }

    public static Date getStart() {
        return start;
    }

    public static Date getEnd() {
        return end;
    }
}
