/*
 * Reads a project file with JDOM into a flat list of tasks, a list of resources, column titles,
 * disabled task ids and date settings, and writes the same structure back. The reading constructor
 * walks nested task elements depth first, so each summary task is listed before its children. It
 * then hands the titles to ColumnRegistry, whose state all code shares. saveTo writes only
 * top-level tasks at root level and lets each task write its children inside it. Task values are
 * converted to and from text by the type ColumnRegistry gives their column, and id lists by join
 * and a whitespace split.
 */
package com.brabeza;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * The opened project: its tasks, its resources and its date settings, read from and written to a project
 * file (see the README for the format).
 */
public class Config {
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    /**
     * Static, so one font name holds for every Config.
     */
    private static String fontName = null;

    private final String dataFilePath;
    /**
     * Every task in depth-first order, not just top-level ones; a task's parent and children are
     * reached through Account.
     */
    private final LinkedList<Account> accounts = new LinkedList<Account>();
    private final LinkedList<RowFilter> rowFilters = new LinkedList<RowFilter>();
    private final ArrayList<Integer> disabledIds = new ArrayList<Integer>();
    private final Map<Integer, String> titles = new TreeMap<Integer, String>();
    private DateSettings dateSettings = DateSettings.DD_MM_YY;
    private int firstDayOfWeek = Calendar.MONDAY;
    /**
     * Set only after a file is read without error, and cleared by release.
     */
    private boolean loaded = false;

    /** An empty project, as the window shows before a file is opened. */
    public Config() {
        // No file is read, so the lists stay empty and ColumnRegistry keeps whatever titles it
        // held.
        this.dataFilePath = "";
    }

    /** Reads the project file at the given path. */
    public Config(String path) throws AppException {
        this.dataFilePath = path;
        try {
            Element root = new SAXBuilder().build(new File(path)).getRootElement();
            // The defaults "2", "1", "DAY" and "/" apply when an attribute is missing; "2" is
            // Calendar.MONDAY and the rest match DateSettings.DD_MM_YY.
            firstDayOfWeek = Integer.parseInt(root.getAttributeValue("firstDayOfWeek", "2"));
            dateSettings = new DateSettings(Integer.parseInt(root.getAttributeValue("dateFormat", "1")),
                    DateSettings.First.valueOf(root.getAttributeValue("dateFirst", "DAY")),
                    root.getAttributeValue("dateSeparator", "/"));
            // The attribute holds ids split by whitespace, as join writes them, so "3 7" gives 3
            // and 7; an empty attribute splits into one empty string, which is skipped.
            for (String id : root.getAttributeValue("disabled", "").split("\\s+")) {
                if (!id.isEmpty()) {
                    disabledIds.add(Integer.valueOf(id));
                }
            }
            for (Element column : children(root, "column")) {
                titles.put(Integer.valueOf(column.getAttributeValue("index")), column.getAttributeValue("title"));
            }
            for (Element task : children(root, "task")) {
                // Top-level tasks start at level 1; readTask adds one per nesting.
                readTask(task, null, 1);
            }
            for (Element resource : children(root, "resource")) {
                rowFilters.add(readResource(resource));
            }
        } catch (IOException | JDOMException | RuntimeException | ParseException e) {
            // RuntimeException covers bad numbers, unknown enum names and a missing required
            // attribute, so any malformed file surfaces as one AppException naming the path.
            throw new AppException(path + ": " + e.getMessage(), e);
        }
        // Reached only on success, so a file that fails to read leaves the shared titles of the
        // project read before.
        ColumnRegistry.setTitles(titles);
        loaded = true;
    }

    @SuppressWarnings("unchecked")
    private static List<Element> children(Element element, String name) {
        return (List<Element>) element.getChildren(name);
    }

