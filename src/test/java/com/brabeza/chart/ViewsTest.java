/*
 * Tests, against the example project opened before each test, that the main frame's views respond
 * to refresh, reload from disk, copy, the debug-mode menu item and save-as. Swing state is read
 * and driven through Gui.onEdt, which hands back the lambda's result. Gui.answerNextDialog is
 * armed before any action that opens a dialog, so the handler answers the dialog instead of the
 * test waiting on it.
 */
package com.brabeza.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.table.TableModel;

import org.junit.Before;
import org.junit.Test;

import com.brabeza.Config;

public class ViewsTest {
    private AppMain app;
    private String path;

    @Before
    public void openProject() throws Exception {
        // The project file's path is kept so the reload test can rewrite that file on disk.
        path = Gui.openExample();
        app = AppMain.mainFrame;
    }

    @Test
    public void refreshRedrawsTheUsageSheetFromItsData() throws Exception {
        SpreadsheetTable sheet = app.usageSheet.sheet;
        // The sheet starts with 29 columns; after loading an empty Config and navigating, it must
        // show 0 columns and 0 rows.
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
        // The regex drops each line that starts with two spaces and resource id="3", together with
        // its newline, so the reloaded table is expected to hold 2 resources.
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
    public void theDebugModeItemSwitchesTheModeAndSaysSo() throws Exception {
        JMenu help = app.getJMenuBar().getMenu(3);
        // The debug item is the last entry of the menu at index 3.
        JMenuItem debug = help.getItem(help.getItemCount() - 1);
        List<String> told = new ArrayList<String>();
        // The handler records the dialog title and hides the dialog; the assertion expects exactly
        // one title, AppMain.TITLE.
        Gui.answerNextDialog(dialog -> {
            told.add(dialog.getTitle());
            dialog.setVisible(false);
        });
        Gui.onEdt(() -> debug.doClick());
        assertEquals(Arrays.asList(AppMain.TITLE), told);
        assertTrue(AppUtils.isDebugMode());
        Gui.onEdt(() -> debug.doClick());
        assertFalse(AppUtils.isDebugMode());
    }

    @Test
    public void saveAsWritesTheProjectThatOpensAgainWithTheSameTasksAndResources() throws Exception {
        File copy = new File(Files.createTempDirectory("saved").toFile(), "saved.xml");
        // The handler puts the temporary file into the chooser and approves it, so the save goes
        // to that copy.
        Gui.answerNextDialog(dialog -> {
            JFileChooser chooser = (JFileChooser) dialog.getContentPane().getComponent(0);
            chooser.setSelectedFile(copy);
            chooser.approveSelection();
        });
        // The cells are captured before saving so they can be compared after the copy is reopened.
        String tasks = cells(app.taskModel);
        String resources = cells(app.resourceModel);
        Gui.onEdt(AppUtils::saveProjectAs);
        Gui.waitForNoDialog();
        // A title without a trailing asterisk is taken to mean the save cleared the
        // unsaved-changes mark.
        assertFalse(app.getTitle().endsWith("*"));
        Gui.onEdt(() -> AppMain.open(copy.getPath()));
        assertEquals(tasks, cells(app.taskModel));
        assertEquals(resources, cells(app.resourceModel));
    }

    /**
     * Flattens the cells row by row, each followed by '|', with no separator between rows; an
     * empty model gives an empty string.
     */
    private static String cells(TableModel model) throws Exception {
        return Gui.onEdt(() -> {
            StringBuilder text = new StringBuilder();
            for (int row = 0; row < model.getRowCount(); row++) {
                for (int column = 0; column < model.getColumnCount(); column++) {
                    text.append(model.getValueAt(row, column)).append('|');
                }
            }
            return text.toString();
        });
    }
}
