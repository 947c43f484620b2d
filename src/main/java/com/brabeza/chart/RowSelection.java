package com.brabeza.chart;

import java.util.LinkedHashMap;
import java.util.Map;

import com.brabeza.Account;

/**
 * The state of each task row, in row order: whether it meets the filter (selected) and, for a summary
 * task, whether it is expanded (flagged). A row is visible when it is selected and all its summary
 * tasks are expanded.
 */
public class RowSelection {
    private static class State {
        final Account account;
        boolean selected = true;
        boolean flagged;

        State(Account account, boolean flagged) {
            this.account = account;
            this.flagged = flagged;
        }
    }

    /**
     * Insertion order is row order for flags(); putting an id again replaces its state in the same
     * place.
     */
    private final Map<Integer, State> states = new LinkedHashMap<Integer, State>();

    public void put(Account account, boolean expanded) {
        states.put(account.getId(), new State(account, expanded));
    }

    public void add(Account account) {
        // A known row keeps its state; a new summary task starts expanded.
        if (!states.containsKey(account.getId())) {
            put(account, account.isParent());
        }
    }

    public void set(Integer id, boolean selected) {
        // An id that was never added throws NullPointerException here and in the other lookups.
        states.get(id).selected = selected;
    }

    public void setFlag(Integer id, boolean expanded) {
        states.get(id).flagged = expanded;
    }

    public boolean isSelected(Integer id) {
        return states.get(id).selected;
    }

    public boolean isFlagged(Integer id) {
        return states.get(id).flagged;
    }

    /**
     * Keeps the entry, so later rows keep their positions in flags().
     */
    public void remove(Integer id) {
        set(id, false);
    }

    public void selectAll() {
        for (State state : states.values()) {
            state.selected = true;
        }
    }

    public void clearAll() {
        for (State state : states.values()) {
            state.selected = false;
        }
    }

    /** Whether each row, in row order, is visible. */
    public boolean[] flags() {
        boolean[] visible = new boolean[states.size()];
        int i = 0;
        for (State state : states.values()) {
            boolean shown = state.selected;
            for (Account parent = state.account.getParent(); shown && parent != null; parent = parent.getParent()) {
                State summary = states.get(parent.getId());
                // A parent without state counts as expanded; any collapsed ancestor hides the row.
                shown = summary == null || summary.flagged;
            }
            visible[i++] = shown;
        }
        return visible;
    }
}
