package com.brabeza;

/**
 * A column of the task table: which task value it shows, how it is aligned and how wide it is.
 */
public class ColumnDef {
    private final int index;
    private final Alignment alignment;
    private final int width;

    public ColumnDef(int index, Alignment alignment, int width) {
        this.index = index;
        this.alignment = alignment;
        this.width = width;
    }

    public int getIndex() {
        return index;
    }

    public Alignment getAlignment() {
        return alignment;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Type and title are looked up on each call, so the title follows the project last opened.
     */
    public ColumnType getType() {
        return ColumnRegistry.typeOf(index);
    }

    public String getTitle() {
        return ColumnRegistry.titleOf(index);
    }
}
