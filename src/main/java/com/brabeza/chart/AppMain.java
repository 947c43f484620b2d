/*
 * Builds and runs the main window: main checks the licence, then builds on the event thread a
 * window whose tabs show tasks, resources, the resource graph, the usage sheet, the entry form and
 * the log, opening a project when a path is given. Loading a project goes open → showProject,
 * which fills the resource model, task model, task columns, data set, graph and usage sheet in
 * turn, then tells the dispatcher and listener registries. Static fields hold the one window and
 * its shared views so other classes reach them, and config holds the loaded project. beginAction
 * and endAction count nested actions in actionDepth, which AccessGuard reads, so each beginAction
 * needs a matching endAction.
 */
package com.brabeza.chart;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import com.brabeza.Account;
import com.brabeza.Alignment;
import com.brabeza.AppException;
import com.brabeza.ColumnDef;
import com.brabeza.ColumnRegistry;
import com.brabeza.Config;
import com.brabeza.DateRange;
import com.brabeza.Detail;
import com.brabeza.TreeItem;
import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.SPVProjectData;
import com.brabeza.spv.data.shadowData.ShadowDataFileException;
import com.brabeza.spv.data.shadowData.ShadowDataFileManager;

/**
 * The main window and the start of the program: a project file shown as its tasks, its resources, the
 * resource graph, the usage sheet, the entry form and the log.
 */
public class AppMain extends JFrame {
    /**
     * Prefix of the window title, and the title of the alert dialogs and the filter tool bar.
     */
    static final String TITLE = "Project View";
    /**
     * Passed to the licence check in main.
     */
    static final int PRODUCT_ID = 7;

    /**
     * Both this and mainFrame are set to the window in its constructor and stay null until then,
     * which is why beginAction, endAction and log check for null.
     */
    static AppMain frame = null;
    static AppMain mainFrame = null;
    static Tabs tabs = null;
    /**
     * Read by the resource table and viewport listeners, which only fire after the constructor has
     * set it.
     */
    static TimelinePanel reportView = null;
    static LogView logView = null;
    static JobRunner previewFrame = null;
    static PageSetupDialog pageSetup = null;
    public static boolean verbose;
    public static boolean reversed;
    public static boolean stateFlag;
    public static boolean toggleState;
    public static boolean breakFlagEnabled;
    /**
     * Number of actions begun and not yet ended; endAction keeps it from going below zero, and
     * AccessGuard.isLocked treats any value above zero as a running action.
     */
    static int actionDepth = 0;

    /**
     * Starts as an empty Config and is replaced by showProject; applyFilter, findAccount and
     * setModified read it.
     */
    private static Config config = new Config();
    /**
     * Set true only as the constructor's last step, so isEventsEnabled tells whether the window is
     * fully built.
     */
    private static boolean eventsEnabled = false;
    /**
     * Shown in the title as a trailing " *" by setModified.
     */
    private static boolean modified = false;
    /**
     * Told of each loaded project before any view is filled.
     */
    private static final ConfigListener configListener = new AppUtils();

    private final ExtensionFilter fileFilter = new ProjectFileFilter();
    private final Flags flags = new Flags();
    final ItemTableModel taskModel;
    final JTable taskTable;
    final FilterToolBar toolBar;
    final RecordTableModel resourceModel;
    final JTable resourceTable;
    final DataSet dataSet = new DataSet();
    final ParentPanel usageSheet;
    final EntryPanel entryForm;

    /** The views of the main window; current() is the view of the selected tab. */
    static class Tabs extends JTabbedPane {
        /**
         * Maps the component added as a tab to the view that acts for it, e.g. the task panel maps
         * to taskTable; current() gives null when no tab is selected.
         */
        private final Map<Component, Component> views = new HashMap<Component, Component>();

        void addView(String title, Component tab, Component view) {
            addTab(title, tab);
            views.put(tab, view);
        }

        Component current() {
            return views.get(getSelectedComponent());
        }
    }

    /** The log view: what the program and Logger write. */
    static class LogView extends JTextArea {
        LogView() {
            setEditable(false);
        }

