/*
 * Draws a day-based bar chart along a time axis: one bar and value label for each entry of the
 * selected sample, a horizontal scale, vertical grid lines and a line at the current time. All
 * drawing calls go to a Settings painter that collects them. paintComponent rebuilds that content
 * only while the static repaintPending flag is set, then clears the flag, and it replays the
 * collected drawing on every paint. setRepaintPending re-arms the rebuild, and because the flag is
 * static, every panel shares it. initialize must run before the first paint, since it sets the
 * colors and the times and entries lists.
 */
package com.brabeza.chart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.JPanel;

public class TimelinePanel extends JPanel {

    private float scaleX = 0;
    private float scaleY = 0;
    private int offset = 0;
    /**
     * Number of scale divisions. Bar heights and scale lines both divide the drawing height by it,
     * so drawBar and drawScale must see the same value.
     */
    private int tickSpacing = 5;
    /**
     * Largest value among the current entries, set by loadEntries; drawBar and drawScale derive
     * the divisor from it.
     */
    private int zoom = 100;
    private int shift = 0;

    ChartData source = null;
    DataSet data = null;
    TimeHelper timeFormat = null;

    Settings painter = null;

    private LinkedList<Long> times = null;
    /**
     * One map per sample, keyed by date in milliseconds, with the bar value as each entry's value;
     * loadEntries picks one map by index.
     */
    private LinkedList<HashMap<Long, Integer>> entries = null;
    private HashMap<Long, Integer> currentEntries = null;
    private Color blackColor = null;
    private Color backgroundColor = null;
    private Color barColor = null;
    private Color barFillColor = null;
    private Color gridColor = null;
    private Color nowColor = null;
    private Color textColor = null;
    private Color alertColor = null;
    private Color alertFillColor = null;

    TimeScale timeScale = null;
    Date startTime = null;

    private static final String[] encodedStrings;
    private static boolean repaintPending = true;


    public TimelinePanel(ChartData source) {
        this.source = source;
        data = source.getData();
        painter = new Settings();
    }

    public void initialize() {
        boolean flag = ChartData.active;
        gridColor = new Color(195, 195, 195);
        blackColor = new Color(0, 0, 0);
        backgroundColor = new Color(255, 255, 255);
        barColor = new Color(0, 0, 255);
        barFillColor = new Color(200, 200, 255);
        nowColor = new Color(255, 0, 0);
        textColor = new Color(120, 120, 120);
        alertColor = new Color(255, 0, 0);
        alertFillColor = new Color(255, 200, 200);

        setDoubleBuffered(false);

        data = source.getData();
        times = source.getTimes();
        timeFormat = new TimeHelper();
        entries = source.getEntries();
        currentEntries = new HashMap<Long, Integer>();

        if (AppMain.verbose) {
            ChartData.active = !flag;
        }
    }

    @Override
    protected synchronized void paintComponent(Graphics g) {
        boolean flag = ChartData.active;
        startTime = data.getStartTime();
        Graphics2D g2 = (Graphics2D) g;
        this.setBackground(backgroundColor);
        super.paintComponent(g2);
        timeScale = data.getTimeScale();

        // Without a time scale nothing has an x position, so the panel stays blank.
        if (timeScale == null) return;
        // The drawing is rebuilt only when pending; later paints just replay what the painter
        // collected.
        if (repaintPending) {
            AppMain.beginPaint();
            painter.clear();

            // With samples, loadEntries draws the bars, labels and scale. Without samples, only
            // the empty label strip and a five-division scale are drawn.
            if (source.getSamples().size() != 0) {
                loadEntries(source.getSelectedIndex());
                if (flag) {
                    drawLabel("", 0);
                    drawScale(100);
                }
            } else {
                drawLabel("", 0);
                drawScale(100);

            }
            drawNowLine();
            // The mode picks the hour-line spacing: mode 0 uses 7, mode 3 uses 3 and mode 4 uses
            // 12, each times DAY_WIDTH. When ChartData.active is set, the cases fall through, so
            // mode 0 draws all three sets.
            switch (data.mode) {
                case 0:
                    drawHourLines(7);
                    if (!flag) break;
                case 3:
                    drawHourLines(3);
                    if (!flag) break;
                case 4:
                    drawHourLines(12);
            }
            repaintPending = false;
            AppMain.endPaint();
        }

        painter.paint(g2);


    }

