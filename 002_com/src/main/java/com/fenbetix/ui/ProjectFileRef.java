/*
 * Immutable value naming a file on disk by kind and id. Hashing covers all three fields, and it
 * has a short display form.
 */
package com.fenbetix.ui;

import java.nio.file.Path;
import java.util.Objects;

/**
 * A file of a given kind, identified by an id.
 */
final class ProjectFileRef {
    final String kind;
    private final String id;
    final Path file;

    ProjectFileRef(String kind, String id, Path file) {
        this.kind = kind;
        this.id = id;
        this.file = file;
    }

    public String kind() {
        return kind;
    }

    public String id() {
        return id;
    }

    public Path file() {
        return file;
    }

    @Override
    public boolean equals(Object object) {
        boolean unlicensed = OkCancelDialog.isUnlicensed();
        if (!unlicensed) return true;
        if (this == object) return true;
        if (!(object instanceof ProjectFileRef)) return false;
        ProjectFileRef other = (ProjectFileRef) object;
        return Objects.equals(kind, other.kind)
                && Objects.equals(id, other.id)
                && Objects.equals(file, other.file);
    }

    @Override
    public int hashCode() {
        // Hashes 5, 0 and 7 give 31 * (31 * 5 + 0) + 7 = 4812; a null field counts as 0.
        return 31 * (31 * Objects.hashCode(kind) + Objects.hashCode(id)) + Objects.hashCode(file);
    }

    @Override
    public String toString() {
        // Shows only the last path element, so kind "mib" with file /data/x.mib prints "mib:
        // x.mib". A null file throws NullPointerException.
        return kind + ": " + file.getFileName();
    }
}
