/*
 * Shows a Swing toolbar of five combo boxes (status, type, date, level, resource) and keeps each
 * box's chosen text in filterValues, one slot per FilterColumn ordinal, bundled with a name into
 * the Account held in filter. Date choices go through applyDatePreset, which works out calendar
 * bounds, builds a DateRange list and stores its config string form in the DATE slot through
 * setFilterValue. setFilterValue rebuilds the Account and, when events are enabled and not
 * restricted, posts an AccountEvent and calls the FilterListener. setFilter works the other way,
 * pushing a saved Account into the boxes while the updating flag holds back those notifications.
 * The toolbar registers itself with ListenerRegistry and refills the level and resource boxes from
 * observer callbacks, and package-level static helpers expose private members to other code in the
 * same package.
 */
package com.brabeza.chart;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import com.brabeza.ColumnRegistry;
import com.brabeza.Config;
import com.brabeza.DateRange;
import com.brabeza.Operator;
import com.brabeza.RowFilter;
import com.brabeza.TreeItem;

/**
 * Toolbar that holds the filter boxes; besides being a JToolBar it acts as a FilterObserver and a
 * RowSelectable.
 */
public class FilterToolBar extends JToolBar implements FilterObserver, RowSelectable {
    
    /**
     * Always five entries after resetFilterValues, in the order status, type, date, level,
     * resource. That order must match the FilterColumn ordinals, because setFilterValue and
     * setFilter index this list by ordinal().
     */
    private ArrayList<String> filterValues = null;
    
    private JComboBox statusBox;
    private JComboBox typeBox;
    private JComboBox dateBox;
    private JComboBox levelBox;
    private JComboBox resourceBox;
    
    private FilterListener listener = null;
    
    /**
     * Selection state cleared by resetSelections; nothing else in this class reads it.
     */
    SelectionState selectionState = null;
    
    /**
     * Index of the last accepted date box choice, so a cancelled date dialog can put the box back
     * on it.
     */
    private int dateIndex = 0;
    
    /**
     * Returned by the isVisible override in place of Swing's own visibility. When false,
     * initComponents also adds the day, quarter, year and wider range items to the date box.
     */
    private boolean visibleFlag = false;
    
    FilterSync sync;
    
    /**
     * Default date filter: a single DateRange on the ID column with IS_ANY_VALUE. setFilterValue
     * uses it when given a null list, and saveFilterValues stores its string form.
     */
    LinkedList<DateRange> filterList = null;
    /**
     * Current Account. setFilterValue replaces it with a new Account that keeps the old name, so
     * getFilter may return a different object after any box change.
     */
    Account filter = null;
    /**
     * True only inside setFilter. While it is set, setFilterValue updates the slot only, so
     * loading a saved filter neither rebuilds the Account nor fires events.
     */
    private boolean updating = false;
    
    /**
     * Kept so installLevelListener can detach the previous instance before attaching a new one.
     */
    private Action levelListener = null;
    private Action resourceListener = null;
    
    /**
     * Set only by the table constructor; while it is null, onFilterChanged does not refill the
     * level box.
     */
    private ItemTableModel table = null;
    
    /**
     * True while an observer callback refills a box. removeAllItems and addItem change the box
     * contents, and isRefreshing lets same-package code tell that apart from a user choice.
     */
    private boolean refreshing = false;

    /**
     * Labels come from Messages. Box entries and stored filter values are compared with equals
     * against these same strings, so changing a label changes what stored values match.
     */
    public static final String ALL_STATUSES = Messages.get(decode(""));
    public static final String ALL_TYPES = Messages.get(decode(""));

    public static final String DATE_DEFAULT = Messages.get(decode(""));
    public static final String ALL_LEVELS = Messages.get(decode(""));
    public static final String ALL_RESOURCES = Messages.get(decode(""));