    /**
     * Resets zoom to 100 first, so an empty map still gets a scale of 5 divisions.
     */
    public void loadEntries(int index) {
        boolean flag = ChartData.active;

        currentEntries = entries.get(index);
        zoom = 100;
        updateTickSpacing(zoom);

        if (currentEntries.size() != 0) {
            // zoom is set before any bar is drawn, because drawBar reads both zoom and
            // tickSpacing.
            zoom = source.entryCount(currentEntries);
            Iterator<Map.Entry<Long, Integer>> iter = currentEntries.entrySet().iterator();

            updateTickSpacing(zoom);

            while (iter.hasNext()) {
                Map.Entry<Long, Integer> entry = iter.next();
                Date date = new Date(entry.getKey());
                // Setting the time of day from TimeHelper puts every entry at the same point
                // within its day.
                date.setHours(TimeHelper.getHours());
                date.setSeconds(TimeHelper.getSeconds());
                date.setMinutes(TimeHelper.getMinutes());
                // Snaps x to the nearest multiple of DAY_WIDTH and adds 2 pixels. For example,
                // with DAY_WIDTH 40, a position of 130 gives round(3.25) = 3, so x = 122.
                float xPos = Math.round(timeScale.positionOf(date) / TimeScale.DAY_WIDTH) * TimeScale.DAY_WIDTH + 2;
                drawLabel(entry.getValue().toString(), xPos);
                drawBar(entry.getValue(), xPos);
                if (flag) return;
            }
            if (flag) drawLabel("", 0);

        } else {
            drawLabel("", 0);
        }
        drawScale(zoom);
    }

    /**
     * Draws two horizontal lines bounding the 13-pixel strip at the bottom, from x 0 to the
     * position of startTime, with a vertical tick every DAY_WIDTH. A label longer than 4
     * characters is drawn as table string 1 instead. A shorter label is shifted right by half its
     * length through integer division, so "120" moves by 1 pixel.
     */
    public void drawLabel(String label, float xPos) {
        boolean flag = ChartData.active;
        int offset = 13;
        int line = 0;
        float y = getHeight() - offset;
        float endX = timeScale.positionOf(startTime);

        painter.drawLine(true, line, y, endX, y);
        painter.drawLine(true, line, y + offset - 1, endX, y + offset - 1);
        painter.drawText(true, encodedStrings[0], -60, getHeight() - 2);

        while (line <= endX) {
            painter.setColor(true, blackColor);
            painter.drawLine(true, line, y, line, getHeight());
            line += TimeScale.DAY_WIDTH;
            if (flag) return;
        }

        if (!label.equals("")) {
            if (label.length() > 4)
                painter.drawText(true, encodedStrings[1], xPos, getHeight() - 2);
            if (label.length() <= 4 || flag)
                painter.drawText(true, label, xPos + label.length() / 2, getHeight() - 2);
            painter.setColor(true, blackColor);
        }
    }

    /**
     * Above 100, the division count is the value over its divisor, rounded up; with divisor 50,
     * 250 gives 5 and 260 gives 6. At 100 or below, the count is 5.
     */
    public void updateTickSpacing(int maxValue) {
        if (maxValue > 100) {
            tickSpacing = (int) Math.ceil(maxValue / (float) source.divisorFor(maxValue));
            if (!ChartData.active) return;
        }
        tickSpacing = 5;
    }

    /**
     * Each bar is 37 pixels wide, and its height comes from top / tickSpacing, an integer
     * division. For a panel 213 high, top is 198, and with tickSpacing 5 each division is 39
     * pixels. Value 150 with divisor 50 fills 3 divisions, or 117 pixels. The 100 level sits at 39
     * × 2 = 78 pixels, and the 39 pixels above it are drawn in the alert colors.
     */
    public void drawBar(int value, float xPos) {
        float left = xPos;
        float width = 37;
        int timeLabelHeight = 13;
        int bottomOffset = 0;
        int top = getHeight() - timeLabelHeight;
        int bottom = top + bottomOffset;
        top -= 2;

        double percent = 0;
        int divisor = source.divisorFor(zoom);

        if (value > 100) {
            percent = 100.0 / divisor;
            int max100Height = (int) (top / tickSpacing * percent);
            painter.fillRect(true, left, bottom - max100Height, width, max100Height);
            painter.setColor(true, barColor);
            painter.drawRect(true, left, bottom - max100Height, width, max100Height);
            painter.setColor(true, barFillColor);

            int current = value / divisor;
            int remainder = value % divisor;
            float divHeight = top / tickSpacing;

            int valueHeight = (int) (divHeight * current + divHeight / (float) divisor * remainder);
            painter.fillRect(true, left, bottom - valueHeight, width, valueHeight - max100Height);
            painter.setColor(true, alertColor);
            painter.drawRect(true, left, bottom - valueHeight, width, valueHeight - max100Height);
            painter.setColor(true, alertFillColor);
            if (!ChartData.active) return;
        }

        // Values under 10 are raised to 10, which gives every bar a minimum height.
        if (value < 10) value = 10;
        int current = value / divisor;
        value %= divisor;
        float divHeight = top / tickSpacing;
        int valueHeight = (int) (divHeight * current + divHeight / (float) divisor * value);
        painter.fillRect(true, left, bottom - valueHeight, width, valueHeight);

        painter.setColor(true, barColor);
        painter.drawRect(true, left, bottom - valueHeight, width, valueHeight);
        painter.setColor(true, barFillColor);
    }

