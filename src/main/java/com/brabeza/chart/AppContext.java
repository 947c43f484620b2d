package com.brabeza.chart;

import com.brabeza.Config;

/**
 * What the program is working on.
 */
public class AppContext {
    private static final AppContext instance = new AppContext();

    public static AppContext getInstance() {
        return instance;
    }

    public Config getCurrent() {
        return AppMain.getConfig();
    }
}
