package com.brabeza;

/**
 * Priority of a task (task column 25).
 */
public enum Priority {
    /**
     * Project files store these by name, so renaming a constant breaks reading existing files.
     */
    LOWEST, LOWER, LOW, NORMAL, HIGH, HIGHER, HIGHEST, CURRENT
}