    private void readTask(Element element, Account parent, int level) throws ParseException {
        Account task = new Account(Integer.parseInt(element.getAttributeValue("id")));
        // The level is not stored in the file; writeTask skips it and reading derives it from
        // nesting depth.
        task.setValue(ColumnRegistry.LEVEL, level);
        for (String id : element.getAttributeValue("links", "").split("\\s+")) {
            if (!id.isEmpty()) {
                task.getLinkedIds().add(Integer.valueOf(id));
            }
        }
        for (Element value : children(element, "value")) {
            int column = Integer.parseInt(value.getAttributeValue("column"));
            task.setValue(column, readValue(column, value.getText()));
        }
        // Linked to its parent and added to accounts before its own children are read, which gives
        // the depth-first order getAccounts promises.
        if (parent != null) {
            parent.addChild(task);
        }
        accounts.add(task);
        for (Element child : children(element, "task")) {
            readTask(child, task, level + 1);
        }
    }

    /**
     * Converts value text by its column type: dates use yyyy-MM-dd, enums their constant names,
     * and text columns keep the text untrimmed.
     */
    private static Object readValue(int column, String text) throws ParseException {
        switch (ColumnRegistry.typeOf(column)) {
            case INTEGER:
                return Integer.valueOf(text.trim());
            case DATE:
                return new SimpleDateFormat(DATE_FORMAT).parse(text.trim());
            case BOOLEAN:
                return Boolean.valueOf(text.trim());
            case DURATION:
                // Left untrimmed because DurationValue.parse trims it itself.
                return DurationValue.parse(text, null);
            case PRIORITY:
                return Priority.valueOf(text.trim());
            case KIND:
                return Kind.valueOf(text.trim());
            case STATUS:
                return Status.valueOf(text.trim());
            default:
                return text;
        }
    }

    private static RowFilter readResource(Element element) throws ParseException {
        String start = element.getAttributeValue("start");
        String end = element.getAttributeValue("end");
        String percent = element.getAttributeValue("percent");
        String source = element.getAttributeValue("source");
        String target = element.getAttributeValue("target");
        String status = element.getAttributeValue("status");
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        // Only id is required; each other attribute that is missing becomes null, and
        // writeResource omits null fields again.
        return new RowFilter(Integer.valueOf(element.getAttributeValue("id")), element.getAttributeValue("name"),
                start == null ? null : format.parse(start), end == null ? null : format.parse(end),
                percent == null ? null : Integer.valueOf(percent), source == null ? null : new Detail(source),
                target == null ? null : new Detail(target), element.getAttributeValue("value"),
                status == null ? null : Status.valueOf(status), element.getAttributeValue("note"));
    }

    /** Writes the project to a project file at the given path. */
    public void saveTo(String path) throws AppException {
        Element root = new Element("project");
        root.setAttribute("firstDayOfWeek", Integer.toString(firstDayOfWeek));
        root.setAttribute("dateFormat", Integer.toString(dateSettings.getValue()));
        root.setAttribute("dateFirst", dateSettings.getFormatFirst().name());
        root.setAttribute("dateSeparator", dateSettings.getDateSeparator());
        // Always written, as an empty string when no task is disabled, which reading accepts.
        root.setAttribute("disabled", join(disabledIds));
        for (Map.Entry<Integer, String> title : titles.entrySet()) {
            root.addContent(new Element("column").setAttribute("index", title.getKey().toString())
                    .setAttribute("title", title.getValue()));
        }
        // Only tasks without a parent are written here; writeTask nests the rest, so each task
        // appears once.
        for (Account task : accounts) {
            if (task.getParent() == null) {
                root.addContent(writeTask(task));
            }
        }
        for (RowFilter resource : rowFilters) {
            root.addContent(writeResource(resource));
        }
        // FileOutputStream replaces any existing file; an IOException is wrapped with the path,
        // like read errors.
        try (OutputStream out = new FileOutputStream(path)) {
            new XMLOutputter(Format.getPrettyFormat()).output(new Document(root), out);
        } catch (IOException e) {
            throw new AppException(path + ": " + e.getMessage(), e);
        }
    }

