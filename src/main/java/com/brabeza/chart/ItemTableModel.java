/*
 * Adapts a list of Account rows to a read-only Swing table that shows only the rows a RowSelection
 * flags as visible. load fills the shared row list, a fresh selection and an id-to-position index.
 * Visibility changes only mark the model dirty, and the next getRowCount, getValueAt or toModelRow
 * call rebuilds visibleRows, which maps each view row to a model row. getValueAt turns a view row
 * and table column into a model row and registry column, and formatCell renders the stored value
 * as text, a label or a formatter object. A current-row cursor, kept as a model index, is stepped
 * through the visible rows by nextItem and previousItem, and insertRows splices child rows in
 * after their parent.
 */
package com.brabeza.chart;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.AbstractTableModel;

import com.brabeza.Account;
import com.brabeza.Alignment;
import com.brabeza.ChildEntry;
import com.brabeza.ChildList;
import com.brabeza.ColumnDef;
import com.brabeza.ColumnRegistry;
import com.brabeza.ColumnType;
import com.brabeza.Config;
import com.brabeza.DurationValue;
import com.brabeza.Kind;
import com.brabeza.Priority;
import com.brabeza.RowFilter;

public class ItemTableModel extends AbstractTableModel implements TableColumnModelListener, RowChangeListener, RowSelectable {
    /**
     * Created by load, so visibility, check and selection calls need load to have run first; until
     * then it is null.
     */
    private RowSelection selection = null;

    /**
     * Static, so every instance shares one row list, and constructing or loading any instance
     * replaces it for all of them; positions in it are the model row indexes used throughout.
     */
    private static Vector<Account> allRows = null;

    /**
     * Number of visible rows, which equals visibleRows.length after each rebuild.
     */
    private int rowCount = 0;
    /**
     * Set by markDirty so that visibleRows is rebuilt lazily on the next read instead of after
     * every single selection change.
     */
    private boolean needsRefresh = false;
    /**
     * Snapshot of selection.flags() taken at the last rebuild, indexed by model row.
     */
    private boolean[] rowVisible;
    /**
     * Maps view row to model row; for example, flags [true, false, true, true] give [0, 2, 3].
     */
    private int[] visibleRows;
    /**
     * Maps an account id to its position in allRows; rebuildIndex must run after any change to
     * allRows, or lookups return stale positions.
     */
    private HashMap<Integer, Integer> rowIndexById;

    private Vector<ColumnDef> columns = null;
    /**
     * Model row of the navigation cursor, or -1 when nothing is current.
     */
    private int currentRow = -1;
    /**
     * Largest LEVEL value seen in load or addRowTree.
     */
    private int maxDepth = 0;
    /**
     * Labels that formatCell returns for boolean columns, localized once when the class loads.
     */
    static final String trueLabel = Strings.localize(decodeString(decodeToChars("")));
    static final String falseLabel = Strings.localize(decodeString(decodeToChars("")));

    /**
     * Text resolved once at class load; formatCell and the log calls pick entries by fixed
     * position, so reordering entries changes what each site shows.
     */
    private static final String[] encodedStrings = {decodeString(decodeToChars("")),
            decodeString(decodeToChars("")),
            decodeString(decodeToChars("")), decodeString(decodeToChars("")),
            decodeString(decodeToChars("")),
            decodeString(decodeToChars("")), decodeString(decodeToChars("")),
            decodeString(decodeToChars("")), decodeString(decodeToChars("")),
            decodeString(decodeToChars("")), decodeString(decodeToChars("")),
            decodeString(decodeToChars("")), decodeString(decodeToChars("")),
            decodeString(decodeToChars("")), decodeString(decodeToChars("")),
            decodeString(decodeToChars("")), decodeString(decodeToChars("")), decodeString(decodeToChars("")),
            decodeString(decodeToChars(""))};

    public ItemTableModel() {
        super();
        // Replaces the shared static row list, so creating a second model empties the rows seen by
        // the first.
        allRows = new Vector<Account>();
        rowIndexById = new HashMap<>();
        initColumns();
        // Registration happens last so the dispatcher never sees a model whose columns are not yet
        // built.
        Dispatcher.get().register(this);
    }

