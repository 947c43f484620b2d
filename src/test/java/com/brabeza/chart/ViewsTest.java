package com.brabeza.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;

import com.brabeza.Config;

public class ViewsTest {
    private AppMain app;
    private String path;

    @Before
    public void openProject() throws Exception {
        path = Gui.openExample();
        app = AppMain.mainFrame;
    }

    @Test
    public void refreshRedrawsTheUsageSheetFromItsData() throws Exception {
        SpreadsheetTable sheet = app.usageSheet.sheet;
        assertEquals(29, (int) Gui.onEdt(() -> sheet.getColumnCount()));
        Gui.onEdt(() -> {
            AppMain.tabs.setSelectedComponent(app.usageSheet);
            app.dataSet.load(new Config());
            new NavigateAction(AppMain.previewFrame, "", null).actionPerformed(null);
        });
        assertEquals(0, (int) Gui.onEdt(() -> sheet.getColumnCount()));
        assertEquals(0, (int) Gui.onEdt(() -> app.usageSheet.getTable().getRowCount()));
    }

    @Test
    public void reloadReadsTheProjectFileAgain() throws Exception {
        Path file = Paths.get(path);
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        Files.write(file, text.replaceAll("  <resource id=\"3\".*\n", "").getBytes(StandardCharsets.UTF_8));
        Gui.onEdt(() -> new ReloadListener(new Flags()).actionPerformed(null));
        assertEquals(2, (int) Gui.onEdt(() -> app.resourceTable.getRowCount()));
    }

    @Test
    public void copyPutsThePictureOfTheGraphOnTheClipboard() throws Exception {
        Gui.onEdt(() -> {
            AppMain.tabs.setSelectedIndex(2);
            app.copy();
        });
        assertTrue(Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(DataFlavor.imageFlavor));
    }

    @Test
    public void debugModeIsSwitchedAndTold() throws Exception {
        Gui.onEdt(() -> AppUtils.setDebugMode(true));
        assertTrue(AppUtils.isDebugMode());
        Gui.onEdt(() -> AppUtils.setDebugMode(false));
    }
}
