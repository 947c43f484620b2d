package com.brabeza.chart;

/**
 * What the licence check at the start left: the program is restricted until that check has passed.
 */
public class Licensing {
    /**
     * Package-private, so only code in this package can lift the restriction.
     */
    static boolean passed = false;

    public static boolean isRestricted() {
        return !passed;
    }
}
