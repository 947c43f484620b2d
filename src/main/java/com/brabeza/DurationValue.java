package com.brabeza;

/**
 * An amount of time in a unit, and who gave it.
 */
public class DurationValue {
    private final double amount;
    private final Currency unit;

    public DurationValue(double amount, Currency unit, Detail user) {
        this.amount = amount;
        this.unit = unit;
    }

    /** Reads the form written by toString, such as "2.5 d". */
    public static DurationValue parse(String text, Detail user) {
        // Expects the amount, whitespace, then a unit symbol. A missing symbol throws
        // ArrayIndexOutOfBoundsException, and an unknown one throws IllegalArgumentException.
        String[] parts = text.trim().split("\\s+");
        return new DurationValue(Double.parseDouble(parts[0]), Currency.forSymbol(parts[1]), user);
    }

    public double getAmount() {
        return amount;
    }

    @Override
    public String toString() {
        // Whole amounts have no decimals: 3.0 gives "3 d" and 2.5 gives "2.5 d".
        String number = amount == Math.rint(amount) ? Long.toString((long) amount) : Double.toString(amount);
        return number + " " + unit;
    }
}
