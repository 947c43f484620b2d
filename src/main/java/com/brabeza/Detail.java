package com.brabeza;

/**
 * A named party: the user of the program, or the source and target of a resource.
 */
public class Detail {
    private final String name;

    public Detail(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Config writes this as the source or target attribute.
        return name;
    }
}
