/*
 * Holds one task as a map from column index to value, plus a parent link, an optional child list
 * and the ids of linked tasks. Config creates each task with its id, fills values through setValue
 * and builds the tree with addChild. DateRange.matches and the table read values through getValue,
 * which supplies a typed default when a column has no entry.
 */
package com.brabeza;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A task of the project: its values by column index, its children and the tasks it is linked to.
 */
public class Account implements TreeItem {
    private final Map<Integer, Object> values = new HashMap<Integer, Object>();
    private final LinkedList<Integer> linkedIds = new LinkedList<Integer>();
    private List<Account> children = null;
    private Account parent = null;

    public Account(int id) {
        // Stored as an Integer, which getId casts back; ColumnRegistry.typeOf gives column 0 the
        // INTEGER type.
        values.put(ColumnRegistry.ID, id);
    }

    /** The value of a column, typed by ColumnRegistry: a missing yes/no value is false, a missing number 0. */
    public Object getValue(int column) {
        Object value = values.get(column);
        if (value != null) {
            return value;
        }
        // A column never set falls back by its type: for example column 7 gives false and column 8
        // gives 0.
        switch (ColumnRegistry.typeOf(column)) {
            case BOOLEAN:
                return Boolean.FALSE;
            case INTEGER:
                return 0;
            case KIND:
                return Kind.TASK;
            case CHILDREN:
                return children != null ? new ChildList(children) : null;
            default:
                return null;
        }
    }

    void setValue(int column, Object value) {
        values.put(column, value);
    }

    public Integer getId() {
        return (Integer) values.get(ColumnRegistry.ID);
    }

    public String getName() {
        return (String) values.get(1);
    }

    public boolean isParent() {
        return children != null;
    }

    public List<Account> getChildren() {
        return children;
    }

    public Account getParent() {
        return parent;
    }

    void addChild(Account child) {
        // The list is made only on the first child, so isParent stays false for a task with no
        // children.
        if (children == null) {
            children = new ArrayList<Account>();
        }
        children.add(child);
        child.parent = this;
    }

    public LinkedList<Integer> getLinkedIds() {
        return linkedIds;
    }

    Map<Integer, Object> getValues() {
        return values;
    }
}
