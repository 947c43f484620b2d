package com.brabeza.chart;

/**
 * The file filter of the file dialogs, under the name DescribedAction knows it by.
 */
public abstract class FileFilter extends ExtensionFilter {
}
