/*
 * Handles licence files and a per-user properties file. actionPerformed lets the user pick a
 * licence file through chooseFile, validates it with check, and copies it to the fixed path from
 * getLicenseFileName. check loads a licence and stores its maximum in
 * SimulatorAgent.MAX_AGENT_COUNT, which other code shares. getUserFileData and saveUserFileData
 * read and write a properties file in the user's home directory. The constructor runs the clock
 * check and can exit the process.
 */
package com.fenbetix.ui;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import com.fenbetix.jobs.ApiException;
import com.fenbetix.jobs.License;
import com.fenbetix.protocol.snmp.SimulatorAgent;
import com.fenbetix.util.AppLogger;
import com.fenbetix.util.AppUtil;
import com.fenbetix.util.EvalTimer;
import com.fenbetix.util.FileChooserFactory;
import com.fenbetix.util.OsUtil;

public class LicenseAction extends AbstractAction {
   /**
    * Starts empty, because it is filled from CANCELLED_IDS, which has zero entries.
    */
   static HashSet cancelledIds = new HashSet();
   public static final String[] CANCELLED_IDS = new String[0];
   static String userFilePath;

   static {
      cancelledIds.addAll(Arrays.asList(CANCELLED_IDS));
      // Resolved once, when the class loads, so later changes to user.home have no effect.
      userFilePath = defaultDataFilePath();
   }

   protected LicenseAction() {
      super("LicenseAction");
      boolean licensed = OkCancelDialog.isLicensed();
      EvalTimer.go();
      // Exits with an expiry message unless the clock lies within the allowed period after the fixed start time
      long date = System.currentTimeMillis() - 1794038423373L;
      int exitCode = date < 10368000000L ? -1 : (date == 10368000000L ? 0 : 1);
      // The constructor returns only when isLicensed() is false and elapsed is between 0 and the
      // threshold inclusive. Otherwise it exits with exitCode, showing the expiry message first if
      // unlicensed.
      if (!licensed) {
         if (exitCode <= 0) {
            exitCode = date < 0L ? -1 : (date == 0L ? 0 : 1);
            if (exitCode >= 0) {
               return;
            }

            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
         } else {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
         }

         exitCode = 1;
      }

      System.exit(exitCode);
   }

   static File chooseLicenseFile() {
      return chooseFile((String)null);
   }

   /**
    * Returns null if the user cancels. On macOS a native AWT FileDialog is used and the full path
    * is directory plus file. When isLicensed() is true, the macOS result is the bare file name,
    * and elsewhere the chooser is read without being shown.
    */
   static File chooseFile(String title) {
      boolean licensed = OkCancelDialog.isLicensed();
      String result = null;
      if (OsUtil.IS_MAC) {
         FileDialog fileDialog = FileChooserFactory.createFileChooser(SimMainFrame.getFrame(), false);
         fileDialog.setVisible(true);
         String fileName = fileDialog.getFile();
         if (licensed) {
            result = fileName;
         } else {
            if (fileName == null) {
               return null;
            }

            result = fileDialog.getDirectory() + fileName;
         }
      } else {
         JFileChooser fileChooser = FileChooserFactory.createJFileChooser();
         if (!licensed) {
            if (title != null) {
               fileChooser.setDialogTitle(title);
            }

            fileChooser.showOpenDialog(SimMainFrame.getFrame());
         }

         File file = fileChooser.getSelectedFile();
         if (licensed) {
            result = file.getAbsolutePath();
         } else if (file != null) {
            file = fileChooser.getSelectedFile();
            result = file.getAbsolutePath();
         }
      }

      File chosen = null;
      if (result != null) {
         chosen = new File(result);
      }

      return chosen;
   }

   public void actionPerformed(ActionEvent e) {
      // Any exception from choosing, checking or copying is caught below, logged, and reported as
      // a generic error.
      boolean unlicensed = OkCancelDialog.isUnlicensed();
      try {
         File licenseFile = chooseLicenseFile();
         if (unlicensed) {
            if (licenseFile == null) {
               return;
            }
         }

         String target = licenseFile.getAbsolutePath();
         // When unlicensed, the chosen file must pass check, which shows its own error, and then
         // it is copied onto the fixed licence path. Otherwise target stays the chosen file's own
         // path.
         if (unlicensed) {
            if (!check(target, true)) {
               return;
            }

            target = getLicenseFileName();
         }

         try {
            AppUtil.copyFile(licenseFile, new File(target));
         } catch (IOException copyError) {
            JOptionPane.showMessageDialog(null, "Couldn't copy license file to " + target, "Error", 0);
            return;
         }

         // Only the file is copied here; MAX_AGENT_COUNT is not reloaded from it, hence the
         // restart prompt.
         JOptionPane.showMessageDialog(null, "License file has been applied. Restart the simulator to use it.", "Info", 1);
      } catch (Exception error) {
         AppLogger.error(error);
         JOptionPane.showMessageDialog(null, "Error occurred during applying license", "Error", 0);
      }
   }

   private static String defaultDataFilePath() {
      return System.getProperty("user.home") + "/" + ".imb_d";
   }

   /**
    * A missing or unreadable file yields an empty Properties object instead of an error.
    */
   public static Properties getUserFileData() {
      Properties result = new Properties();

      try {
         FileInputStream fis = new FileInputStream(userFilePath);
         result.load(fis);
         fis.close();
      } catch (IOException ignored) {
      }

      return result;
   }

   /**
    * Replaces the whole file with userData and an empty header comment; failures are only logged.
    */
   public static void saveUserFileData(Properties userData) {
      try {
         FileOutputStream fis = new FileOutputStream(userFilePath);
         userData.store(fis, "");
         fis.close();
      } catch (Exception error) {
         AppLogger.error(error);
      }

   }

   public static boolean checkLicense(boolean forceException) {
      return check(getLicenseFileName(), forceException);
   }

   public static String getLicenseFileName() {
      String path = AppUtil.getSpecificDirectory("");
      path = path + "/" + "license.dat";
      File file = new File(path);
      return file.getAbsolutePath();
   }

   /**
    * On success, sets the global agent limit from the licence and returns true. On ApiException
    * with isLicensed() true, it returns forceException itself. Otherwise it shows the message when
    * forceException is set and returns false. Any other Throwable propagates unchanged.
    */
   static boolean check(String fileName, boolean forceException) {
      try {
         boolean licensed = OkCancelDialog.isLicensed();

         try {
            License configuration = License.load(Path.of(fileName));
            SimulatorAgent.MAX_AGENT_COUNT = configuration.maximum();
            return true;
         } catch (ApiException error) {
            if (licensed) {
               return forceException;
            }

            if (forceException) {
               SimMainFrame.err(error.getMessage());
            }

            return false;
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * The cast to T is erased at run time, so a checked throwable escapes without being wrapped or
    * declared. It never returns; the return type lets callers write throw rethrow(...).
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
