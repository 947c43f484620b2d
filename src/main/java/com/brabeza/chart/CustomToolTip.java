/*
 * A Swing tooltip whose look always comes from ToolTipUiFactory, both when it is built and on each
 * updateUI call. It also keeps an X/Y offset pair that callers can read.
 */
package com.brabeza.chart;

import javax.swing.JToolTip;

/**
 * A CustomToolTip class able to accept custom CustomToolTipUis.
 *
 */
public class CustomToolTip extends JToolTip {
    protected int offsetX = 0;
    protected int offsetY = 0;

    public CustomToolTip() {
        updateUI();
    }

    @Override
    public void updateUI() {
        setUI(ToolTipUiFactory.createUI(this));
    }

    /**
     * Setting the X offset also resets the Y offset to 0; no other method changes offsetY.
     */
    public void setOffsetX(int x) {
        offsetX = x;
        offsetY = 0;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }
}
