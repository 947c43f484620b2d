package com.brabeza;

/**
 * What a task row stands for (task column 180).
 */
public enum Kind {
    /**
     * getValue gives TASK to a task with no stored kind.
     */
    TASK, FOLDER, FILE
}
