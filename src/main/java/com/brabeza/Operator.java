package com.brabeza;

/**
 * How a filter criterion compares a task value with its own values.
 */
public enum Operator {
    /**
     * Saved filter text stores these by name, so renaming a constant breaks saved criteria.
     */
    IS_ANY_VALUE, EQUALS, CONTAINS, IS_BETWEEN, IS_ON_OR_BEFORE, IS_ON_OR_AFTER, IS_AT_MOST, IS_EMPTY
}
