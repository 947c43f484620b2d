package com.brabeza.chart;

/**
 * Keeps the filter tool bar from being set from outside while the user's action is running.
 */
public class AccessGuard {
    public static boolean isLocked() {
        // Stays locked while any beginAction has no matching endAction yet.
        return AppMain.actionDepth > 0;
    }
}