    /**
     * Builds one ColumnDef per registry index, in registry order. Each column is 60 wide and
     * right-aligned unless its index is listed below: for example, index 1 becomes 280 wide and
     * left-aligned, while index 0 becomes 25 wide and keeps the right alignment.
     */
    public void initColumns() {
        columns = new Vector<ColumnDef>(ColumnRegistry.COUNT);
        for (int i = 0; i < ColumnRegistry.COUNT; ++i) {
            int width = 60;
            Alignment alignment = Alignment.RIGHT;
            switch (i) {
                case 150:
                case 151:
                case 152:
                case 153:
                case 154:
                case 155:
                case 156:
                case 157:
                case 158:
                case 159:
                case 160:
                case 161:
                case 162:
                case 163:
                case 164:
                case 165:
                case 166:
                case 167:
                case 168:
                case 169:
                case 170:
                case 171:
                case 172:
                case 173:
                case 174:
                case 175:
                case 176:
                case 177:
                case 178:
                case 179:
                case 184:
                    width = 150;
                    alignment = Alignment.LEFT;
                    break;
                case 6:
                    width = 210;
                    alignment = Alignment.LEFT;
                    break;
                case 1:
                    width = 280;
                    alignment = Alignment.LEFT;
                    break;
                case 0:
                    width = 25;
                    break;
            }
            // Widths are scaled only when the look-and-feel flag is 1, so a column listed as 60
            // may end up wider on such displays.
            if (AppUtils.getLookAndFeelFlag() == 1)
                width = (int) AppUtils.scaleBy(width);
            columns.add(new ColumnDef(i, alignment, width));
        }
    }

    // needs to be called whenever rows are hidden/shown
    public void rebuildVisibleRows() {
        // The selection's flag array is taken as the visibility of each model row. Visible model
        // indexes are collected in order into a full-length scratch array, then copied into an
        // array of exactly the visible count.
        rowVisible = selection.flags();
        int[] tempVisibleRows = new int[rowVisible.length];
        int rowIndex = 0;
        for (int modelRow = 0; modelRow < rowVisible.length; modelRow++) {
            if (rowVisible[modelRow]) {
                tempVisibleRows[rowIndex++] = modelRow;
            }
        }
        rowCount = rowIndex;
        visibleRows = new int[rowCount];
        System.arraycopy(tempVisibleRows, 0, visibleRows, 0, rowCount);
        needsRefresh = false;
    }

    /**
     * Reading the count triggers any pending rebuild, so JTable always sees a count that matches
     * visibleRows.
     */
    public int getRowCount() {
        if (needsRefresh)
            rebuildVisibleRows();
        return rowCount;
    }

    public int getColumnCount() {
        return columns.size();
    }

    @Override
    public String getColumnName(int column) {
        // The title comes from the ColumnDef at that table position, not from the registry
        // directly.
        return getColumn(column).getTitle();
    }

