package com.brabeza.chart;

/**
 * Tells that the filter of a project has changed.
 */
public class AccountEvent {
    private final String projectId;
    private final Account filter;

    public AccountEvent(String projectId, Account filter) {
        this.projectId = projectId;
        this.filter = filter;
    }

    @Override
    public String toString() {
        // filter must not be null here, since getText is called on it.
        return projectId + ": " + filter.getText();
    }
}
