/*
 * Tests the task table and its model against the example project: cell texts, moving to the
 * previous and next task, collapsing a summary task, reopening projects and tooltips. Values are
 * read on the event thread, and cell turns each one into a string there.
 */
package com.brabeza.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import org.junit.Before;
import org.junit.Test;

public class TaskTableTest {
    private AppMain app;

    @Before
    public void openProject() throws Exception {
        Gui.openExample();
        app = AppMain.mainFrame;
    }

    private Object cell(int row, int column) throws Exception {
        return Gui.onEdt(() -> app.taskModel.getValueAt(row, column).toString());
    }

    @Test
    public void cellsShowChildIdsLinksAndDurations() throws Exception {
        assertEquals(5, (int) Gui.onEdt(() -> app.taskTable.getRowCount()));
        // Column 9 of row 0 lists the child ids. The model also answers for column 188, well
        // beyond the table's 12 columns.
        assertEquals("2,3,4", cell(0, 9));
        assertEquals("2,3", cell(3, 188));
        assertEquals("9 d", cell(2, 5));
        assertEquals("", cell(0, 5));
        assertEquals("Ann, Cy", cell(3, 12));
        assertEquals(12, (int) Gui.onEdt(() -> app.taskTable.getColumnCount()));
    }

    @Test
    public void movesThroughTheTasksAndCollapsesASummaryTask() throws Exception {
        Gui.onEdt(() -> app.taskTable.setRowSelectionInterval(1, 1));
        assertEquals("Put up the walls", Gui.onEdt(() -> app.taskModel.nextItem().getName()));
        assertEquals("Lay the base", Gui.onEdt(() -> app.taskModel.previousItem().getName()));
        Gui.onEdt(() -> app.taskTable.setRowSelectionInterval(0, 0));
        // Collapsing row 0 leaves two rows, with id 5 second. Next from row 0 then skips the
        // hidden children to "Handover", and a second toggle shows all five again.
        Gui.onEdt(() -> app.toggleExpanded());
        assertEquals(2, (int) Gui.onEdt(() -> app.taskTable.getRowCount()));
        assertEquals(Integer.valueOf(5), Gui.onEdt(() -> app.taskModel.getRowId(1)));
        assertFalse(Gui.onEdt(() -> app.taskModel.isRowVisible(99)));
        assertEquals("Handover", Gui.onEdt(() -> app.taskModel.nextItem().getName()));
        Gui.onEdt(() -> app.taskTable.clearSelection());
        Gui.onEdt(() -> app.taskTable.setRowSelectionInterval(0, 0));
        Gui.onEdt(() -> app.toggleExpanded());
        assertEquals(5, (int) Gui.onEdt(() -> app.taskTable.getRowCount()));
    }

    @Test
    public void previousAndNextStayWithinTheTasks() throws Exception {
        // With nothing selected, previous is expected to give "Build the shed" and next "Lay the
        // base".
        assertEquals("Build the shed", Gui.onEdt(() -> app.taskModel.previousItem().getName()));
        assertEquals("Lay the base", Gui.onEdt(() -> app.taskModel.nextItem().getName()));
        Gui.onEdt(() -> app.taskTable.setRowSelectionInterval(4, 4));
        // With the last row selected and the resource filter on Cy, next still gives "Handover"
        // rather than going past the end.
        Gui.onEdt(() -> app.toolBar.getResourceBox().setSelectedItem("Cy"));
        assertEquals("Handover", Gui.onEdt(() -> app.taskModel.nextItem().getName()));
    }

    @Test
    public void eachProjectOpenedStartsWithNoCurrentTaskAndOnlyItsOwnTasks() throws Exception {
        // The selection on row 4 does not carry into the newly opened one-task project, so next
        // gives its only task. A project with no tasks still offers two levels.
        Gui.onEdt(() -> app.taskTable.setRowSelectionInterval(4, 4));
        Gui.openProject("<task id=\"7\"><value column=\"1\">Paint</value></task>");
        assertEquals("Paint", Gui.onEdt(() -> app.taskModel.nextItem().getName()));
        Gui.openProject("<resource id=\"1\" name=\"Ann\"/>");
        assertEquals(0, (int) Gui.onEdt(() -> app.taskTable.getRowCount()));
        assertEquals(2, (int) Gui.onEdt(() -> app.toolBar.getLevelBox().getItemCount()));
    }

    @Test
    public void aCellShowsItsTextInACustomToolTip() throws Exception {
        assertTrue(Gui.onEdt(() -> app.taskTable.createToolTip()) instanceof CustomToolTip);
        String tip = Gui.onEdt(() -> {
            // Asks for the tooltip at a point 5 pixels inside the name cell of row 2.
            Rectangle name = app.taskTable.getCellRect(2, 1, true);
            return app.taskTable.getToolTipText(new MouseEvent(app.taskTable, MouseEvent.MOUSE_MOVED, 0, 0,
                    name.x + 5, name.y + 5, 0, false));
        });
        assertEquals("Put up the walls", tip);
    }
}
