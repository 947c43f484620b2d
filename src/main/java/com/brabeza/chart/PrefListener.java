package com.brabeza.chart;

/**
 * Hears that a preference has been changed.
 */
public interface PrefListener {
    /**
     * Both values are strings; oldValue is what the key held before.
     */
    void preferenceChanged(String key, String newValue, String oldValue);
}
