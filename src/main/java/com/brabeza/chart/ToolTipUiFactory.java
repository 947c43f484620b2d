package com.brabeza.chart;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ToolTipUI;
import javax.swing.plaf.basic.BasicToolTipUI;

/**
 * Makes the look of a CustomToolTip: the look and feel's tool tip, moved by the tip's offsets.
 */
public class ToolTipUiFactory {
    public static ToolTipUI createUI(final CustomToolTip tip) {
        return new BasicToolTipUI() {
            @Override
            public void paint(Graphics g, JComponent c) {
                // Offsets are read at each paint, so background and text both move, and changed
                // offsets show on the next repaint.
                g.translate(tip.getOffsetX(), tip.getOffsetY());
                super.paint(g, c);
            }
        };
    }
}
