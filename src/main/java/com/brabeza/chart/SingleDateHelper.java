package com.brabeza.chart;

import java.awt.Frame;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JSpinner;

import com.brabeza.DateRange;

/**
 * The dialog that asks for a single date.
 * The result is 1 when the user confirmed the date, 2 when the dialog was cancelled.
 */
public class SingleDateHelper {
    private static int result = 2;
    private static Date date = null;

    public static void showDateDialog(Frame owner, FieldType type) {
        JSpinner spinner = PeriodHelper.dateSpinner();
        result = JOptionPane.showConfirmDialog(owner, spinner, AppMain.TITLE, JOptionPane.OK_CANCEL_OPTION)
                == JOptionPane.OK_OPTION ? 1 : 2;
        if (result == 1) {
            // Start of the chosen day; a cancel keeps the date last confirmed, while the result
            // turns to 2.
            date = DateRange.dayOf((Date) spinner.getValue(), 0);
        }
    }

    public static int getResult() {
        return result;
    }

    public static Date getDate() {
        return date;
    }
}
