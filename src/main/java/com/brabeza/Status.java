package com.brabeza;

/**
 * Status of a task or a resource, in the order of the filter tool bar's status box.
 */
public enum Status {
    /**
     * ordinal() follows this declaration order, so moving a constant changes every ordinal after
     * it.
     */
    NEW, ACTIVE, DONE, CLOSED, HOLD, CANCELLED, OTHER
}
