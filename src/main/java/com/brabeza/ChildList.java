/*
 * Wraps each child of a task in a ChildEntry, in the same order; the list is built once, so
 * children added later do not appear.
 */
package com.brabeza;

import java.util.ArrayList;
import java.util.List;

/**
 * The children of a summary task (task column 9).
 */
public class ChildList {
    private final List<ChildEntry> entries = new ArrayList<ChildEntry>();

    public ChildList(List<Account> children) {
        for (Account child : children) {
            entries.add(new ChildEntry(child));
        }
    }

    public List<ChildEntry> getEntries() {
        return entries;
    }
}
