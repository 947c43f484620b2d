package com.brabeza;

/**
 * The unit a duration is counted in: the five units the entry form offers, by their index.
 */
public final class Currency {
    /**
     * Index order is m, h, d, w, mo. getInstance throws ArrayIndexOutOfBoundsException outside 0
     * to 4.
     */
    private static final Currency[] UNITS = {
            new Currency("m"), new Currency("h"), new Currency("d"), new Currency("w"), new Currency("mo")};

    private final String symbol;

    private Currency(String symbol) {
        this.symbol = symbol;
    }

    public static Currency getInstance(int index) {
        return UNITS[index];
    }

    public static Currency forSymbol(String symbol) {
        for (Currency unit : UNITS) {
            if (unit.symbol.equals(symbol)) {
                return unit;
            }
        }
        // Matching is exact and case-sensitive, so "M" is not "m" and "m" is not "mo".
        throw new IllegalArgumentException(symbol);
    }

    @Override
    public String toString() {
        return symbol;
    }
}
