/*
 * Holds a paper size of the page setup as a name plus a width and a height in points, all fixed
 * when it is built and read through getters.
 */
package com.brabeza.chart;

/**
 * A paper size of the page setup, in points.
 */
public class PaperSize {
    private final String name;
    private final int width;
    private final int height;

    public PaperSize(String name, String abbreviation, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
