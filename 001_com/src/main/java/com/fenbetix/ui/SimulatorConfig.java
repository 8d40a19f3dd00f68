/*
 * Finds, loads and saves the simulator.conf properties. In mode 0 the config directory is a
 * .isimulator folder under the user's home; it is reseeded from the application's config folder
 * when the file is missing or a corrupted marker is present. If that folder can't be used, the
 * application's own config folder is returned instead. The application home is derived from the
 * code-source location and cached. Load and save failures are only logged, so getConfig returns
 * empty properties when the file can't be read.
 */
package com.fenbetix.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.security.CodeSource;
import java.util.Properties;

/**
 *  This class is a util class to handle the simulator configuration file
 *  simulator.conf
 */
public class SimulatorConfig {

  public static final String PREV_PROJECT = "prevProject";

  public SimulatorConfig() {
  }

  /**
   *  Read Simulator Config file to a Properties
   *
   *  @return Properties a properties object
   */
  public static java.util.Properties getConfig() {
    String configFile = getConfigFile();
    Properties prop = new Properties();

    try {
      prop.load(new FileInputStream(configFile));
    }
    catch (IOException ex) {
      com.fenbetix.util.AppLogger.warn("Couldn't load config");
    }

    return prop;
  }

  /**
   *  Save Properties to simulator.conf
   *
   *  @param prop Properties
   */
  public static void saveConfig(Properties prop) {
    String configFile = getConfigFile();

    try {
      prop.store(new FileOutputStream(configFile), "");
    }
    catch (IOException ex) {
      com.fenbetix.util.AppLogger.warn("Couldn't save config file");
    }

  }

  /**
   *  Get Simulator config file name
   *
   *  @return String config file name with path
   */
  public static String getConfigFile() {
    // Joined with '/', e.g. /home/u/.isimulator/simulator.conf.
    return getConfigDirectory() + '/' + CONFIG_FILE_NAME;
  }

  /**
   *
   * @return String config directory
   */
  public static String getConfigDirectory() {
    // Outside mode 0 the user's home directory itself is returned, without any checks.
    int mode = SimMainFrame.mode;

    String userHome = System.getProperty("user.home");
    if (mode == 0 && userHome != null) {
      String persistDir = userHome + "/.isimulator";
      try {
        File dir = new File(persistDir);
        if (!dir.exists()) {
          // If the folder can't be created, the application's config folder is used instead.
          if (!dir.mkdir()) {
            return getAppHomeDirectory() + "/config";
          }
        }
        File config = new File(persistDir + "/" + CONFIG_FILE_NAME);

        // the config file is corrupted if this file is created
        File corrupted = new File(persistDir + "/corrupted");
        // An existing file with no corrupted marker is used as it is.
        if (!corrupted.exists() && config.exists()) {
          return persistDir;
        } else {
          // copy the config file from the application's config directory
          String oldConfigPath = getAppHomeDirectory() + "/config/" +
              CONFIG_FILE_NAME;
          boolean oldConfigExist = new File(oldConfigPath).exists();
          // When the application copy is absent nothing is written, yet the persistent folder is
          // still returned, and getConfig then logs a warning and yields empty properties.
          if (oldConfigExist) {

            String content = com.fenbetix.util.FileUtil.readFile(oldConfigPath);
            com.fenbetix.util.FileUtil.writeFile(config.getAbsolutePath(),
                content);
          }

          boolean corruptedExist = corrupted.exists();
          if (corruptedExist) {
            // The marker is removed after reseeding, so the next call uses the copied file.
            corrupted.delete();
          }

          return persistDir;
        }
      }
      catch (Exception ex) {
        return getAppHomeDirectory() + "/config";
      }
    } else if (mode == 0) {
      return getAppHomeDirectory() + "/config";
    } else {
      return userHome;
    }

  }

  private static String cachedAppHomeDirectory = null;

  public static String getAppHomeDirectory() {
    // Outside mode 0 the cache is returned without computing it, so it is null unless an earlier
    // mode 0 call filled it.
    if (SimMainFrame.mode != 0) {
      return cachedAppHomeDirectory;
    }
    if (cachedAppHomeDirectory == null) {
      try {
        String location = getCodeLocation();
        File jarFile = new File(location);
        File parentFile = com.fenbetix.util.CommonUtils.getParentFile(jarFile);
        // The home is the canonical parent of the folder that CommonUtils.getParentFile returns
        // for the code location.
        String p1 = parentFile.getParentFile().getCanonicalPath();
        cachedAppHomeDirectory = p1;
      }
      catch (Exception ex) {
        // A failure leaves the cache null, so the next call tries again.
        com.fenbetix.util.AppLogger.error(ex);

      }
    }
    return cachedAppHomeDirectory;
  }

  static String getCodeLocation() {
    try {
      CodeSource codeSource = SimulatorConfig.class.getProtectionDomain().
          getCodeSource();
      String strLocation = codeSource.getLocation().getFile();
      // The URL path is percent-encoded; decoding turns "%20" back into a space so File can find
      // the path.
      String decodeStr = URLDecoder.decode(strLocation, "UTF-8");

      return decodeStr;
    }
    catch (Exception ex) {
      com.fenbetix.util.AppLogger.error(ex);
      // A null here makes new File(location) throw inside getAppHomeDirectory's try, where it is
      // logged.
      return null;
    }
  }

  public static void main(String[] args) {
  }

  public static final String CONFIG_FILE_NAME = "simulator.conf";
}
