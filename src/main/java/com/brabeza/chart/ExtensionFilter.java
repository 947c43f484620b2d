package com.brabeza.chart;

import java.io.File;

/**
 * A file filter that accepts folders and the files whose names end in one of its extensions.
 */
public abstract class ExtensionFilter extends javax.swing.filechooser.FileFilter {
    protected String[] extensions = {};

    public boolean accepts(String path) {
        for (String extension : extensions) {
            // Case is ignored. An extension without a dot also matches names that merely end in
            // those letters.
            if (path.toLowerCase().endsWith(extension.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory() || accepts(file.getPath());
    }

    /** The extension a file name gets when it has none of the filter's. */
    public String getExtension() {
        // A subclass must set at least one extension, or this throws.
        return extensions[0];
    }
}