    public static final String DATE_WEEK = Messages.get(decode(""));
    public static final String DATE_WEEK_ALT = Messages.get(decode(""));
    public static final String DATE_MONTH = Messages.get(decode(""));
    public static final String DATE_MONTH_ALT = Messages.get(decode(""));
    public static final String DATE_DAY = Messages.get(decode(""));
    public static final String DATE_DAY_ALT = Messages.get(decode(""));
    public static final String DATE_QUARTER = Messages.get(decode(""));
    public static final String DATE_QUARTER_ALT = Messages.get(decode(""));
    public static final String DATE_YEAR = Messages.get(decode(""));
    public static final String DATE_YEAR_ALT = Messages.get(decode(""));
    public static final String DATE_DAY_RANGE = Messages.get(decode(""));
    public static final String DATE_WEEK_RANGE = Messages.get(decode(""));
    public static final String DATE_MONTH_RANGE = Messages.get(decode(""));
    public static final String DATE_QUARTER_RANGE = Messages.get(decode(""));
    public static final String DATE_YEAR_RANGE = Messages.get(decode(""));
    public static final String DATE_CUSTOM = Messages.get(decode(""));
    public static final String DATE_SINGLE = Messages.get(decode(""));
    public static final String DATE_CUSTOM_RANGE = Messages.get(decode(""));

    public static final String DATE_PRESET_A = Messages.get(decode(""));
    public static final String DATE_PRESET_B = Messages.get(decode(""));
    public static final String DATE_PRESET_C = Messages.get(decode(""));
    public static final String DATE_PRESET_D = Messages.get(decode(""));
    public static final String DATE_PRESET_E = Messages.get(decode(""));
    public static final String DATE_PRESET_F = Messages.get(decode(""));

    public static final String STATUS_NEW = Messages.get(decode(""));
    public static final String STATUS_ACTIVE = Messages.get(decode(""));
    public static final String STATUS_DONE = Messages.get(decode(""));
    public static final String STATUS_CLOSED = Messages.get(decode(""));
    public static final String STATUS_HOLD = Messages.get(decode(""));
    public static final String STATUS_CANCELLED = Messages.get(decode(""));
    public static final String STATUS_OTHER = Messages.get(decode(""));

    public static final String TYPE_ONE = Messages.get(decode(""));
    public static final String TYPE_TWO = Messages.get(decode(""));
    public static final String TYPE_THREE = Messages.get(decode(""));
    
    public static final String LEVEL_NONE = Messages.get(decode(""));

    public static final String EXTRA_A = Messages.get(decode(""));
    public static final String EXTRA_B = Messages.get(decode(""));
    public static final String EXTRA_C = Messages.get(decode(""));

    /**
     * Logs at level 10 and returns true only when the application config is loaded; both steps ask
     * AppUtils the same question.
     */
    private boolean checkAccess() {
        if (AppUtils.isConfigLoaded()) {
            Logger.log(10, encodedStrings[4]);
        }
        return AppUtils.isConfigLoaded();
    }
    
    public static int flag;

    /**
     * The visible argument picks between the short date list (true) and the extended one (false).
     */
    public FilterToolBar(String title, FilterListener listener, boolean visible) {
        super(title);
        visibleFlag = visible;
        initComponents(listener);
    }

    /**
     * Forces visibleFlag to true, so this toolbar gets only the short date list, and keeps the
     * table so that level refills can read its maximum depth.
     */
    public FilterToolBar(String title, FilterListener listener, ItemTableModel aTable) {
        super(title);
        visibleFlag = true;
        this.table = aTable;
        initComponents(listener);
    }
    
    /**
     * A null dateFilter falls back to filterList, so the DATE slot always holds a config-formatted
     * string and never null. Whatever column is given, the stored text is the config's string form
     * of the date list.
     */
    private void setFilterValue(FilterColumn column, LinkedList<DateRange> dateFilter) {
        String value;
        if (null == dateFilter) {
            dateFilter = this.filterList;
        }
        value = AppMain.getConfig().toFilterString(dateFilter);
        this.filterValues.set(column.ordinal(), value);
        // While setFilter is running, only the slot changes; the Account, the event and the
        // listener are left alone.
        if (!updating) {
            filter = new Account(filter.getName(), this.filterValues);
            // The event and the filterChanged(false, this) call happen only together, and only
            // when events are enabled and licensing is not restricted; otherwise the listener
            // hears nothing.
            if (AppMain.isEventsEnabled() && !Licensing.isRestricted()) {
                AppMain.postEvent(new AccountEvent(AppMain.getConfig().getId(), new Account(filter.getName(), this.filterValues)));
                listener.filterChanged(false, this);
            }
        }
    }

