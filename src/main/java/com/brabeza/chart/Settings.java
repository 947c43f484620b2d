/*
 * Records drawing calls as marks in a list and replays them onto a Graphics2D in recording order,
 * so later marks paint over earlier ones. Each draw call records only when its draw flag is true.
 * setColor colours just the marks recorded since the previous setColor, and marks that are never
 * coloured stay black.
 */
package com.brabeza.chart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The recorded drawing of the resource graph: the shapes and texts drawn into it, painted again on every
 * repaint. A colour set with setColor is the colour of the shapes drawn since the colour set before it.
 */
public class Settings {
    public static boolean stopEarly;
    public static boolean strictMode;
    public static boolean enabled;

    private static class Mark {
        final Shape outline;
        final String text;
        final float x;
        final float y;
        final boolean filled;
        Color color = Color.BLACK;

        Mark(Shape outline, boolean filled) {
            this(outline, null, 0, 0, filled);
        }

        Mark(Shape outline, String text, float x, float y, boolean filled) {
            this.outline = outline;
            this.text = text;
            this.x = x;
            this.y = y;
            this.filled = filled;
        }
    }

    private final List<Mark> shapes = new ArrayList<Mark>();
    /**
     * Number of marks at the end of the list that have not yet been given a colour; clear and
     * setColor reset it.
     */
    private int uncoloured = 0;

    public void clear() {
        shapes.clear();
        uncoloured = 0;
    }

    public void drawLine(boolean draw, float x1, float y1, float x2, float y2) {
        add(draw, new Mark(new Line2D.Float(x1, y1, x2, y2), false));
    }

    public void drawRect(boolean draw, float x, float y, float width, float height) {
        add(draw, new Mark(new Rectangle2D.Float(x, y, width, height), false));
    }

    public void fillRect(boolean draw, float x, float y, float width, float height) {
        add(draw, new Mark(new Rectangle2D.Float(x, y, width, height), true));
    }

    public void drawText(boolean draw, String text, float x, float y) {
        add(draw, new Mark(null, text, x, y, false));
    }

    /**
     * Colours the trailing uncoloured marks. After drawLine, fillRect and setColor(red), both
     * marks are red; a later drawText followed by setColor(blue) makes only the text blue.
     */
    public void setColor(boolean draw, Color color) {
        for (int i = shapes.size() - uncoloured; i < shapes.size(); i++) {
            shapes.get(i).color = color;
        }
        uncoloured = 0;
    }

    private void add(boolean draw, Mark shape) {
        // A skipped call records nothing and so takes no colour from the next setColor.
        if (draw) {
            shapes.add(shape);
            uncoloured++;
        }
    }

    public void paint(Graphics2D g) {
        for (Mark shape : shapes) {
            g.setColor(shape.color);
            // A mark with text is drawn as a string with x, y as its baseline start; otherwise its
            // shape is filled or outlined.
            if (shape.text != null) {
                g.drawString(shape.text, shape.x, shape.y);
            } else if (shape.filled) {
                g.fill(shape.outline);
            } else {
                g.draw(shape.outline);
            }
        }
    }
}