    public ColumnDef getColumn(int index) {
        return columns.elementAt(index);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    /**
     * Converts the view row to a model row through visibleRows and the table column to its
     * registry index through ColumnDef.getIndex. Indexes out of range give an empty string rather
     * than an exception.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (needsRefresh)
            rebuildVisibleRows();

        if ((rowIndex >= 0 && rowIndex < visibleRows.length) && (columnIndex >= 0 && columnIndex < columns.size())) {
            ColumnDef column = getColumn(columnIndex);
            return cellValue(visibleRows[rowIndex], column.getIndex());
        }
        return "";
    }

    /**
     * Unlike getValueAt, this takes a model row and a registry column index, with no view mapping.
     */
    public Object cellValue(int rowIndex, int columnIndex) {
        if (rowIndex >= 0 && rowIndex < allRows.size()) {
            return formatCell(columnIndex, allRows.elementAt(rowIndex));
        }
        return "";
    }

    /**
     * Renders one registry column of an account. Duration columns are checked before the switch,
     * so they always come back as a DurationFormatter whatever their index. Unlisted columns
     * return the raw stored value.
     */
    private Object formatCell(int columnIndex, Account account) {
        if (columnIndex >= ColumnRegistry.COUNT) {
            Logger.error(Strings.localize(encodedStrings[10]));
            return "";
        }

        if (ColumnRegistry.get(columnIndex).getType() == ColumnType.DURATION) {
            return new DurationFormatter((DurationValue) account.getValue(columnIndex));
        }
        switch (columnIndex) {
            case 1:
            case 6:
                String text = (String) account.getValue(columnIndex);
                return (null != text) ? text : "";
            case 7:
            case 11:
            case 60:
            case 61:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 80:
            case 81:
            case 82:
            case 83:
            case 84:
            case 85:
            case 86:
            case 87:
            case 88:
            case 89:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
            case 95:
            case 96:
            case 139:
            case 189:
            case 191:
                // These columns hold Boolean values and are shown as the shared true or false
                // label.
                return ((Boolean) account.getValue(columnIndex)).booleanValue() ? trueLabel : falseLabel;
            case 25:
                // A null priority shows as empty; each enum constant maps to its own label.
                Priority priority = (Priority) account.getValue(columnIndex);
                if (null == priority) {
                    return "";
                }
                switch (priority) {
                    case CURRENT:
                        return Strings.localize(encodedStrings[14]);
                    case HIGH:
                        return Strings.localize(encodedStrings[11]);
                    case HIGHER:
                        return Strings.localize(encodedStrings[15]);
                    case HIGHEST:
                        return Strings.localize(encodedStrings[13]);
                    case NORMAL:
                        return Strings.localize(encodedStrings[7]);
                    case LOW:
                        return Strings.localize(encodedStrings[18]);
                    case LOWER:
                        return Strings.localize(encodedStrings[6]);
                    case LOWEST:
                        return Strings.localize(encodedStrings[9]);
                    default:
                        return "";
                }
            case 190:
                // This column always renders as null.
                return null;
            case ColumnRegistry.CHILDREN:
                // Joins the ids of the child accounts with commas and then drops the trailing
                // comma; for example, children with ids 4 and 7 build "4,7," and return "4,7".
                ChildList children = (ChildList) account.getValue(ColumnRegistry.CHILDREN);
                String ids = "";
                if (null == children) {
                    return ids;
                }
                for (ChildEntry entry : children.getEntries()) {
                    ids += entry.getAccount().getValue(ColumnRegistry.ID);
                    ids += ",";
                }
                if (ids.length() > 1) {
                    ids = ids.substring(0, ids.length() - 1);
                }
                return ids;
            case 188:
                // Resolves each linked id through the application's account lookup. Ids that find
                // no account are skipped, so the result can list fewer ids than getLinkedIds
                // holds.
                LinkedList<Integer> linkedIds = account.getLinkedIds();
                ids = "";
                if (null == linkedIds || linkedIds.size() == 0) {
                    return "";
                }
                for (Integer linkedItemId : linkedIds) {
                    final Account linkedAccount = AppMain.instance().findAccount(linkedItemId);
                    if (linkedAccount != null) {
                        ids += linkedAccount.getValue(ColumnRegistry.ID);
                        ids += ",";
                    }
                }
                if (ids.length() > 1) {
                    ids = ids.substring(0, ids.length() - 1);
                }
                return ids;
            case ColumnRegistry.KIND:
                // FOLDER and FILE get their own labels; every other kind shares one fallback
                // label.
                Kind kind = (Kind) account.getValue(columnIndex);
                switch (kind) {
                    case FOLDER:
                        return Strings.localize(encodedStrings[16]);
                    case FILE:
                        return Strings.localize(encodedStrings[17]);
                }
                return Strings.localize(encodedStrings[8]);
            case 182:
                // falls back to column 10 when this column has no value
                text = (String) account.getValue(columnIndex);
                if (null == text) {
                    text = (String) account.getValue(10);
                }
                return text;
            case 185:
                String remoteFile = (String) account.getValue(columnIndex);
                // strip the leading marker and the last character
                if ((remoteFile != null) && remoteFile.length() > 0) {
                    // A value made only of the marker is treated as having no file.
                    if (remoteFile.equals(encodedStrings[12])) {
                        return null;
                    }
                    StringBuffer sb = new StringBuffer(remoteFile);
                    // The marker is removed only when it starts the string; a marker found later
                    // is left in place.
                    int i = sb.indexOf(encodedStrings[12]);
                    if (i == 0) {
                        sb.delete(i, encodedStrings[12].length());
                    }
                    if (remoteFile.endsWith("")) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    remoteFile = sb.toString();
                }
                return remoteFile;
            case 186:
                // Uses this column when it has text; otherwise falls back to the raw column-185
                // value. getValueOf does not apply the marker stripping from case 185, so the
                // fallback keeps its marker and final character.
                remoteFile = (String) account.getValue(186);
                if ((remoteFile == null) || (remoteFile.length() < 1) || (remoteFile.equals(encodedStrings[12]))) {
                    remoteFile = (String) getValueOf(account, 185);
                    if ((remoteFile == null) || (remoteFile.length() < 1) || remoteFile.equals(encodedStrings[12])) {
                        return null;
                    } else {
                        return remoteFile;
                    }
                } else {
                    return remoteFile;
                }
        }
        return account.getValue(columnIndex);
    }

    /**
     * Works on a model row and registry column. A non-String cell value, such as a
     * DurationFormatter, is logged and counts as having no text, as does null.
     */
    public boolean hasNonBlankText(int rowIndex, int columnIndex) {
        Object obj = null;
        String text = null;
        try {
            obj = cellValue(rowIndex, columnIndex);
            if (obj != null) {
                text = (String) obj;
            }
        } catch (ClassCastException cce) {
            Logger.error(encodedStrings[5] + obj);
        }
        return (null != text) && Strings.isNotBlank(text);
    }

    /**
     * Full load that does not skip the depth callback and supplies no callback.
     */
    public void load(Config config) throws OutOfMemoryError, Exception {
        load(config, false, null);
    }

    /**
     * Rebuilds all row state from the config and resets the depth and the cursor. Every row starts
     * visible, and the selection is seeded with each account's isParent value. Errors are logged
     * and rethrown, and then the depth callback is not reached.
     */
    public void load(Config config, boolean loadingReset, DepthCallback callback) throws OutOfMemoryError, Exception {
        maxDepth = 0;
        currentRow = -1;

        try {
            LinkedList<Account> accounts = config.getAccounts();
            Iterator<Account> iterator = accounts.iterator();
            // Removes at most the first account with id 0. The loop breaks right after remove
            // because continuing this iterator over the modified LinkedList would throw
            // ConcurrentModificationException.
            while (iterator.hasNext()) {
                Account account = iterator.next();
                Integer id = (Integer) account.getValue(ColumnRegistry.ID);
                if (id == 0) {
                    accounts.remove(account);
                    break;
                }
            }

            allRows = new Vector<Account>(accounts.size());
            selection = new RowSelection();
            rowVisible = new boolean[accounts.size()];
            visibleRows = new int[accounts.size()];
            int maxId = 0;
            rowCount = 0;
            Iterator<Account> rowIterator = accounts.iterator();
            while (rowIterator.hasNext()) {
                Account acc = rowIterator.next();
                selection.put(acc, acc.isParent());
                allRows.add(acc);

                int id = (Integer) acc.getValue(ColumnRegistry.ID);
                maxId = Math.max(maxId, id);
                rowVisible[rowCount] = true;
                visibleRows[rowCount] = rowCount;
                maxDepth = Math.max(maxDepth, (Integer) acc.getValue(ColumnRegistry.LEVEL));
                rowCount++;
            }
            // The arrays already hold the all-visible state, so no lazy rebuild is needed until
            // the selection changes.
            needsRefresh = false;
            rebuildIndex();
        } catch (Exception e) {
            Logger.error(encodedStrings[0] + e.getMessage());
            e.printStackTrace();
            throw e;
        }

        // A reset load, or a missing callback, skips the depth notification.
        if (!loadingReset && callback != null)
            callback.onDepth(maxDepth);
    }

    /**
     * Rebuilds the id-to-position map from scratch; with duplicate ids, the later row's position
     * wins.
     */
    private void rebuildIndex() {
        int i = 0;
        rowIndexById.clear();
        for (Account acc : allRows) {
            rowIndexById.put(acc.getId(), i++);
        }
    }

    /**
     * Updates the selection and defers the visibleRows rebuild until the next read.
     */
    public void setRowState(Integer id, Boolean state) {
        selection.set(id, state.booleanValue());
        markDirty();
    }

    /**
     * Reads the snapshot from the last rebuild, so changes still waiting behind markDirty are not
     * reflected. Unknown ids give -1 and report false.
     */
    public boolean isRowVisible(Integer id) {
        final int rowModelIndex = indexOfId(id);
        return (rowModelIndex > -1 && rowModelIndex < rowVisible.length) && rowVisible[rowModelIndex];
    }

    /**
     * Linear scan by name that returns the first match; name must not be null.
     */
    public Account findRow(String name) {
        for (Account account : allRows) {
            if (name.equals(account.getName())) {
                return account;
            }
        }
        return null;
    }

    public int indexOfId(Integer id) {
        return rowIndexById.getOrDefault(id, -1);
    }

    /**
     * Negative view rows are clamped to 0, and any pending rebuild runs before the lookup.
     */
    public int toModelRow(int viewRow) {
        if (viewRow < 0) viewRow = 0;

        // viewRow is assumed to be a valid row index from JTable
        if (needsRefresh)
            rebuildVisibleRows();

        return visibleRows[viewRow];
    }

    /**
     * An out-of-range model row is logged with the list size, and null is returned instead of the
     * exception being thrown.
     */
    public Account getRow(int modelRow) {
        try {
            return allRows.elementAt(modelRow);
        } catch (IndexOutOfBoundsException ioobe) {
            Logger.error(encodedStrings[2]
                    + modelRow
                    + encodedStrings[3]
                    + allRows.size());
            ioobe.printStackTrace();
            return null;
        }
    }

    /**
     * Despite its parameter name, the argument is a view row, converted through toModelRow first.
     */
    public Integer getRowId(int modelRow) {
        modelRow = toModelRow(modelRow);
        if (allRows.size() > modelRow) {
            Account row = allRows.elementAt(modelRow);
            if (row != null) {
                return row.getId();
            }
        }
        return 1;
    }

    private void markDirty() {
        needsRefresh = true;
    }

    /**
     * Both bulk operations are no-ops before load, because selection is still null.
     */
    public void selectAll() {
        if (selection != null) {
            selection.selectAll();
            markDirty();
        }
    }

    public void clearSelection() {
        if (selection != null) {
            selection.clearAll();
            markDirty();
        }
    }

    /**
     * Unlike the bulk operations, this assumes load has already created the selection; a null id
     * only marks the model dirty.
     */
    public void deselectRow(Integer id) {
        if (id != null) {
            selection.remove(id);
        }
        markDirty();
    }

    /**
     * Rebuilds at once rather than lazily, so visibleRows and rowCount are current when this
     * returns.
     */
    public void setRowSelected(Integer id, boolean flag) {
        if (id != null) {
            selection.setFlag(id, flag);
        }
        markDirty();
        rebuildVisibleRows();
    }

    /**
     * A missing row is logged and counted as unchecked, so callers treat it as unchecked rather
     * than failing.
     */
    public boolean isRowUnchecked(int modelRow) {
        final Account rowAtIndex = getRow(modelRow);
        if (rowAtIndex == null) {
            Logger.error(encodedStrings[4] + modelRow);
            return true;
        }
        return !selection.isSelected(rowAtIndex.getId());
    }

    /**
     * An unknown id maps to -1, getRow returns null, and the item is reported as unchecked.
     */
    public boolean isItemUnchecked(Account account) {
        final int modelRow = indexOfId(account.getId());
        return isRowUnchecked(modelRow);
    }

    /**
     * Uses the selection's flag state rather than isSelected, which isRowUnchecked uses, so the
     * two methods can disagree about one row.
     */
    public boolean isRowChecked(int modelRow) {
        final Account rowAtIndex = getRow(modelRow);
        return selection.isFlagged(rowAtIndex.getId());
    }

    /**
     * Counts all loaded rows, including hidden ones, unlike getRowCount.
     */
    public int countRows() {
        return allRows.size();
    }

    /**
     * Column model events are accepted and ignored, so moving or resizing columns in the view
     * leaves this model's column list unchanged.
     */
    public void columnMoved(TableColumnModelEvent tableColumnModelEvent) {
    }

    public void columnAdded(TableColumnModelEvent tableColumnModelEvent) {
    }

    public void columnRemoved(TableColumnModelEvent tableColumnModelEvent) {
    }

    public void columnMarginChanged(ChangeEvent changeEvent) {
    }

    public void columnSelectionChanged(ListSelectionEvent listSelectionEvent) {
    }

    public ChildList getChildren(int i) {
        // Takes a model row and throws for an index out of range, unlike getRow.
        Account row = allRows.elementAt(i);
        if (null != row) {
            return (ChildList) row.getValue(ColumnRegistry.CHILDREN);
        }
        return null;
    }

    public void setCurrentItem(Object currentItem) {
        // Finds the row with equals; when it is not found, a warning is logged and the cursor
        // keeps its old value.
        if (currentItem instanceof Account) {
            final Account acctItem = (Account) currentItem;
            int index = allRows.indexOf(acctItem);
            if (index > -1) {
                currentRow = index;
            } else Logger.warn(encodedStrings[1]);
        }
    }

    public void setCurrentIndex(int rowIndex) {
        // Negative values are ignored, so after load only a new load puts the cursor back to -1.
        if (rowIndex > -1) {
            currentRow = rowIndex;
        }
    }

    public int getCurrentIndex() {
        return currentRow;
    }

    public Account getCurrentItem() {
        return (currentRow > -1) ? allRows.elementAt(currentRow) : null;
    }

    /**
     * Steps the cursor to the next visible row. With visibleRows [0, 2, 5] and cursor 2, the
     * position is 1 and the cursor moves to 5. From 5 it stays on 5 and row 5 is returned again.
     * When the cursor row is hidden or unset, it steps one model row forward, capped at the last
     * row.
     */
    public Account nextItem() {
        final int indexOfModelRow = indexOfModelRow(currentRow);
        if (indexOfModelRow != -1) {
            int indexOf = indexOfModelRow + 1;
            if (indexOf < visibleRows.length) {
                setCurrentIndex(toModelRow(indexOf));
            } else {
                indexOf--;
            }
            return allRows.elementAt(visibleRows[indexOf]);
        } else {
            setCurrentIndex(Math.min(currentRow + 1, allRows.size() - 1));
            return allRows.elementAt(currentRow);
        }
    }

    /**
     * Mirror of nextItem: at the first visible row it stays put, and a hidden or unset cursor
     * steps one model row back, stopping at 0.
     */
    public Account previousItem() {
        final int indexOfModelRow = indexOfModelRow(currentRow);
        if (indexOfModelRow != -1) {
            int indexOf = indexOfModelRow - 1;
            if (indexOf > -1) {
                setCurrentIndex(toModelRow(indexOf));
            } else {
                indexOf++;
            }
            return allRows.elementAt(visibleRows[indexOf]);
        } else {
            setCurrentIndex(Math.max(currentRow - 1, 0));
            return allRows.elementAt(currentRow);
        }
    }

    public boolean canNavigate() {
        return true;
    }

    /**
     * Linear search that turns a model row back into its view position, or -1 when the row is
     * hidden.
     */
    public int indexOfModelRow(int rowIndex) {
        for (int i = 0; i < visibleRows.length; i++) {
            if (rowIndex == visibleRows[i]) {
                return i;
            }
        }
        return -1;
    }

    public int indexOfCurrentRow() {
        for (int i = 0; i < visibleRows.length; i++) {
            if (currentRow == visibleRows[i]) {
                return i;
            }
        }
        return -1;
    }

    public Object getValueOf(Account account, int columnIndex) {
        return account.getValue(columnIndex);
    }

    /**
     * A row counts as expandable when it is a parent or has a children list, even an empty one.
     */
    public boolean isExpandable(int i) {
        Account row = getRow(i);
        if (null != row) {
            return row.isParent() || (row.getChildren() != null);
        }
        return false;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public void onClear() {

    }

    public void onUpdate() {

    }

    /**
     * Adds the account and all its descendants, depth first, to the selection and raises maxDepth
     * to the deepest LEVEL seen.
     */
    private void addRowTree(Account account) {
        selection.add(account);
        maxDepth = Math.max(maxDepth, (Integer) account.getValue(ColumnRegistry.LEVEL));
        if (account.getChildren() != null) {
            for (Account acc : account.getChildren()) {
                addRowTree(acc);
            }
        }
    }

    /**
     * Adds the subtree to the selection, then inserts the given rows right after firstRow unless
     * the first of them is already present, so repeating the call adds no duplicates. If firstRow
     * is not in the list, indexOf gives -1 and the rows go in at the front. The index and visible
     * rows are then rebuilt.
     */
    public void insertRows(Account firstRow, List<Account> allItems) {
        if (selection != null) {
            addRowTree(firstRow);
            if (allItems != null && !allRows.contains(allItems.get(0))) {
                final int insertAt = allRows.indexOf(firstRow) + 1;
                allRows.addAll(insertAt, allItems);
            }
            rebuildIndex();
            rebuildVisibleRows();
        }
    }

    public void onFiltersChanged(List<RowFilter> filtersList) {

    }

    public int getMaxDepth() {
        return maxDepth;
    }

    private static char[] decodeToChars(String input) {
        // Flips the first character with 16 only when the input has exactly one character; longer
        // or empty input is returned unchanged.
        char[] chars = input.toCharArray();
        if (chars.length < 2)
            if (chars.length != 0)
                chars[0] ^= 16;
        return chars;
    }

    // XOR-decodes an encoded literal with a five-value repeating key
    private static String decodeString(char[] input) {
        // Each character is XORed in place with the key for its position modulo 5, so the input
        // array is changed as well as returned.
        for (int l = 0; l < input.length; l++) {
            int key;
            switch (l % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 16;
            }
            input[l] = (char) (input[l] ^ key);
        }
        // Interning returns the pooled instance, so equal results share one String object.
        return new String(input).intern();
    }
}
