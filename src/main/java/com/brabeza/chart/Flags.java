package com.brabeza.chart;

/**
 * Switches of the page setup and the reload of the project.
 */
public class Flags {
    public static int mode;

    /** Reads the opened project file again. */
    static void reload(Flags flags) {
        // Opens the data file path of the current config again through the usual open path.
        AppMain.open(AppMain.getConfig().getDataFilePath());
    }
}
