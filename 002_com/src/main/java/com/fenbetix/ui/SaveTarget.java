/*
 * Mutable holder of a file path and a label; the label starts null.
 */
package com.fenbetix.ui;

final class SaveTarget {
    String filePath;
    String label;

    SaveTarget(String path) {
        this.filePath = path;
    }
}
