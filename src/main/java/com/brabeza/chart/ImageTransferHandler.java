/*
 * A copy-only Swing transfer handler that captures a component as an image and returns itself as
 * the Transferable carrying that image. createTransferable paints the component into an image
 * compatible with the default screen and stores it. getTransferData later returns the stored image
 * for the image flavor, and imports are always refused.
 */
package com.brabeza.chart;

import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class ImageTransferHandler extends TransferHandler implements Transferable {
    private static final DataFlavor flavors[] = {DataFlavor.imageFlavor};
    /**
     * Set by createTransferable and returned by getTransferData. The handler is its own
     * Transferable, so a later copy replaces the image that an earlier transferable returns.
     */
    private Image image;

    @Override
    public int getSourceActions(JComponent c) {
        return COPY;
    }

    @Override
    public boolean canImport(JComponent c, DataFlavor[] flavors) {
        return false;
    }

    @Override
    public Transferable createTransferable(JComponent c) {
        GraphicsConfiguration gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
        // The image takes the component's current width and height, and BITMASK transparency keeps
        // unpainted pixels fully transparent.
        BufferedImage picture = gc.createCompatibleImage(c.getWidth(), c.getHeight(), Transparency.BITMASK);
        Graphics g = picture.createGraphics();
        c.paint(g);
        g.dispose();
        image = picture;
        return this;
    }

    @Override
    public boolean importData(JComponent c, Transferable t) {
        return false;
    }

    @Override
    public Object getTransferData(DataFlavor flavor) {
        // An unsupported flavor returns null here instead of throwing UnsupportedFlavorException.
        if (isDataFlavorSupported(flavor)) {
            return image;
        }
        return null;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return flavors;
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // When Settings.strictMode is set, only the first flavor is compared; otherwise the
        // flavors are scanned until one matches. With the single image flavor, both ways give the
        // same answer.
        boolean strict = Settings.strictMode;
        int i = 0;

        while (true) {
            if (i < getTransferDataFlavors().length) {
                boolean supported = flavor.equals(getTransferDataFlavors()[i]);
                if (strict) {
                    return supported;
                }

                if (supported) {
                    return true;
                }

                ++i;
                if (!strict) {
                    continue;
                }
            }

            return false;
        }
    }
}
