package com.fenbetix.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of strings (file names, source lines) that hands its content out as a String array.
 */
public class FileList extends ArrayList<String> {

    /** Appends every string of the other list. */
    public void add(List<String> other) {
        addAll(other);
    }

    @Override
    public String[] toArray() {
        // Sized exactly, so the array is a String[] with no trailing null, and callers need no
        // cast.
        return toArray(new String[size()]);
    }
}
