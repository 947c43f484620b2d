package com.brabeza.chart;

import com.brabeza.Config;

/**
 * Reads and writes the data kept in a file beside the project file.
 */
public interface DataFileHandler {
    /**
     * OutOfMemoryError is an Error, so callers that catch only Exception will not catch it.
     */
    void load(Config config) throws OutOfMemoryError, Exception;

    void save() throws Exception;
}
