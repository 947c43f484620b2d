package com.brabeza.chart;

import javax.swing.JOptionPane;

/**
 * The alerts of the licence check. Each is shown to the user; only the trial notice lets the run go on.
 */
public class Alerts {
    /**
     * Indexed by alert number, so n must be 0 to 7 or texts[n] throws.
     */
    private static final String[] texts = {
            "", "The licence file cannot be read.", "The licence is not for this product.",
            "The licence has expired.", "This copy runs as a demo.", "", "", "This copy runs on a trial licence."};

    /** Shows alert n and tells whether the run may go on. */
    public static boolean showAlert(int n) {
        Logger.warn(texts[n]);
        JOptionPane.showMessageDialog(null, texts[n], AppMain.TITLE, JOptionPane.WARNING_MESSAGE);
        // Only alert 7, the trial notice, returns true; every other alert stops the run.
        return n == 7;
    }
}
