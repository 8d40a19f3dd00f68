/*
 * File-chooser filter for project files: directories, so the user can navigate, and names ending
 * in ".prj" in any letter case.
 */
package com.fenbetix.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ProjectFileFilter extends FileFilter {
   final DialogFileChooser owner;

   public ProjectFileFilter(DialogFileChooser chooser) {
      this.owner = chooser;
   }

   public boolean accept(File f) {
      // When isLicensed() is true, only directories are accepted. Otherwise, for example,
      // "Site.PRJ" also passes because the name is lowercased first.
      boolean licensed = OkCancelDialog.isLicensed();
      boolean accepted = f.isDirectory();
      if (licensed) {
        return accepted;
    }

      if (!accepted) {
         boolean isProject = f.getName().toLowerCase().endsWith(".prj");
         if (licensed) {
            return isProject;
        }

         if (isProject) {
            accepted = true;
         } else {
            accepted = false;
         }
      }

      return accepted;
   }

   public String getDescription() {
      return "Project Files";
   }
}