        /**
         * Moving the caret to the end of the text scrolls the newest line into view.
         */
        void refresh() {
            setCaretPosition(getDocument().getLength());
            repaint();
        }
    }

    /**
     * The look and feel is set first so that the licence dialogs already use it; a failed check
     * ends the program with status 1 before any window exists.
     */
    public static void main(String[] args) throws Exception {
        AppUtils.initLookAndFeel();
        if (!AppUtils.checkLicense(false, PRODUCT_ID, true)) {
            System.exit(1);
        }
        Licensing.passed = true;
        // Only the first argument is used, as the path of the project to open.
        start(args.length > 0 ? args[0] : null);
    }

    /** What follows the licence check: the main window, on the project file at path when one is given. */
    static void start(final String path) throws Exception {
        // invokeAndWait builds the window and opens the project on the event thread and blocks
        // until both are done, so the expiry check queued next runs only after them.
        SwingUtilities.invokeAndWait(() -> {
            new AppMain().setVisible(true);
            if (path != null) {
                open(path);
            }
        });
        SwingUtilities.invokeLater(EntryPanel::checkExpiry);
    }

    AppMain() {
        super(TITLE);
        // The static references are set before anything else, because listeners and open reach the
        // window through them.
        frame = this;
        mainFrame = this;
        AppUtils.applyFonts(this);
        logView = new LogView();
        pageSetup = new PageSetupDialog();
        previewFrame = new JobRunner();
        tabs = new Tabs();

        taskModel = new ItemTableModel();
        // Gives each cell its own tool tip: the text of the value under the mouse, or none when
        // the point is outside every row or column or the text is empty.
        taskTable = new JTable() {
            @Override
            public JToolTip createToolTip() {
                return new CustomToolTip();
            }

            @Override
            public String getToolTipText(MouseEvent event) {
                int row = rowAtPoint(event.getPoint());
                int column = columnAtPoint(event.getPoint());
                Object value = row < 0 || column < 0 ? null : getValueAt(row, column);
                return value == null || value.toString().isEmpty() ? null : value.toString();
            }
        };
        // Must precede setModel so the model does not create columns; layoutTaskColumns builds
        // them for each project.
        taskTable.setAutoCreateColumnsFromModel(false);
        taskTable.setModel(taskModel);
        taskTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // A non-null tool tip text registers the table with the tool tip manager, without which
        // getToolTipText above would never be asked.
        taskTable.setToolTipText("");
        // Ignores events while the selection is still changing and events that leave no row
        // selected (-1); the view row is turned into a model row before the task is chosen.
        taskTable.getSelectionModel().addListSelectionListener(event -> {
            if (!event.getValueIsAdjusting() && taskTable.getSelectedRow() >= 0) {
                selectTask(taskModel.toModelRow(taskTable.getSelectedRow()));
            }
        });
        taskTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent event) {
                // The first click of a double click has already selected the task, so the
                // expansion acts on it.
                if (event.getClickCount() == 2) {
                    toggleExpanded();
                }
            }
        });
        // The tool bar's callback ignores the reset flag and reapplies the whole filter.
        toolBar = new FilterToolBar(TITLE, (reset, bar) -> applyFilter(bar), taskModel);
        JButton clear = new JButton(new ClearAction(toolBar, "Clear"));
        clear.addActionListener(event -> toolBar.resetSelections());
        toolBar.add(clear);
        JPanel navigation = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // With no rows, moveTo gets null and does nothing; otherwise the model moves its current
        // item and moveTo selects that row.
        navigation.add(button("Previous", event -> moveTo(taskModel.countRows() > 0 ? taskModel.previousItem() : null)));
        navigation.add(button("Next", event -> moveTo(taskModel.countRows() > 0 ? taskModel.nextItem() : null)));
        navigation.add(button("Expand / Collapse", event -> toggleExpanded()));
        JPanel taskPanel = new JPanel(new BorderLayout());
        taskPanel.add(toolBar, BorderLayout.NORTH);
        taskPanel.add(new JScrollPane(taskTable), BorderLayout.CENTER);
        taskPanel.add(navigation, BorderLayout.SOUTH);
        tabs.addView("Tasks", taskPanel, taskTable);
        // EntryPanel.setOwner hears each task that selectTask passes to the hub.
        ListenerHub.getInstance().addListener(EntryPanel::setOwner);
        // Any preference change reloads the date formats.
        PrefStore.addListener(null, (key, newValue, oldValue) -> DateFormats.loadFormats());

        resourceModel = new RecordTableModel();
        resourceTable = new JTable(resourceModel);
        resourceTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // The resource table builds its columns from the model, so column i of the table is column
        // i of the model and takes that column's width and alignment.
        for (int i = 0; i < resourceModel.getColumnCount(); i++) {
            Column column = resourceModel.getColumn(i);
            DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
            renderer.setHorizontalAlignment(column.alignment);
            resourceTable.getColumnModel().getColumn(i).setPreferredWidth(column.width);
            resourceTable.getColumnModel().getColumn(i).setCellRenderer(renderer);
        }
        // The graph draws the resource selected here (ChartData.getSelectedIndex), so each
        // selection change marks it for repaint and redraws it.
        resourceTable.getSelectionModel().addListSelectionListener(event -> {
            reportView.setRepaintPending(true);
            reportView.refresh();
        });
        tabs.addView("Resources", new JScrollPane(resourceTable), resourceTable);

        // The graph shares dataSet and resourceTable, so it follows both the loaded data and the
        // resource selection.
        reportView = new TimelinePanel(new ChartData(dataSet, resourceTable));
        reportView.initialize();
        reportView.setTransferHandler(new ImageTransferHandler());
        // No vertical scroll bar: the resize listener below makes the graph exactly as high as the
        // viewport, keeping its width.
        final JScrollPane graphPane = new JScrollPane(reportView, JScrollPane.VERTICAL_SCROLLBAR_NEVER,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        graphPane.getViewport().addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent event) {
                reportView.setSize(reportView.getWidth(), graphPane.getViewport().getHeight());
                reportView.setRepaintPending(true);
                reportView.refresh();
            }
        });
        tabs.addView("Resource Graph", graphPane, reportView);

        // The usage sheet reads the same dataSet as the graph.
        usageSheet = new ParentPanel(dataSet);
        tabs.addView("Usage", usageSheet, usageSheet);

        entryForm = new EntryPanel(new Dimension(700, 260), 1, 10);
        JPanel entryPanel = new JPanel(new BorderLayout());
        // Placed in NORTH so the form keeps its preferred height instead of stretching to the tab.
        entryPanel.add(entryForm, BorderLayout.NORTH);
        tabs.addView("Entry", new JScrollPane(entryPanel), entryForm);
        tabs.addView("Log", new JScrollPane(logView), logView);

        getContentPane().add(tabs, BorderLayout.CENTER);
        // The status bar is where selectTask shows the selected task's note.
        getContentPane().add(StatusBar.label, BorderLayout.SOUTH);
        setJMenuBar(createMenuBar());
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(1100, 700);
        // Set last, after every view and the menu bar exist.
        eventsEnabled = true;
    }

    private JMenuBar createMenuBar() {
        JMenu file = new JMenu("File");
        file.add(item("Open...", event -> chooseProject()));
        JMenuItem reload = new JMenuItem("Reload");
        reload.addActionListener(new ReloadListener(flags));
        file.add(reload);
        file.add(item("Save As...", event -> AppUtils.saveProjectAs()));
        file.addSeparator();
        file.add(item("Page Setup...", event -> pageSetup.showDialog(this)));
        file.add(item("Print Preview", event -> showPreview()));
        file.add(item("Print...", event -> JobRunner.run()));
        file.addSeparator();
        file.add(new JMenuItem(new CommandAction(this, "Exit", null)));
        JMenu edit = new JMenu("Edit");
        edit.add(item("Copy", event -> copy()));
        edit.add(item("Annotate Task...", event -> annotate()));
        edit.add(item("Preferences...", event -> SettingsDialog.showDialog(this)));
        JMenu view = new JMenu("View");
        view.add(new JMenuItem(new NavigateAction(previewFrame, "Refresh", null)));
        JMenu help = new JMenu("Help");
        help.add(item("Help", event -> AppUtils.openFile(AppUtils.getLocaleDir())));
        JCheckBoxMenuItem debug = new JCheckBoxMenuItem("Debug Mode");
        debug.addActionListener(event -> AppUtils.setDebugMode(debug.isSelected()));
        help.add(debug);
        JMenuBar bar = new JMenuBar();
        bar.add(file);
        bar.add(edit);
        bar.add(view);
        bar.add(help);
        return bar;
    }

    private static JMenuItem item(String text, ActionListener listener) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(listener);
        return item;
    }

    private static JButton button(String text, ActionListener listener) {
        JButton button = new JButton(text);
        button.addActionListener(listener);
        return button;
    }

    /**
     * A null file name means nothing was chosen, and nothing is opened.
     */
    private void chooseProject() {
        FileDialog dialog = new FileDialog(this);
        dialog.setVisible(true);
        if (dialog.getFile() != null) {
            open(new File(dialog.getDirectory(), dialog.getFile()).getPath());
        }
    }

    /** Opens the project file at path and shows it in every view. */
    static void open(String path) {
        // The matching endAction is in finally, so the busy cursor and actionDepth are restored
        // even when loading fails.
        beginAction();
        try {
            Config project = new Config(path);
            mainFrame.showProject(project);
            // The shadow data is loaded only after the project is shown; when showProject throws,
            // it is not loaded and the error is shown instead.
            ShadowDataFileManager.getInstance().load(project);
        } catch (Exception e) {
            Logger.showError(20, e.getMessage());
        } finally {
            endAction();
        }
    }

    private void showProject(Config project) throws Exception {
        // Assigned first so that applyFilter, findAccount and setModified already read the new
        // project during the steps below.
        config = project;
        configListener.loadConfig(project);
        Dispatcher.get().clear();
        resourceModel.loadRows(project);
        resourceModel.fireTableDataChanged();
        // The task model is loaded before layoutTaskColumns, which reads its column definitions;
        // the tool bar is told the number of levels through the callback.
        taskModel.load(project, false, toolBar::setLevelCount);
        layoutTaskColumns();
        // The data set is loaded before the graph is initialised and the usage sheet refreshed,
        // since both draw from it.
        dataSet.load(project);
        reportView.initialize();
        reportView.setRepaintPending(true);
        reportView.refresh();
        usageSheet.refresh();
        Dispatcher.get().update();
        Dispatcher.get().filtersChanged(project.getRowFilters());
        // Only tasks without a parent are passed on as the top of the task tree.
        List<TreeItem> topTasks = new ArrayList<TreeItem>();
        for (Account task : project.getAccounts()) {
            if (task.getParent() == null) {
                topTasks.add(task);
            }
        }
        ListenerRegistry.getInstance().filterChanged(null, topTasks);
        ListenerRegistry.getInstance().rowsChanged(project.getRowFilters());
        toolBar.resetSelections();
        taskModel.fireTableDataChanged();
        // The title is rebuilt without " *", as a freshly loaded project.
        setTitle(TITLE + " - " + project.getDataFilePath());
    }

    /** Shows the columns the project names, in the widths and alignments of the task table model. */
    private void layoutTaskColumns() {
        TableColumnModel columns = taskTable.getColumnModel();
        // Removes every existing column, always taking the first, until none is left.
        while (columns.getColumnCount() > 0) {
            columns.removeColumn(columns.getColumn(0));
        }
        for (int index : ColumnRegistry.shownColumns()) {
            ColumnDef def = taskModel.getColumn(index);
            // Each column keeps its model index, so the shown columns may be any subset of the
            // model's, in the order ColumnRegistry gives.
            TableColumn column = new TableColumn(index, def.getWidth());
            column.setHeaderValue(def.getTitle());
            DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
            // LEFT aligns left; every other alignment aligns right.
            renderer.setHorizontalAlignment(def.getAlignment() == Alignment.LEFT ? SwingConstants.LEFT : SwingConstants.RIGHT);
            column.setCellRenderer(renderer);
            columns.addColumn(column);
        }
    }

    /** Shows only the tasks that meet every criterion of the tool bar's filter. */
    void applyFilter(FilterToolBar bar) {
        // Each filter value becomes one list of date ranges; with no values the list is empty and
        // every task is shown.
        List<LinkedList<DateRange>> criteria = new ArrayList<LinkedList<DateRange>>();
        for (String value : bar.getFilterValues()) {
            criteria.add(DateRange.parse(value, false, config));
        }
        for (int row = 0; row < taskModel.countRows(); row++) {
            Account task = taskModel.getRow(row);
            boolean shown = true;
            for (LinkedList<DateRange> list : criteria) {
                // A task stays shown only while every list matches it; once one fails, && skips
                // the remaining lists, e.g. with two values and a failing first list the task is
                // hidden without testing the second.
                shown = shown && DateRange.matchesAll(list, task);
            }
            // The shown state is kept by task id, not by row.
            taskModel.setRowState(task.getId(), shown);
        }
        taskModel.fireTableDataChanged();
    }

    private void selectTask(int modelRow) {
        // The model's current item is what toggleExpanded, annotate and the navigation buttons act
        // on.
        taskModel.setCurrentIndex(modelRow);
        Account task = taskModel.getCurrentItem();
        ListenerHub.getInstance().notifyListeners(task);
        SPVProjectData data = ShadowDataFileManager.getInstance().getProjectData();
        Annotation annotation = data == null ? null : data.forTask(task.getId());
        // The status bar is emptied when there is no shadow data, no annotation for the task, or
        // an annotation without a note.
        StatusBar.setText(annotation == null || annotation.getNote() == null ? "" : annotation.getNote());
    }

    private void moveTo(Account task) {
        // The row comes from the model's current item, not from task; task only has to be
        // non-null, and a row of -1 selects nothing.
        int row = taskModel.indexOfCurrentRow();
        if (task != null && row >= 0) {
            taskTable.setRowSelectionInterval(row, row);
            taskTable.scrollRectToVisible(taskTable.getCellRect(row, 0, true));
        }
    }

    /** Shows or hides the children of the selected summary task. */
    void toggleExpanded() {
        Account task = taskModel.getCurrentItem();
        if (task == null || !taskModel.isExpandable(taskModel.getCurrentIndex())) {
            return;
        }
        // A checked row counts as expanded; children are inserted through the dispatcher only when
        // expanding.
        boolean expanded = taskModel.isRowChecked(taskModel.getCurrentIndex());
        if (!expanded) {
            Dispatcher.get().insertRows(task, task.getChildren());
        }
        taskModel.setRowSelected(task.getId(), !expanded);
        taskModel.fireTableDataChanged();
        // Refiring the table data clears the selection, so the task's row is selected and scrolled
        // to again.
        moveTo(task);
    }

    /** Copies the selection of the usage sheet as text, or the picture of a view that can give one. */
    void copy() {
        Component view = tabs.current();
        if (view == usageSheet) {
            // Copies only when rows are selected; views other than the sheet copy only when their
            // transfer handler is an ImageTransferHandler, as the graph's is, and all others copy
            // nothing.
            if (usageSheet.sheet.getSelectedRowCount() > 0) {
                usageSheet.sheet.copySelection();
            }
        } else if (view instanceof JComponent && ((JComponent) view).getTransferHandler() instanceof ImageTransferHandler) {
            ((JComponent) view).getTransferHandler().exportToClipboard((JComponent) view,
                    Toolkit.getDefaultToolkit().getSystemClipboard(), TransferHandler.COPY);
        }
    }

    /** Lets the user annotate the selected task, and keeps the annotation in the shadow data file. */
    void annotate() {
        Account task = taskModel.getCurrentItem();
        if (task == null) {
            Logger.showMessage("Select a task first.");
            return;
        }
        ShadowDataFileManager files = ShadowDataFileManager.getInstance();
        // Creates empty project data when none is loaded, so the annotation has somewhere to be
        // kept.
        if (files.getProjectData() == null) {
            files.setProjectData(new SPVProjectData());
        }
        SPVProjectData data = files.getProjectData();
        Annotation annotation = data.forTask(task.getId());
        SaveOptionsDialog.show(task, annotation);
        // The dialog leaves its result in choice: 1 adds a new annotation or updates the existing
        // one, 3 removes an existing one, and any other case returns without saving.
        if (SaveOptionsDialog.choice == 1 && annotation == null) {
            data.getAnnotations().add(new Annotation(data.nextId(), task.getId(), SaveOptionsDialog.getSelectedFormat(),
                    SaveOptionsDialog.getNote()));
        } else if (SaveOptionsDialog.choice == 1) {
            annotation.setFormat(SaveOptionsDialog.getSelectedFormat());
            annotation.setNote(SaveOptionsDialog.getNote());
        } else if (SaveOptionsDialog.choice == 3 && annotation != null) {
            data.getAnnotations().remove(annotation);
        } else {
            return;
        }
        try {
            files.save();
        } catch (ShadowDataFileException e) {
            // A failed save is only reported; the status bar is still refreshed from the data in
            // memory.
            Logger.showError(20, e.getMessage());
        }
        // Selecting the task again shows its new note, or none, in the status bar.
        selectTask(taskModel.getCurrentIndex());
    }

    void showPreview() {
        // Pages are laid out before page 0 is selected, so the page exists.
        previewFrame.layoutPages();
        previewFrame.selectPage(0);
        previewFrame.setVisible(true);
    }

    Account findAccount(Integer id) {
        // Linear scan of the project's tasks; null when no id matches, including when id is null.
        for (Account task : config.getAccounts()) {
            if (task.getId().equals(id)) {
                return task;
            }
        }
        return null;
    }

    static AppMain instance() {
        return mainFrame;
    }

    static Config getConfig() {
        return config;
    }

    static Detail getUser() {
        // The user is the name in the user.name system property.
        return new Detail(System.getProperty("user.name"));
    }

    /** The folder the program runs in. */
    static String getAppHome() {
        // The empty path resolves to the working directory; the trailing separator lets a file
        // name be appended directly.
        return new File("").getAbsolutePath() + File.separator;
    }

    static String getLookAndFeel() {
        return UIManager.getCrossPlatformLookAndFeelClassName();
    }

    static ExtensionFilter getFileFilter(AppMain app) {
        return app.fileFilter;
    }

    /** Command 0 ends the program. */
    static void handleCommand(int command, Object argument) {
        if (command == 0) {
            mainFrame.dispose();
            System.exit(0);
        }
    }

    static void resetState() {
        setModified(false);
    }

    static void setModified(boolean value) {
        modified = value;
        // e.g. with data file path p and modified true the title reads "Project View - p *"; needs
        // the window to exist.
        mainFrame.setTitle(TITLE + " - " + config.getDataFilePath() + (modified ? " *" : ""));
    }

    static boolean isEventsEnabled() {
        return eventsEnabled;
    }

    static void postEvent(AccountEvent event) {
        // The event is only written to the log, as "projectId: name [values]".
        log(event.toString());
    }

    static void log(String message) {
        // Before the log view exists, messages go to standard error instead.
        if (logView == null) {
            System.err.println(message);
        } else {
            logView.append(message + "\n");
        }
    }

    /** Shows the busy cursor until the matching endAction. */
    static void beginAction() {
        // Nested calls only raise the count; the wait cursor is set only once the window exists.
        actionDepth++;
        if (mainFrame != null) {
            mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
    }

    static void endAction() {
        // Only the outermost endAction restores the cursor: begin, begin, end leaves the depth at
        // 1 and the wait cursor on.
        actionDepth = Math.max(0, actionDepth - 1);
        if (mainFrame != null && actionDepth == 0) {
            mainFrame.setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Painting uses the same counter, so it also shows the busy cursor and makes
     * AccessGuard.isLocked true.
     */
    static void beginPaint() {
        beginAction();
    }

    static void endPaint() {
        endAction();
    }
}
