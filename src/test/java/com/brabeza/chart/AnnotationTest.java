/*
 * Drives the main window through Gui helpers to check annotations. A saved note is written beside
 * the project file, read back when the project is reopened and shown in the status bar, and
 * removing it deletes it. A project file without an extension gets an error message instead. Each
 * dialog is answered ahead of time by a callback registered before the action that opens it.
 */
package com.brabeza.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.junit.Test;

import com.brabeza.spv.data.shadowData.ShadowDataFileManager;

public class AnnotationTest {
    /** Answers the annotation dialog as its Save (1) or Remove (3) button would, the hidden labels being alike. */
    private static void answer(int choice, String note) {
        Gui.answerNextDialog(dialog -> {
            ((JTextArea) ((javax.swing.JScrollPane) find(dialog.getContentPane())).getViewport().getView()).setText(note);
            SaveOptionsDialog.choice = choice;
            dialog.setVisible(false);
        });
    }

    /**
     * Searches depth first and returns the first JScrollPane found, or null.
     */
    private static java.awt.Component find(java.awt.Container container) {
        for (java.awt.Component part : container.getComponents()) {
            if (part instanceof javax.swing.JScrollPane) {
                return part;
            }
            if (part instanceof java.awt.Container && find((java.awt.Container) part) != null) {
                return find((java.awt.Container) part);
            }
        }
        return null;
    }

    @Test
    public void anAnnotationIsKeptBesideTheProjectUntilItIsRemoved() throws Exception {
        String path = Gui.openExample();
        AppMain app = AppMain.mainFrame;
        Gui.onEdt(() -> app.taskTable.setRowSelectionInterval(2, 2));
        answer(1, "check the walls");
        Gui.onEdt(() -> app.annotate());
        // The kept file's path is the project path up to and including its last dot, so x.xml
        // becomes x. with the trailing dot.
        assertTrue(new File(path.substring(0, path.lastIndexOf('.') + 1)).exists());
        Gui.onEdt(() -> app.taskTable.setRowSelectionInterval(3, 3));
        // Closing the dialog without a choice saves nothing, so the task of row 3, id 4, has no
        // annotation.
        Gui.answerNextDialog(dialog -> dialog.setVisible(false));
        Gui.onEdt(() -> app.annotate());
        assertNull(ShadowDataFileManager.getInstance().getProjectData().forTask(4));
        Gui.onEdt(() -> AppMain.open(path));
        assertEquals("check the walls", ShadowDataFileManager.getInstance().getProjectData().forTask(3).getNote());
        Gui.onEdt(() -> app.taskTable.setRowSelectionInterval(2, 2));
        // Selecting an annotated row shows its note in the status bar.
        assertEquals("check the walls", StatusBar.getText());
        answer(3, "");
        Gui.onEdt(() -> app.annotate());
        Gui.onEdt(() -> AppMain.open(path));
        assertNull(ShadowDataFileManager.getInstance().getProjectData().forTask(3));
    }

    @Test
    public void aProjectFileWithoutExtensionCannotKeepAnnotationsAndSaysSo() throws Exception {
        String path = Gui.openExample();
        File plain = new File(new File(path).getParentFile(), "project");
        new File(path).renameTo(plain);
        AppMain app = AppMain.mainFrame;
        Gui.onEdt(() -> AppMain.open(plain.getPath()));
        Gui.onEdt(() -> app.taskTable.setRowSelectionInterval(2, 2));
        answer(1, "check the walls");
        List<Integer> told = new ArrayList<Integer>();
        Gui.answerNextDialog(dialog -> {
            told.add(((JOptionPane) dialog.getContentPane().getComponent(0)).getMessageType());
            dialog.setVisible(false);
        });
        Gui.onEdt(() -> app.annotate());
        Gui.waitForNoDialog();
        // Exactly one dialog followed the save, and it was an error message.
        assertEquals(Arrays.asList(JOptionPane.ERROR_MESSAGE), told);
    }
}
