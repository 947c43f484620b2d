/*
 * Exercises the filter toolbar against the example project. Each test sets the level, resource or
 * date criteria on the event thread and then counts the rows the task table shows. Clearing is
 * done by clicking every toolbar button, which is expected to bring back all five tasks. Modal
 * dialogs are answered by handing Gui.answerNextDialog a callback, which Gui's watcher thread
 * applies to the next modal dialog that opens. Every test starts from a freshly opened copy of the
 * example project.
 */
package com.brabeza.chart;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.brabeza.DateRange;

public class FilterTest {
    private AppMain app;

    @Before
    public void openProject() throws Exception {
        Gui.openExample();
        app = AppMain.mainFrame;
    }

    /**
     * The licensing flag is static and is turned off by the licence test, so it is set back after
     * every test; without this, later tests would see the restricted filter.
     */
    @After
    public void licensed() {
        Licensing.passed = true;
    }

    /**
     * The row count is read on the event thread, and Gui.onEdt hands the callable's value back to
     * the test thread.
     */
    private int rows() throws Exception {
        return Gui.onEdt(() -> app.taskTable.getRowCount());
    }

    /**
     * Clicks every JButton on the toolbar, not just one clear button, so any button added there is
     * clicked too.
     */
    private void clear() throws Exception {
        Gui.onEdt(() -> {
            for (java.awt.Component part : app.toolBar.getComponents()) {
                if (part instanceof JButton) {
                    ((JButton) part).doClick();
                }
            }
        });
    }

    @Test
    public void levelAndResourceBoxesNarrowTheTasksAndClearShowsThemAll() throws Exception {
        Gui.onEdt(() -> app.toolBar.getLevelBox().setSelectedItem("1"));
        assertEquals(2, rows());
        // Saving the filter values is expected to leave the stored level criterion unchanged.
        String level = app.toolBar.getFilterValues().get(FilterColumn.LEVEL.ordinal());
        Gui.onEdt(() -> app.toolBar.saveFilterValues());
        assertEquals(level, app.toolBar.getFilterValues().get(FilterColumn.LEVEL.ordinal()));
        // The resource criterion adds to the level criterion rather than replacing it, so together
        // they leave no rows.
        Gui.onEdt(() -> app.toolBar.getResourceBox().setSelectedItem("Cy"));
        assertEquals(0, rows());
        clear();
        assertEquals(5, rows());
        // An entry with a leading space stands for a resource's value attribute, as the next test
        // shows with " Firms;|" matching the resource whose value is "Firms;|".
        Gui.onEdt(() -> app.toolBar.getResourceBox().setSelectedItem(" Roofers"));
        assertEquals("Roof", Gui.onEdt(() -> app.taskTable.getValueAt(0, 1)));
        Gui.onEdt(() -> app.toolBar.getResourceBox().setSelectedItem(" Crew"));
        assertEquals(4, rows());
        clear();
    }

    @Test
    public void namesHoldingTheFilterSeparatorsFilterLikeAnyName() throws Exception {
        // The resource names and one value contain ';' and '|', so this checks that those
        // characters are matched as plain text.
        Gui.openProject("<task id=\"1\"><value column=\"1\">Shop</value><value column=\"12\">Lee; Sons</value></task>"
                + "<task id=\"2\"><value column=\"1\">Desk</value><value column=\"12\">Ops|Dev</value></task>"
                + "<resource id=\"1\" name=\"Lee; Sons\" value=\"Firms;|\"/><resource id=\"2\" name=\"Ops|Dev\"/>");
        Gui.onEdt(() -> app.toolBar.getResourceBox().setSelectedItem("Ops|Dev"));
        assertEquals("Desk", Gui.onEdt(() -> app.taskModel.getValueAt(0, 1)));
        Gui.onEdt(() -> app.toolBar.getResourceBox().setSelectedItem(" Firms;|"));
        assertEquals(1, rows());
        assertEquals("Shop", Gui.onEdt(() -> app.taskModel.getValueAt(0, 1)));
        clear();
    }

    @Test
    public void aDateCriterionShowsTheTasksRunningThen() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Gui.onEdt(() -> {
            try {
                // Sets the date criterion directly, without its dialog. The span from 2026-12-12
                // to 2026-12-13 leaves one running task.
                FilterToolBar.setFilterValueOf(app.toolBar, FilterColumn.DATE,
                        DateRange.relativeSpan(format.parse("2026-12-12"), format.parse("2026-12-13")));
            } catch (Exception e) {
                // SimpleDateFormat.parse throws a checked exception, which the Runnable cannot
                // throw, so it is wrapped. invokeAndWait then reports it to the test as an
                // InvocationTargetException.
                throw new IllegalStateException(e);
            }
        });
        assertEquals(1, rows());
        clear();
        assertEquals(5, rows());
    }

    @Test
    public void theFilterStaysRestrictedWithoutALicence() throws Exception {
        // With the licence check failed, choosing level "1" is expected to leave all five rows
        // showing.
        Licensing.passed = false;
        Gui.onEdt(() -> app.toolBar.getLevelBox().setSelectedItem("1"));
        assertEquals(5, rows());
    }

    @Test
    public void theCustomPeriodDialogGivesWholeDaysOrNothingWhenCancelled() throws Exception {
        // Hiding the dialog without a choice acts as cancel, which gives result 2.
        Gui.answerNextDialog(dialog -> dialog.setVisible(false));
        Gui.onEdt(() -> PeriodHelper.showPeriodDialog(AppMain.mainFrame));
        assertEquals(2, PeriodHelper.getResult());
        // Sets the second spinner to three days from now and presses OK. The end then runs to one
        // second before the start of day four, which is 23:59:59 of the third day ahead.
        Gui.answerNextDialog(dialog -> {
            JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
            java.awt.Container spinners = (java.awt.Container) pane.getMessage();
            Calendar last = Calendar.getInstance();
            last.add(Calendar.DATE, 3);
            ((JSpinner) spinners.getComponent(1)).setValue(last.getTime());
            pane.setValue(JOptionPane.OK_OPTION);
        });
        Gui.onEdt(() -> PeriodHelper.showPeriodDialog(AppMain.mainFrame));
        assertEquals(1, PeriodHelper.getResult());
        assertEquals(DateRange.dayOf(new Date(), 0), PeriodHelper.getStart());
        assertEquals(DateRange.dayOf(new Date(), 4).getTime() - 1000, PeriodHelper.getEnd().getTime());
        // Accepting the single-date dialog unchanged gives the start of today.
        Gui.answerNextDialog(dialog -> ((JOptionPane) dialog.getContentPane().getComponent(0)).setValue(JOptionPane.OK_OPTION));
        Gui.onEdt(() -> SingleDateHelper.showDateDialog(AppMain.mainFrame, FieldType.DATE));
        assertEquals(DateRange.dayOf(new Date(), 0), SingleDateHelper.getDate());
    }
}