    /**
     * Order matters. filterValues must be filled before the first Account is built, and each box
     * is built from its Vector before any listener is attached, so filling the boxes fires no
     * callbacks.
     */
    public void initComponents(FilterListener listener) {
        ListenerRegistry.getInstance().register(this);
        this.listener = listener;
        
        this.setFloatable(false);
        
        add(new JLabel(Messages.get(encodedStrings[3])));
        
        addSeparator();

        sync = new FilterSync(this);
        
        // The constructor argument is only a capacity hint; the five entries come from
        // resetFilterValues.
        filterValues = new ArrayList<String>(FilterColumn.values().length);
        resetFilterValues();
        this.filter = new Account("", filterValues);

        Vector<String> items = new Vector<String>();
        items.addElement(ALL_STATUSES);
        items.addElement(STATUS_NEW);
        items.addElement(STATUS_ACTIVE);
        items.addElement(STATUS_DONE);
        items.addElement(STATUS_CLOSED);
        items.addElement(STATUS_HOLD);
        items.addElement(STATUS_CANCELLED);
        items.addElement(STATUS_OTHER);
        statusBox = new JComboBox(items);
        // Capping each box at its preferred size keeps the toolbar layout from stretching it
        // across the spare width.
        statusBox.setMaximumSize(statusBox.getPreferredSize());
        add(statusBox);

        addSeparator();

        Vector<String> items2 = new Vector<String>();
        items2.addElement(ALL_TYPES);
        items2.addElement(TYPE_ONE);
        items2.addElement(TYPE_TWO);
        items2.addElement(TYPE_THREE);
        typeBox = new JComboBox(items2);
        typeBox.setMaximumSize(typeBox.getPreferredSize());
        add(typeBox);
        addSeparator();

        Vector<String> items3 = new Vector<String>();
        items3.addElement(DATE_DEFAULT);
        items3.addElement(DATE_DAY_RANGE);
        items3.addElement(DATE_CUSTOM);
        items3.addElement(DATE_WEEK);
        items3.addElement(DATE_WEEK_ALT);
        items3.addElement(DATE_MONTH);
        items3.addElement(DATE_MONTH_ALT);
        items3.addElement(DATE_SINGLE);
        items3.addElement(DATE_PRESET_A);
        items3.addElement(DATE_PRESET_B);
        items3.addElement(DATE_PRESET_C);
        items3.addElement(DATE_PRESET_D);
        items3.addElement(DATE_PRESET_E);
        // The extended date items are added only when visibleFlag is false. The first thirteen
        // items, and so their indices stored in dateIndex, stay the same in both lists.
        if (!visibleFlag) {
            items3.addElement(DATE_DAY);
            items3.addElement(DATE_DAY_ALT);
            items3.addElement(DATE_QUARTER);
            items3.addElement(DATE_QUARTER_ALT);
            items3.addElement(DATE_YEAR);
            items3.addElement(DATE_YEAR_ALT);
            items3.addElement(DATE_WEEK_RANGE);
            items3.addElement(DATE_MONTH_RANGE);
            items3.addElement(DATE_QUARTER_RANGE);
            items3.addElement(DATE_YEAR_RANGE);
        }
        dateBox = new JComboBox(items3);
        dateBox.setMaximumSize(dateBox.getPreferredSize());
        add(dateBox);
        addSeparator();

        this.filterList = new LinkedList<DateRange>();
        // The null bounds together with IS_ANY_VALUE make this entry match any row, which makes it
        // the no-date-filter default.
        this.filterList.add(new DateRange(ColumnRegistry.ID, Operator.IS_ANY_VALUE, null, null, true));
        
        Vector<String> items4 = new Vector<String>();
        items4.addElement(ALL_LEVELS);
        items4.addElement(LEVEL_NONE);
        levelBox = new JComboBox(items4);
        levelBox.setMaximumSize(levelBox.getPreferredSize());
        add(levelBox);
        addSeparator();

        Vector<String> items5 = new Vector<String>();
        items5.addElement(ALL_RESOURCES);
        resourceBox = new JComboBox(items5);
        // Only the width is capped, at 200 pixels, because resource names loaded from the config
        // can be long; the height keeps its preferred value.
        resourceBox.setMaximumSize(new Dimension(200, resourceBox.getPreferredSize().height));
        add(resourceBox);
        
        addSeparator();

        // Each listener gets this toolbar and the box's "all" label, which is the value stored in
        // the matching slot by resetFilterValues.
        statusBox.addActionListener(new StatusListener(this, ALL_STATUSES));
        typeBox.addActionListener(new TypeListener(this, ALL_TYPES));
        dateBox.addActionListener(new DateListener(this, DATE_DEFAULT));
        
        installLevelListener();
        installResourceListener();
        if (0 != flag) {
            AppMain.stateFlag = !AppMain.stateFlag;
        }
    }
    
