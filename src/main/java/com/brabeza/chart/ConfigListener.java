package com.brabeza.chart;

import com.brabeza.Config;

/**
 * Hears that a project has been loaded.
 */
public interface ConfigListener {
    /**
     * AppMain calls this with each project as it is opened.
     */
    void loadConfig(Config config);
}
