/*
 * Project Files filter: in mode 0 it accepts directories, so the user can move through folders,
 * and files whose lower-cased name ends in .prj, e.g. DEMO.PRJ.
 */
package com.fenbetix.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ProjectFileFilter extends FileFilter {

  final ProjectFileChooser owner;

  public ProjectFileFilter(ProjectFileChooser owner) {
    this.owner = owner;
  }


  public boolean accept(File pathname) {
    int mode = SimMainFrame.mode;

    boolean accept = false;
    accept = pathname.isDirectory();
    // In other modes only directories pass.
    if (mode != 0) {
      return accept;
    }

    if (accept) {
      return accept;
    }

    // before this is tested, make sure pathname is not directory
    String extension = pathname.getName().toLowerCase();
    accept = extension.endsWith(".prj");
    if (mode != 0) {
      return accept;
    }

    if (accept) {
      return accept;
    }
    return accept;

  }

  public String getDescription() {
    return "Project Files";
  }

}
