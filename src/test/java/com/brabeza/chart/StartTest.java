/*
 * Checks that the licence check, called with false first, shows one alert saying the licence file
 * cannot be read and returns false. The queued answer records the option pane's message and hides
 * the dialog.
 */
package com.brabeza.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.junit.Test;

public class StartTest {
    @Test
    public void theStartShowsTheLicenceAlertAndGoesNoFurtherWithoutALicence() throws Exception {
        List<Object> alerts = new ArrayList<Object>();
        Gui.answerNextDialog(dialog -> {
            alerts.add(((JOptionPane) dialog.getContentPane().getComponent(0)).getMessage());
            dialog.setVisible(false);
        });
        boolean goOn = Gui.onEdt(() -> AppUtils.checkLicense(false, AppMain.PRODUCT_ID, true));
        assertFalse(goOn);
        assertEquals("[The licence file cannot be read.]", alerts.toString());
    }
}
