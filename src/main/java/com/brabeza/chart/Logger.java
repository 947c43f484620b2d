package com.brabeza.chart;

import javax.swing.JOptionPane;

/**
 * Writes messages to the log view of the main window, and shows the ones the user must see.
 * A level of 20 or more is shown in a message box as well.
 */
public class Logger {
    public static void log(int level, String message) {
        AppMain.log(message);
        // Levels below 20 are only logged.
        if (level >= 20) {
            show(message, JOptionPane.INFORMATION_MESSAGE);
        }
    }

    public static void info(String message) {
        // info, warn and error only log; they never show a box.
        AppMain.log("INFO " + message);
    }

    public static void warn(String message) {
        AppMain.log("WARNING " + message);
    }

    public static void error(String message) {
        AppMain.log("ERROR " + message);
    }

    public static void logError(String message) {
        error(message);
    }

    public static void showMessage(String message) {
        // Always shows a box, whatever the level.
        showMessage(10, message);
    }

    public static void showMessage(int level, String message) {
        AppMain.log(message);
        show(message, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showWarning(String message) {
        showWarning(20, message);
    }

    public static void showWarning(int level, String message) {
        warn(message);
        // Always shows a warning box, whatever the level.
        show(message, JOptionPane.WARNING_MESSAGE);
    }

    public static void showError(int level, String message) {
        error(message);
        show(message, JOptionPane.ERROR_MESSAGE);
    }

    private static void show(String message, int type) {
        // The message box is modal and blocks until the user dismisses it.
        JOptionPane.showMessageDialog(AppMain.frame, message, AppMain.TITLE, type);
    }
}
