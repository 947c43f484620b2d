package com.brabeza.spv.data.shadowData;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The data of a project kept in its shadow data file: the annotations of its tasks.
 */
@Root(name = "projectData")
public class SPVProjectData {
    @ElementList(name = "annotations", required = false)
    private List<Annotation> annotations = new ArrayList<Annotation>();

    public List<Annotation> getAnnotations() {
        // The list itself, not a copy: changes to it change the project data.
        return annotations;
    }

    /** The annotation of a task, null when it has none. */
    public Annotation forTask(int taskId) {
        // The first match wins if a task has more than one annotation.
        for (Annotation annotation : annotations) {
            if (annotation.getTaskId() == taskId) {
                return annotation;
            }
        }
        return null;
    }

    /** An id that no annotation of the project has yet. */
    public long nextId() {
        long id = 0;
        for (Annotation annotation : annotations) {
            id = Math.max(id, annotation.getId());
        }
        // One past the highest id: ids 2 and 5 give 6, and no annotations give 1.
        return id + 1;
    }
}
