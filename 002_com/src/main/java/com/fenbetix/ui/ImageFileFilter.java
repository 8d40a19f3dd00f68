/*
 * File-chooser filter for image files. It matches the lowercased file name against suffixes
 * supplied by the caller and lists them under the description "Image Files".
 */
package com.fenbetix.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class ImageFileFilter extends FileFilter {
   final String[] extensions;
   final DeviceDialog owner;

   ImageFileFilter(DeviceDialog dialog, String[] extensions) {
      this.owner = dialog;
      this.extensions = extensions;
   }

   /**
    * The name is lowercased before matching, so suffixes must be given in lower case. When
    * isLicensed() is true, only extensions[0] is tested and directories are rejected. Otherwise a
    * file passes if it ends with any of extensions[0] to extensions[3], or is a directory. That
    * path reads four entries, so the array needs at least four. For example, "Photo.PNG" passes if
    * ".png" is among them.
    */
   public boolean accept(File f) {
      boolean licensed = OkCancelDialog.isLicensed();
      boolean accepted = false;
      String fileName = f.getName().toLowerCase();
      boolean matches = fileName.endsWith(this.extensions[0]);
      if (licensed) {
            return matches;
        }

      if (matches) {
         accepted = true;
      } else {
         matches = fileName.endsWith(this.extensions[1]);
         if (licensed) {
                return matches;
            }

         if (matches) {
            accepted = true;
         } else {
            matches = fileName.endsWith(this.extensions[2]);
            if (licensed) {
                return matches;
            }

            if (matches) {
               accepted = true;
            } else {
               matches = fileName.endsWith(this.extensions[3]);
               if (licensed) {
                        return matches;
                    }

               if (matches) {
                  accepted = true;
               } else {
                  matches = f.isDirectory();
                  if (licensed) {
                        return matches;
                    }

                  if (matches) {
                     accepted = true;
                  }
               }
            }
         }
      }

      return accepted;
   }

   public String getDescription() {
      return "Image Files";
   }
}
