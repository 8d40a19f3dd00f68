/*
 * Shows a form described by the gendatafrommib.html resource, reads the MIB list and output file
 * from the submitted data, and passes them to PrintContext.doIt. The MIB list is split on commas
 * and semicolons. Any exception is logged through AppLogger and not rethrown.
 */
package com.fenbetix.ui;

import java.awt.Dimension;
import java.util.Properties;
import java.util.StringTokenizer;

import com.fenbetix.protocol.snmp.PrintContext;
import com.fenbetix.ui.form.FormData;
import com.fenbetix.ui.form.FormDialog;
import com.fenbetix.util.FileList;
import com.fenbetix.util.AppLogger;
import com.fenbetix.util.ResourceUtil;

public class GenDataFromMibAction {
   /**
    * Equals the property key read from the form data below.
    */
   public static final String SAVE_TO_FILE = "Save To File";

   public static void doIt() {
      int modeInt = SimMainFrame.mode;
      String html = ResourceUtil.getResourceAsString("gendatafrommib.html");
      FormDialog fd = new FormDialog(SimMainFrame.getFrame(), html, new Dimension(600, 200));
      Object source = fd;
      // In mode 0 a form that was not confirmed returns early. The form data is then taken from
      // the source of the form's event, and a failure to read it is logged and ends the action.
      if (modeInt == 0) {
         if (!fd.isOk()) {
            return;
         }

         try {
            source = fd.getEvent().getSource();
         } catch (Exception e) {
            AppLogger.error(e);
            return;
         }
      }

      try {
         Properties ps = ((FormData)source).getFormData();
         String mibListStr = ps.getProperty("MIBs");
         String outputFile = ps.getProperty("Save To File");
         FileList mibList = new FileList();
         // For example "A-MIB,B-MIB;C-MIB" gives three tokens. A missing MIBs property makes the
         // StringTokenizer constructor throw, and the catch below logs it.
         StringTokenizer st = new StringTokenizer(mibListStr, ",;");

         while(st.hasMoreTokens()) {
            mibList.add(st.nextToken());
            if (modeInt != 0) {
               return;
            }

            if (modeInt != 0) {
               break;
            }
         }

         String[] mibs = mibList.toArray();
         PrintContext saver = new PrintContext(mibs, outputFile);
         saver.doIt();
      } catch (Exception e) {
         AppLogger.error(e);
      }
   }
}
