/*
 * Maps every task column index from 0 to 219 to a ColumnType. It keeps static state shared by all
 * callers: one ColumnDef per index, and the column titles of the project last read. Config's
 * reading constructor replaces the titles through setTitles, and ColumnDef and the table read them
 * through titleOf and shownColumns.
 */
package com.brabeza;

import java.util.Map;
import java.util.TreeMap;

/**
 * The task columns: the type of each column index, and the titles the opened project gives its columns.
 */
public final class ColumnRegistry {
    public static final int COUNT = 220;
    public static final int ID = 0;
    public static final int START = 2;
    public static final int FINISH = 3;
    public static final int STATUS = 4;
    public static final int LEVEL = 8;
    public static final int CHILDREN = 9;
    public static final int RESOURCES = 12;
    public static final int KIND = 180;

    private static final ColumnDef[] columns = new ColumnDef[COUNT];
    private static final Map<Integer, String> titles = new TreeMap<Integer, String>();

    static {
        for (int i = 0; i < COUNT; i++) {
            // Text columns are left aligned and all others right aligned; every column starts 60
            // wide.
            columns[i] = new ColumnDef(i, typeOf(i) == ColumnType.TEXT ? Alignment.LEFT : Alignment.RIGHT, 60);
        }
    }

    private ColumnRegistry() {
    }

    public static ColumnDef get(int index) {
        // An index outside 0 to 219 throws ArrayIndexOutOfBoundsException.
        return columns[index];
    }

    public static ColumnType typeOf(int index) {
        switch (index) {
            case ID:
            case LEVEL:
                return ColumnType.INTEGER;
            case START:
            case FINISH:
                return ColumnType.DATE;
            case STATUS:
                return ColumnType.STATUS;
            case 5:
                return ColumnType.DURATION;
            case CHILDREN:
                return ColumnType.CHILDREN;
            case 25:
                return ColumnType.PRIORITY;
            case KIND:
                return ColumnType.KIND;
            case 7:
            case 11:
            case 60:
            case 61:
            case 139:
            case 189:
            case 191:
                return ColumnType.BOOLEAN;
            default:
                // Columns 74 to 96 inclusive are yes/no columns; any other index not listed above,
                // such as 100, is text.
                return (index >= 74 && index <= 96) ? ColumnType.BOOLEAN : ColumnType.TEXT;
        }
    }

    /** The title the project gives the column, "" for a column the project does not show. */
    public static String titleOf(int index) {
        String title = titles.get(index);
        return title != null ? title : "";
    }

    /** The indexes of the columns the project shows, in ascending order. */
    public static Iterable<Integer> shownColumns() {
        // The live key set of the sorted map, so it reflects the next setTitles call.
        return titles.keySet();
    }

    static void setTitles(Map<Integer, String> projectTitles) {
        titles.clear();
        titles.putAll(projectTitles);
    }
}