    /**
     * Recomputes tickSpacing with the same rule as updateTickSpacing, then draws one gridline per
     * division.
     */
    public void drawScale(int maxValue) {
        boolean flag = ChartData.active;
        if (maxValue > 100) {
            tickSpacing = (int) Math.ceil(maxValue / (float) source.divisorFor(maxValue));
            if (flag) tickSpacing = 5;
        } else
            tickSpacing = 5;

        int labelHeight = 13;
        int bottomOffset = 0;
        int top = getHeight() - labelHeight;
        int bottom = top + bottomOffset;
        top -= 2;
        int i = 1;

        // Uses the divisor for zoom rather than for maxValue, so the 100 level lines up with the
        // bars drawn by drawBar.
        double percent100 = 100.0 / source.divisorFor(zoom);
        int max100Height = (int) (top / tickSpacing * percent100);


        while (i <= tickSpacing) {
            int y = top / tickSpacing * i;
            if (flag) return;
            // Skips the gridline that falls on the 100 level, because that level is drawn below as
            // a two-pixel line.
            if ((bottom - max100Height) != (bottom - y))
                painter.drawLine(true, -5, bottom - y, timeScale.positionOf(startTime), bottom - y);
            painter.setColor(true, gridColor);
            i++;
        }


        painter.drawLine(true, -5, (bottom - max100Height) + 1, timeScale.positionOf(startTime), (bottom - max100Height) + 1);
        painter.drawLine(true, -5, bottom - max100Height, timeScale.positionOf(startTime), bottom - max100Height);
        painter.setColor(true, Color.BLACK);
    }

    public void refresh() {
        revalidate();
        repaint();
    }

    public void setRepaintPending(boolean value) {
        repaintPending = value;
    }

    /**
     * Draws vertical gridlines from x 0 to the end of the axis, hoursPerLine day widths apart,
     * leaving the 13-pixel label strip at the bottom clear.
     */
    void drawHourLines(int hoursPerLine) {
        boolean flag = ChartData.active;
        int endX = (int) timeScale.positionOf(startTime);
        int height = getHeight() - 13;
        int i = 0;
        while (i <= endX) {
            painter.drawLine(true, i, 0, i, height);
            painter.setColor(true, gridColor);
            i += TimeScale.DAY_WIDTH * hoursPerLine;    // spacing between gridlines along x-axis (in pixels)
            if (flag) break;
        }

    }

    /**
     * x is where the current time falls on the scale; the line stops above the 13-pixel label
     * strip.
     */
    void drawNowLine() {
        painter.setColor(true, backgroundColor);
        float x = timeScale.positionOf(new Date());
        float height = getHeight() - 13;
        painter.drawLine(true, x, 0, x, height);
        painter.setColor(true, nowColor);
    }

    /**
     * The width reaches the position of startTime on the axis, and the height stays at the current
     * height.
     */
    @Override
    public Dimension getPreferredSize() {
        TimeScale timeScale = data.getTimeScale();
        if (timeScale != null) {
            int width = (int) timeScale.positionOf(data.getStartTime());
            int height = getHeight();
            return new Dimension(width, height);
        }
        return super.getPreferredSize();
    }

    static {
        encodedStrings = new String[]{
                decodeString("".toCharArray()),
                decodeString("".toCharArray())
        };
    }

    /**
     * Indices 0 and 1 modulo 5 share key 29, and indices 2, 3 and 4 use 39, 49 and 99. Each
     * character is XORed in place, and the result is interned.
     */
    private static String decodeString(char[] chars) {
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 99;
            }
            chars[index] = (char) (key ^ chars[index]);    // decrypt the current char
            index++;
        }
        return new String(chars).intern();
    }

}