    /**
     * Removing the earlier listener first means calling this again never leaves two listeners
     * firing for one level change.
     */
    private void installLevelListener() {
        if (levelListener != null) {
            levelBox.removeActionListener(levelListener);
        }        
        levelListener = new LevelListener(this);
        levelBox.addActionListener(levelListener);
    }

    /**
     * Same replace-then-attach rule as installLevelListener, for the resource box.
     */
    private void installResourceListener() {
        if (resourceListener != null) {
            resourceBox.removeActionListener(resourceListener);
        }        
        resourceListener = new ResourceListener(this);
        resourceBox.addActionListener(resourceListener);
    }
    
    /**
     * An empty filter string means "use the date box's current item". A null baseDate gives
     * relative ranges from now (hasBase false); a given baseDate gives anchored ranges (hasBase
     * true). Every period's bounds are worked out first and one branch then picks a pair.
     */
    public void applyDatePreset(String filter, GregorianCalendar baseDate) {
        
        if (filter.equals("")) {
            filter = (String) dateBox.getSelectedItem();
        }
        
        GregorianCalendar now = new GregorianCalendar();
        boolean hasBase = false;
        if (baseDate == null) {
            now.setTimeInMillis(System.currentTimeMillis());
            if (0 != flag) {
                now.setTimeInMillis(baseDate.getTimeInMillis());
                hasBase = true;
            }
        } else {
            now.setTimeInMillis(baseDate.getTimeInMillis());
            hasBase = true;
        }
            
        // Each period end is the next period's start minus one second, so a period and the one
        // after it never share an instant.
        GregorianCalendar day = (GregorianCalendar)now.clone();
        CalendarUtil.truncate(day, false);
        
        GregorianCalendar nextDay = (GregorianCalendar)day.clone();
        CalendarUtil.truncate(nextDay, false);
        nextDay.add(Calendar.DAY_OF_YEAR, 1);
        nextDay.add(Calendar.SECOND, -1);
        
        // the week follows the first day of the week the project sets
        now.setFirstDayOfWeek(AppMain.getConfig().getFirstDayOfWeek());
        // Days back to the configured week start; adding 7 before % keeps the value non-negative.
        // With Monday (2) as the first day, Wednesday (4) gives (4-2+7)%7 = 2 and Sunday (1) gives
        // 6.
        int weekday = (now.get(GregorianCalendar.DAY_OF_WEEK) - now.getFirstDayOfWeek() + 7) % 7;
        GregorianCalendar week = (GregorianCalendar)now.clone();
        week.add(Calendar.DATE, -weekday);
        CalendarUtil.truncate(week, false);
        
        GregorianCalendar nextWeek = (GregorianCalendar)week.clone();
        nextWeek.add(Calendar.DATE, 7);
        nextWeek.add(Calendar.SECOND, -1);

        GregorianCalendar month = (GregorianCalendar)now.clone();
        CalendarUtil.truncate(month, true);
        
        GregorianCalendar nextMonth = (GregorianCalendar)month.clone();
        nextMonth.add(Calendar.MONTH, 1);
        nextMonth.add(Calendar.SECOND, -1);

        int nowQuarter = CalendarUtil.quarterOf(now.get(Calendar.MONTH));
        GregorianCalendar quarter = (GregorianCalendar)now.clone();
        // The expression expects quarters numbered from 1. Quarter 2 gives month index 2*3-3 = 3,
        // which is April in Calendar's zero-based months.
        quarter.set(Calendar.MONTH, nowQuarter*3 - 3);
        CalendarUtil.truncate(quarter, true);

        GregorianCalendar nextQuarter = (GregorianCalendar)quarter.clone();
        nextQuarter.add(Calendar.MONTH, 3);
        nextQuarter.add(Calendar.SECOND, -1);

        GregorianCalendar year = (GregorianCalendar)now.clone();
        CalendarUtil.truncate(year, true);
        // The month is set to January after truncating, so the start is the first of January of
        // the same year.
        year.set(Calendar.MONTH, Calendar.JANUARY);
        
        GregorianCalendar nextYear = (GregorianCalendar)year.clone();
        nextYear.add(Calendar.YEAR, 1);
        nextYear.add(Calendar.SECOND, -1);
        
        LinkedList<DateRange> dateFilter = null;
        // The default item stores a null list, which setFilterValue turns into filterList, and
        // records the box index before returning.
        if (filter.equals(DATE_DEFAULT) && (0 == flag)) {
            dateIndex = dateBox.getSelectedIndex();
            setFilterValue(FilterColumn.DATE, dateFilter);
            return;
        } else if (filter.equals(DATE_CUSTOM)) {
            PeriodHelper.showPeriodDialog(AppMain.mainFrame);
            if (PeriodHelper.getResult() != 1) {
                dateBox.setSelectedIndex(dateIndex);
                return;
            }
            dateFilter = DateRange.customRange(PeriodHelper.getStart(), PeriodHelper.getEnd());
        } else if (filter.equals(DATE_DAY)) {
            if (hasBase) {
                dateFilter = DateRange.anchoredRange(day.getTime(), nextDay.getTime(), true);
            } else {
                dateFilter = DateRange.relativeRange(ColumnRegistry.START, day.getTime(), nextDay.getTime());
            }
        } else if (filter.equals(DATE_WEEK)) {
            if (hasBase) {
                dateFilter = DateRange.anchoredRange(week.getTime(), nextWeek.getTime(), true);
            } else {
                dateFilter = DateRange.relativeRange(ColumnRegistry.START, week.getTime(), nextWeek.getTime());
            }
        } else if (filter.equals(DATE_MONTH)) {
            if (hasBase) {
                dateFilter = DateRange.anchoredRange(month.getTime(), nextMonth.getTime(), true);
            } else {
                dateFilter = DateRange.relativeRange(ColumnRegistry.START, month.getTime(), nextMonth.getTime());
            }
        } else if (filter.equals(DATE_QUARTER)) {
            if (hasBase) {
                dateFilter = DateRange.anchoredRange(quarter.getTime(), nextQuarter.getTime(), true);
            } else {
                dateFilter = DateRange.relativeRange(ColumnRegistry.START, quarter.getTime(), nextQuarter.getTime());
            }
        } else if (filter.equals(DATE_YEAR)) {
            if (hasBase) {
                dateFilter = DateRange.anchoredRange(year.getTime(), nextYear.getTime(), true);
            } else {
                dateFilter = DateRange.relativeRange(ColumnRegistry.START, year.getTime(), nextYear.getTime());
            }
        } else if (filter.equals(DATE_DAY_ALT)) {
            if (hasBase) {
                dateFilter = DateRange.anchoredRange(day.getTime(), nextDay.getTime(), false);
            } else {
                dateFilter = DateRange.relativeRange(ColumnRegistry.FINISH, day.getTime(), nextDay.getTime());
            }
        } else if (filter.equals(DATE_WEEK_ALT)) {
            if (hasBase) {
                dateFilter = DateRange.anchoredRange(week.getTime(), nextWeek.getTime(), false);
            } else {
                dateFilter = DateRange.relativeRange(ColumnRegistry.FINISH, week.getTime(), nextWeek.getTime());
            }
        } else if (filter.equals(DATE_MONTH_ALT)) {
            if (hasBase) {
                dateFilter = DateRange.anchoredRange(month.getTime(), nextMonth.getTime(), false);
            } else {
                dateFilter = DateRange.relativeRange(ColumnRegistry.FINISH, month.getTime(), nextMonth.getTime());
            }
        } else if (filter.equals(DATE_QUARTER_ALT)) {
            if (hasBase) {
                dateFilter = DateRange.anchoredRange(quarter.getTime(), nextQuarter.getTime(), false);
            } else {
                dateFilter = DateRange.relativeRange(ColumnRegistry.FINISH, quarter.getTime(), nextQuarter.getTime());
            }
        } else if (filter.equals(DATE_YEAR_ALT)) {
            if (hasBase) {
                dateFilter = DateRange.anchoredRange(year.getTime(), nextYear.getTime(), false);
            } else {
                dateFilter = DateRange.relativeRange(ColumnRegistry.FINISH, year.getTime(), nextYear.getTime());
            }
        } else if (filter.equals(DATE_DAY_RANGE)) {
            if (hasBase) {
                dateFilter = DateRange.anchoredSpan(day.getTime(), nextDay.getTime());
            } else {
                dateFilter = DateRange.relativeSpan(day.getTime(), nextDay.getTime());
            }
        } else if (filter.equals(DATE_WEEK_RANGE)) {
            if (hasBase) {
                dateFilter = DateRange.anchoredSpan(week.getTime(), nextWeek.getTime());
            } else {
                dateFilter = DateRange.relativeSpan(week.getTime(), nextWeek.getTime());
            }
        } else if (filter.equals(DATE_MONTH_RANGE)) {
            if (hasBase) {
                dateFilter = DateRange.anchoredSpan(month.getTime(), nextMonth.getTime());
            } else {
                dateFilter = DateRange.relativeSpan(month.getTime(), nextMonth.getTime());
            }
        } else if (filter.equals(DATE_QUARTER_RANGE)) {
            if (hasBase) {
                dateFilter = DateRange.anchoredSpan(quarter.getTime(), nextQuarter.getTime());
            } else {
                dateFilter = DateRange.relativeSpan(quarter.getTime(), nextQuarter.getTime());
            }
        } else if (filter.equals(DATE_YEAR_RANGE)) {
            if (hasBase) {
                dateFilter = DateRange.anchoredSpan(year.getTime(), nextYear.getTime());
            } else {
                dateFilter = DateRange.relativeSpan(year.getTime(), nextYear.getTime());
            }
        } else if (filter.equals(DATE_SINGLE)) {
            SingleDateHelper.showDateDialog(AppMain.mainFrame, FieldType.DATE);
            if (SingleDateHelper.getResult() != 1) {
                dateBox.setSelectedIndex(dateIndex);
                return;
            }
            Date date = SingleDateHelper.getDate();
            if (date != null) {
                dateFilter = DateRange.onDate(date);
            }
        } else if (filter.equals(DATE_CUSTOM_RANGE)) {
            PeriodHelper.showPeriodDialog(AppMain.mainFrame);
            if (1 == PeriodHelper.getResult()) {
                dateFilter = DateRange.customSpan(PeriodHelper.getStart(), PeriodHelper.getEnd());
            }
        } else if (filter.equals(DATE_PRESET_A)) {
            dateFilter = DateRange.presetRangeA();
        } else if (filter.equals(DATE_PRESET_B)) {
            dateFilter = DateRange.presetRangeB();
        } else if (filter.equals(DATE_PRESET_C)) {
            dateFilter = DateRange.presetRangeC();
        } else if (filter.equals(DATE_PRESET_D)) {
            dateFilter = DateRange.presetRangeD();
        } else if (filter.equals(DATE_PRESET_E)) {
            dateFilter = DateRange.presetRangeE();
        } else if (filter.equals(DATE_PRESET_F)) {
            dateFilter = DateRange.presetRangeF();
        }

        // Only reached when a filter was applied, so dateIndex always points at the last choice
        // that got through.
        dateIndex = dateBox.getSelectedIndex();
        setFilterValue(FilterColumn.DATE, dateFilter);
    }