    private static Element writeTask(Account task) {
        Element element = new Element("task").setAttribute("id", task.getId().toString());
        if (!task.getLinkedIds().isEmpty()) {
            element.setAttribute("links", join(task.getLinkedIds()));
        }
        // Copied into a TreeMap so value elements come out in ascending column order.
        for (Map.Entry<Integer, Object> value : new TreeMap<Integer, Object>(task.getValues()).entrySet()) {
            int column = value.getKey();
            // The id is written as an attribute and the level follows from nesting, so neither
            // becomes a value element.
            if (column != ColumnRegistry.ID && column != ColumnRegistry.LEVEL) {
                Object object = value.getValue();
                // Dates are written as yyyy-MM-dd, so only the day part is kept. Other values use
                // toString, which readValue reads back for each type it handles, such as a
                // DurationValue as "2.5 d".
                String text = object instanceof Date ? new SimpleDateFormat(DATE_FORMAT).format((Date) object) : object.toString();
                element.addContent(new Element("value").setAttribute("column", Integer.toString(column)).setText(text));
            }
        }
        if (task.getChildren() != null) {
            for (Account child : task.getChildren()) {
                element.addContent(writeTask(child));
            }
        }
        return element;
    }

    private static Element writeResource(RowFilter resource) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        Element element = new Element("resource").setAttribute("id", resource.getId().toString());
        setIfPresent(element, "name", resource.getName());
        setIfPresent(element, "start", resource.getStart() == null ? null : format.format(resource.getStart()));
        setIfPresent(element, "end", resource.getEnd() == null ? null : format.format(resource.getEnd()));
        setIfPresent(element, "percent", resource.getPercent());
        setIfPresent(element, "source", resource.getSource());
        setIfPresent(element, "target", resource.getTarget());
        setIfPresent(element, "value", resource.getValue());
        setIfPresent(element, "status", resource.getStatus());
        setIfPresent(element, "note", resource.getNote());
        return element;
    }

    /**
     * Skips null so a missing field stays missing and reads back as null.
     */
    private static void setIfPresent(Element element, String name, Object value) {
        if (value != null) {
            element.setAttribute(name, value.toString());
        }
    }

    /**
     * Space-separated ids: [3, 7, 12] gives "3 7 12", and an empty list gives an empty string.
     */
    private static String join(List<Integer> ids) {
        StringBuilder text = new StringBuilder();
        for (Integer id : ids) {
            text.append(text.length() > 0 ? " " : "").append(id);
        }
        return text.toString();
    }

    /** The text the filter tool bar keeps for a list of criteria; DateRange.parse reads it back. */
    public String toFilterString(LinkedList<DateRange> criteria) {
        // Criteria are separated by ";" and each criterion's toString separates its own fields
        // with "|", the two separators DateRange.parse splits on.
        StringBuilder text = new StringBuilder();
        for (DateRange criterion : criteria) {
            text.append(text.length() > 0 ? ";" : "").append(criterion);
        }
        return text.toString();
    }

    /** Forgets the project's tasks and resources, as when it is closed. */
    public void release() {
        // Only tasks, resources and the loaded flag are cleared.
        accounts.clear();
        rowFilters.clear();
        loaded = false;
    }

    public String getId() {
        return dataFilePath;
    }

    /** Every task, each summary task followed by its children. */
    public LinkedList<Account> getAccounts() {
        return accounts;
    }

    public LinkedList<RowFilter> getRowFilters() {
        return rowFilters;
    }

    /** The resource groups. */
    public Set<String> getModes() {
        // A sorted set, so each non-empty group is listed once, in natural string order.
        Set<String> modes = new TreeSet<String>();
        for (RowFilter resource : rowFilters) {
            if (resource.getValue() != null && !resource.getValue().isEmpty()) {
                modes.add(resource.getValue());
            }
        }
        return modes;
    }

    public String getDataFilePath() {
        return dataFilePath;
    }

    public DateSettings getDateSettings() {
        return dateSettings;
    }

    public ArrayList<Integer> getDisabledIds() {
        return disabledIds;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    public static void setFontName(String name) {
        fontName = name;
    }

    public static String getFontName() {
        return fontName;
    }
}
