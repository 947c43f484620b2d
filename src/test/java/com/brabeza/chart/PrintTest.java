/*
 * Checks that the print preview and printing lay out their pages from a PageSetupDialog built from
 * the current preference. Before each test the preference is emptied, the setup is rebuilt and the
 * first tab is chosen. The tests rebuild the setup after every preference change, and only then
 * are the new pages expected. printPage renders one page into an image, counts its dark pixels and
 * returns the Printable result.
 */
package com.brabeza.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PrintTest {
    private AppMain app;

    @Before
    public void openProjectWithThePageSetupOfEmptyPreferences() throws Exception {
        Gui.openExample();
        app = AppMain.mainFrame;
        PrefStore.setValue("", "");
        Gui.onEdt(() -> {
            AppMain.pageSetup = new PageSetupDialog();
            AppMain.tabs.setSelectedIndex(0);
        });
    }

    @After
    public void closePreview() throws Exception {
        Gui.onEdt(() -> AppMain.previewFrame.setVisible(false));
    }

    /**
     * darkPixels is an array so that the lambda can add to the caller's count. A pixel counts as
     * dark when its low 8 bits, the blue channel, are below 100.
     */
    private int printPage(int page, int[] darkPixels) throws Exception {
        return Gui.onEdt(() -> {
            PageFormat format = AppMain.previewFrame.pageFormat();
            BufferedImage image = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            int result = AppMain.previewFrame.print(g, format, page);
            for (int x = 0; x < image.getWidth(); x++) {
                for (int y = 0; y < image.getHeight(); y++) {
                    darkPixels[0] += (image.getRGB(x, y) & 0xff) < 100 ? 1 : 0;
                }
            }
            return result;
        });
    }

    @Test
    public void thePreviewShowsTheCurrentViewOnThePagesOfThePageSetup() throws Exception {
        Gui.onEdt(() -> app.showPreview());
        assertTrue(AppMain.previewFrame.isVisible());
        int[] dark = new int[1];
        // With the empty preference there is one page, with over 500 dark pixels. After setting
        // "400" and laying the pages out again, a second page exists.
        assertEquals(Printable.PAGE_EXISTS, printPage(0, dark));
        assertTrue(dark[0] > 500);
        assertEquals(Printable.NO_SUCH_PAGE, printPage(1, dark));
        PrefStore.setValue("", "400");
        Gui.onEdt(() -> {
            AppMain.pageSetup = new PageSetupDialog();
            AppMain.previewFrame.layoutPages();
        });
        assertEquals(Printable.PAGE_EXISTS, printPage(1, dark));
    }

    @Test
    public void printingLaysOutThePagesOfTheCurrentPageSetupAsThePreviewDoes() throws Exception {
        PrefStore.setValue("", "400");
        Gui.onEdt(() -> {
            AppMain.pageSetup = new PageSetupDialog();
            app.showPreview();
        });
        assertEquals(Printable.PAGE_EXISTS, printPage(1, new int[1]));
        PrefStore.setValue("", "");
        Gui.onEdt(() -> AppMain.pageSetup = new PageSetupDialog());
        // Runs the print job on the event thread and lets Gui's watcher close any print dialog.
        // The preview afterwards has the one page of the empty preference.
        Gui.onEdt(JobRunner::run);
        Gui.waitForNoDialog();
        assertEquals(Printable.NO_SUCH_PAGE, printPage(1, new int[1]));
    }
}
