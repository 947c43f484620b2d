package com.brabeza;

import java.util.List;

/**
 * A node of the task tree.
 */
public interface TreeItem {
    /**
     * Each child is itself a TreeItem, so the tree can be walked recursively.
     */
    List<? extends TreeItem> getChildren();
}
