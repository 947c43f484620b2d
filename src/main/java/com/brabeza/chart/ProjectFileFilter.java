package com.brabeza.chart;

/**
 * The filter of the project files, under the name the save dialog knows it by.
 */
public class ProjectFileFilter extends DescribedAction {
}
