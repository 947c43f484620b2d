/*
 * Maps one task annotation to an annotation XML element for the Simple XML framework. The id and
 * task id are required attributes, the format is an optional attribute and the note is an optional
 * child element.
 */
package com.brabeza.spv.data.shadowData;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An annotation of a task, kept in the shadow data file: its format and its note.
 */
@Root(name = "annotation")
public class Annotation {
    public static boolean stateFlag;

    @Attribute(name = "id")
    private long id;

    @Attribute(name = "task")
    private int taskId;

    @Attribute(name = "format", required = false)
    private String format;

    @Element(name = "note", required = false)
    private String note;

    /**
     * Simple XML needs this no-argument constructor to create the object before it fills the
     * fields while reading.
     */
    public Annotation() {
    }

    public Annotation(long id, int taskId, String format, String note) {
        this.id = id;
        this.taskId = taskId;
        this.format = format;
        this.note = note;
    }

    public long getId() {
        return id;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
