/*
 * Image Files filter for a file chooser: in mode 0 it accepts any directory, and any file whose
 * lower-cased name ends with one of the first four given extensions.
 */
package com.fenbetix.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class ImageFileFilter
    extends FileFilter {

  final String[] extensions;

  final MainToolbar owner;

  ImageFileFilter(MainToolbar owner, String extensions[]) {
    this.owner = owner;
    this.extensions = extensions;
  }

  public boolean accept(File pathname) {
    int mode = SimMainFrame.mode;

    boolean accept = false;
    String fileName = pathname.getName().toLowerCase();

    // Mode 0 needs at least four extensions. Names are lower-cased but the extensions are not, so
    // "PHOTO.PNG" matches ".png" but not ".PNG".
    accept = fileName.endsWith(extensions[0]);
    // In any other mode only the first extension is tested, and directories are not accepted.
    if (mode != 0) {
      return accept;
    }

    if (accept) {
      return accept;
    }

    accept = fileName.endsWith(extensions[1]);
    if (mode != 0) {
      return accept;
    }

    if (accept) {
      return accept;
    }

    accept = fileName.endsWith(extensions[2]);
    if (mode != 0) {
      return accept;
    }

    if (accept) {
      return accept;
    }

    accept = fileName.endsWith(extensions[3]);
    if (mode != 0) {
      return accept;
    }

    if (accept) {
      return accept;
    }

    accept = pathname.isDirectory();
    if (mode != 0) {
      return accept;
    }

    if (accept) {
      return accept;
    }
    return accept;
  }

  public String getDescription() {
    return "Image Files";
  }
}
