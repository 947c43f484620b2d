/*
 * Checks the resource table, the per-day usage data, the painted usage graph, the usage
 * spreadsheet's cell colours, copying to the clipboard and the control header click, all against
 * the example project. The day helper parses a date at midnight in the default time zone, giving
 * the millisecond keys the data set uses.
 */
package com.brabeza.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;

import org.junit.Before;
import org.junit.Test;

public class ResourcesTest {
    private AppMain app;

    @Before
    public void openProject() throws Exception {
        Gui.openExample();
        app = AppMain.mainFrame;
    }

    private static long day(String text) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd").parse(text).getTime();
    }

    @Test
    public void theResourceTableListsTheResources() throws Exception {
        assertEquals(3, (int) Gui.onEdt(() -> app.resourceTable.getRowCount()));
        assertEquals("Bob", Gui.onEdt(() -> app.resourceTable.getValueAt(1, 1)));
        // Row 1 is Bob, whose Units column shows "50%".
        assertEquals("50%", Gui.onEdt(() -> app.resourceTable.getValueAt(1, 4)));
        assertEquals("Units", Gui.onEdt(() -> app.resourceTable.getColumnName(4)));
    }

    @Test
    public void usageAddsTheUnitsOfEachWorkingDayOfTheTasks() throws Exception {
        DataSet data = app.dataSet;
        // Resource 0 is expected to have 200 on 2026-12-22, 100 on 2026-12-25 and nothing on
        // 2026-12-19. Resource 1 has 50 on 2026-12-07. Only resource 0 gets a highlight.
        assertEquals(Integer.valueOf(200), data.valueAt(0, day("2026-12-22")));
        assertEquals(Integer.valueOf(100), data.valueAt(0, day("2026-12-25")));
        assertNull(data.valueAt(0, day("2026-12-19")));
        assertEquals(Integer.valueOf(50), data.valueAt(1, day("2026-12-07")));
        assertNotNull(data.highlightFor(0));
        assertNull(data.highlightFor(1));
        assertEquals(day("2026-12-07"), (long) data.getDays().getFirst());
        assertEquals(day("2027-01-05"), data.getStartTime().getTime());
    }

    private int alertPixels(int resource) throws Exception {
        return Gui.onEdt(() -> {
            // The selected resource row decides which resource the report view graphs.
            app.resourceTable.setRowSelectionInterval(resource, resource);
            AppMain.reportView.setSize(1200, 300);
            BufferedImage image = new BufferedImage(1200, 300, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            AppMain.reportView.paint(g);
            g.dispose();
            int count = 0;
            // Samples every second pixel over the top 280 rows, 600 by 140 samples. Only exact
            // Color.RED counts, so blended edge pixels do not.
            for (int x = 0; x < 1200; x += 2) {
                for (int y = 0; y < 280; y += 2) {
                    count += image.getRGB(x, y) == Color.RED.getRGB() ? 1 : 0;
                }
            }
            return count;
        });
    }

    @Test
    public void theGraphDrawsUsageOverAHundredInTheAlertColour() throws Exception {
        // Resource 0 is expected to paint over 1000 red samples and resource 1 fewer than 200.
        assertTrue(alertPixels(0) > 1000);
        assertTrue(alertPixels(1) < 200);
    }

    @Test
    public void theUsageSheetShadesWeekendsAndHighlightsOverAllocation() throws Exception {
        SpreadsheetTable sheet = app.usageSheet.sheet;
        // Row 1 column 0 is a weekday and column 5, headed "12-12", a weekend. Row 0 column 0 is
        // over-allocated.
        Color weekday = Gui.onEdt(() -> render(sheet, 1, 0).getBackground());
        Color weekend = Gui.onEdt(() -> render(sheet, 1, 5).getBackground());
        Color overAllocated = Gui.onEdt(() -> render(sheet, 0, 0).getBackground());
        assertFalse(weekday.equals(weekend));
        assertFalse(weekday.equals(overAllocated));
        assertEquals("12-12", Gui.onEdt(() -> sheet.getColumnName(5)));
    }

    /**
     * Clears the selection first so that selection colours do not hide the background being
     * compared.
     */
    private static Component render(SpreadsheetTable sheet, int row, int column) {
        sheet.clearSelection();
        return sheet.prepareRenderer(sheet.getCellRenderer(row, column), row, column);
    }

    @Test
    public void copyGivesAContiguousSelectionAsTabSeparatedText() throws Exception {
        SpreadsheetTable sheet = app.usageSheet.sheet;
        // Rows 0–1 and columns 3–5 give one line per row, each cell followed by a tab, so an empty
        // third cell leaves "100\t100\t".
        Gui.onEdt(() -> {
            sheet.setRowSelectionInterval(0, 1);
            sheet.setColumnSelectionInterval(3, 5);
            sheet.copySelection();
        });
        assertEquals("100\t100\t\n50\t50\t\n", clipboard());
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("before"), null);
        // A split row selection, and then an empty selection, are expected to leave the clipboard
        // holding "before". The queued answer hides the first dialog, and any later dialog is
        // closed by Gui's watcher with its last button.
        Gui.answerNextDialog(dialog -> dialog.setVisible(false));
        Gui.onEdt(() -> {
            sheet.setRowSelectionInterval(0, 0);
            sheet.addRowSelectionInterval(2, 2);
            sheet.copySelection();
            sheet.clearSelection();
            sheet.copySelection();
        });
        assertEquals("before", clipboard());
    }

    private static String clipboard() throws Exception {
        return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    }

    @Test
    public void aClickOnTheControlHeaderSelectsTheChosenResourcesRow() throws Exception {
        SpreadsheetTable sheet = app.usageSheet.sheet;
        Gui.onEdt(() -> {
            // Picks Cy in the control's resource editor, then passes a click to each of the
            // header's mouse listeners. Row 2 is then expected to be selected across every column.
            ControlPanel controls = (ControlPanel) app.usageSheet.getComponent(0);
            ColumnHeader header = (ColumnHeader) controls.getComponent(0);
            ((Cell) ControlPanel.registryOf(controls).get("resource")).editor.setSelectedItem("Cy");
            for (java.awt.event.MouseListener listener : header.getMouseListeners()) {
                listener.mouseClicked(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
            }
        });
        assertEquals(2, (int) Gui.onEdt(() -> sheet.getSelectedRow()));
        assertEquals(sheet.getColumnCount(), (int) Gui.onEdt(() -> sheet.getSelectedColumnCount()));
    }
}