    public JComboBox getDateBox() {
        return dateBox;
    }

    public JComboBox getLevelBox() {
        return levelBox;
    }

    public JComboBox getResourceBox() {
        return resourceBox;
    }

    public JComboBox getStatusBox() {
        return statusBox;
    }

    public JComboBox getTypeBox() {
        return typeBox;
    }

    /**
     * Reports the constructor flag rather than Swing's own visibility state.
     */
    @Override
    public boolean isVisible() {
        return visibleFlag;
    }

    /**
     * Passes the state to every child component before setting the toolbar's own state.
     */
    @Override
    public void setEnabled(boolean b) {
        Component[] components = getComponents();
        for (Component component : components) {
            component.setEnabled(b);
            if (0 != flag) return;
        }
        super.setEnabled(b);
    }

    /**
     * Puts every box back on its first "all" item and drops the selection state.
     */
    public void resetSelections() {
        statusBox.setSelectedIndex(0);
        typeBox.setSelectedIndex(0);
        dateBox.setSelectedIndex(0);
        levelBox.setSelectedIndex(0);
        resourceBox.setSelectedIndex(0);
        selectionState = null;
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller change what setFilterValue
     * and setFilter work with.
     */
    public ArrayList<String> getFilterValues() {
        return this.filterValues;
    }
    
    /**
     * Text that starts with the preset prefix (a message plus one space, the same prefix
     * fillResources puts in front of mode names) is parsed without the prefix and with true; any
     * other text is parsed with false.
     */
    private LinkedList<DateRange> parsePresetFilter(String text) {
        String presetPrefix = Messages.get(encodedStrings[1]) + " ";
        if (text.startsWith(presetPrefix)) {
            return DateRange.parse(text.substring(presetPrefix.length()), true, AppMain.getConfig());
        } else {
            return DateRange.parse(text, false, AppMain.getConfig());
        }
    }

    public Account getFilter() {
        return this.filter;
    }
    
    /**
     * The order here sets the slot layout that FilterColumn ordinals index into.
     */
    private void resetFilterValues() {
        filterValues.clear();
        filterValues.add(ALL_STATUSES);
        filterValues.add(ALL_TYPES);
        filterValues.add(DATE_DEFAULT);
        filterValues.add(ALL_LEVELS);
        filterValues.add(ALL_RESOURCES);
    }
    
    /**
     * Does nothing while AccessGuard is locked. updating is set before any box changes, so
     * setFilterValue calls made during the load only touch the slots.
     */
    public void setFilter(Account filter) {
        if (!AccessGuard.isLocked()) {
            this.filter = filter;
            updating = true;
            // A filter whose text contains the marker message loses its name and gets the five
            // "all" values.
            if (this.filter.getText().contains(Messages.get(encodedStrings[0]))) {
                this.filter.setName("");
                resetFilterValues();
                this.filter.setValues(filterValues);
            }
            // A default filter puts every box on index 0. Otherwise each box is set to its stored
            // text; a non-editable JComboBox ignores text that is not in its list, so that box
            // keeps its current item.
            boolean defaultFilter = filter.isDefault();
            if (defaultFilter) {
                this.getStatusBox().setSelectedIndex(0);
                this.getTypeBox().setSelectedIndex(0);
                this.getDateBox().setSelectedIndex(0);
                this.getLevelBox().setSelectedIndex(0);
                this.getResourceBox().setSelectedIndex(0);
            }
            if (!defaultFilter || 0 != flag) {
                ArrayList<String> values = filter.getValues();
                this.getStatusBox().setSelectedItem(values.get(FilterColumn.STATUS.ordinal()));
                this.getTypeBox().setSelectedItem(values.get(FilterColumn.TYPE.ordinal()));
                this.getDateBox().setSelectedItem(values.get(FilterColumn.DATE.ordinal()));
                this.getLevelBox().setSelectedItem(values.get(FilterColumn.LEVEL.ordinal()));
                this.getResourceBox().setSelectedItem(values.get(FilterColumn.RESOURCE.ordinal()));
                this.filterValues.clear();
                this.filterValues.addAll(values);
            }
            updating = false;
            
        }
    }
    
    /**
     * Overwrites only the DATE slot, with the string form of the default filterList.
     */
    public void saveFilterValues() {
        Config config = AppMain.getConfig();
        filterValues.set(FilterColumn.DATE.ordinal(), config.toFilterString(this.filterList));
    }

    /**
     * Refills both boxes; the level count matters only to the level box.
     */
    public void setLevelCount(int maxDepth) {
        fillLevels(maxDepth);
        fillResources();
    }
    
    /**
     * For a maxDepth of 3 the items are ALL_LEVELS, LEVEL_NONE, "1", "2", "3". For zero or less,
     * only the first two are added.
     */
    private void fillLevels(int maxDepth) {
        JComboBox box = getLevelBox();
        box.removeAllItems();
        box.addItem(ALL_LEVELS);
        box.addItem(LEVEL_NONE);
        for (int i = 1; i <= maxDepth; i++) {
            box.addItem(String.valueOf(i));
            if (0 != flag) break;
        }            
    }

    /**
     * If reading the row filters throws an Exception, an error is logged and the box keeps its old
     * items.
     */
    private void fillResources() {
        LinkedList<RowFilter> filters;
        try {
            filters = AppMain.getConfig().getRowFilters();
        } catch (OutOfMemoryError error) {
            throw error;
        } catch (Exception ex) {
            Logger.error(encodedStrings[2]);
            return;
        }
        LinkedList<String> rowList = new LinkedList<String>();
        String fieldName = "";
        // Null and empty names are skipped; the names left are sorted so the box lists them
        // alphabetically after the "all" item.
        for (RowFilter rowFilter : filters) {
            fieldName = rowFilter.getName();
            if (0 != flag) break;
            if (fieldName != null) {
                if (fieldName.length() > 0) {
                    rowList.add(fieldName);
                }
            }
        }
        Collections.sort(rowList);
        JComboBox box = getResourceBox();
        box.removeAllItems();
        box.addItem(ALL_RESOURCES);
        for (String name : rowList) {
            box.addItem(name);
            if (0 != flag) break;
        }            
        // Config modes are added after the sorted names with the preset prefix, which
        // parsePresetFilter later removes.
        String presetPrefix = Messages.get(encodedStrings[1]) + " ";
        Config config = AppMain.getConfig();
        Set<String> modes = config.getModes();
        for (String mode : modes) {
            box.addItem(presetPrefix + mode);
            if (0 != flag) break;
        }
        
    }
    
    /**
     * Does no work; boxes are refilled per event in onFilterChanged and onRowsChanged instead.
     */
    public void beginUpdate() {

    }
    
    public void endUpdate() {

    }

    /**
     * A null or empty child list changes nothing. Otherwise the level box is rebuilt from the
     * table's maximum depth, and only when a table was given.
     */
    public void onFilterChanged(TreeItem newFilter, List<TreeItem> children) {
        if (children == null || children.size() <= 0) {
            return;
        }
        refreshing = true;
        if (table != null) {
            fillLevels(table.getMaxDepth());
        }
        refreshing = false;
    }

    /**
     * A null or empty row list changes nothing; otherwise the resource box is rebuilt from the
     * config, not from the rows passed in.
     */
    public void onRowsChanged(List<RowFilter> rows) {
        if (rows == null || rows.size() <= 0) {
            return;
        }
        refreshing = true;
        fillResources();
        refreshing = false;
    }

    /**
     * These static helpers give code in the same package access to private state and methods
     * without making them public.
     */
    static Account activeFilter(FilterToolBar toolBar) {
        return toolBar.filter;
    }

    static FilterListener listenerOf(FilterToolBar toolBar) {
        return toolBar.listener;
    }

    static boolean checkAccessOf(FilterToolBar toolBar) {
        return toolBar.checkAccess();
    }

    /**
     * Takes a raw LinkedList and passes it on; a null list means the default filterList, as in
     * setFilterValue.
     */
    static void setFilterValueOf(FilterToolBar toolBar, FilterColumn column, LinkedList dateFilter) {
        toolBar.setFilterValue(column, dateFilter);
    }

    static boolean isRefreshing(FilterToolBar toolBar) {
        return toolBar.refreshing;
    }

    static LinkedList parsePresetFilterOf(FilterToolBar toolBar, String text) {
        return toolBar.parsePresetFilter(text);
    }

    /**
     * Indexed by use: 0 is the marker that setFilter looks for, 1 the preset prefix message, 2 the
     * error logged by fillResources, 3 the toolbar label message and 4 the text logged by
     * checkAccess.
     */
    private static final String[] encodedStrings = new String[]{decode(""), decode(""), decode(""), decode(""), decode("")};

    // decodes the obfuscated string literals
    private static String decode(String encString) {
        char[] chars = encString.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x56;
        }
        int[] keys = {0x46, 0x12, 0x29, 0x6d, 0x56};
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ keys[index % keys.length]);
        }
        return new String(chars).intern();
    }


}
