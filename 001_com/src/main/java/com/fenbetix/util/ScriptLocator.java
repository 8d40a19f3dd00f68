/*
 * Keeps an in-memory device library that is loaded once from an XML file under the application
 * home's devices directory: an ordered group list plus name indexes for groups and devices. The
 * add, remove and modify methods change these static structures, copy or delete the device's data
 * and icon files under devices/data and devices/images, and then rewrite the whole XML file
 * through saveDeviceLibrary. Paths are held absolute in memory and written relative to the devices
 * directory. The getters return the live collections, not copies, except getDevices.
 */
package com.fenbetix.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.dom4j.DocumentException;
import org.dom4j.Element;

import com.fenbetix.protocol.snmp.AppPaths;

public class ScriptLocator {
  private static Logger log = Logger.getLogger(ScriptLocator.class.getName());

  /**
   * Folder under the application home from which the library file, data, images and script paths
   * are all built.
   */
  private static String deviceDirName = "devices";
  public static String DEVICE_LIBRARY_FILE = "DeviceLibraryTree.xml";
  private static ArrayList<DeviceGroup> groupList = new ArrayList<DeviceGroup>();
  private static Map<String, DeviceGroup> groupsByName = new LinkedHashMap<String, DeviceGroup>();
  /**
   * Keyed by device name across every group, so when two groups hold devices with the same name,
   * the later put replaces the earlier entry here.
   */
  private static Map<String, DeviceInfo> devicesByName = new LinkedHashMap<String, DeviceInfo>();

  static {
    // Runs once when the class loads; every failure is only logged, leaving whatever groups were
    // loaded before it, or none, for the rest of the program to work on.
    try {
      Element root = XmlUtil.read(getLibraryFilePath()).getRootElement();
      loadGroups(root);
    } catch(FileNotFoundException e) {
      log.error("Device Library Tree File does not exist.:",e);
    } catch(DocumentException e) {
      log.error("Parse Device Library XML Error;",e);
    } catch(IOException e) {
      log.error("IO Exception Occurred,",e);
    }catch(Exception e){
      log.error("Error",e);
    }
  }

  private static String getLibraryFilePath() {
    return AppPaths.getAppHomeDirectory() + "/" + deviceDirName + "/" + DEVICE_LIBRARY_FILE;
  }

  /**
   * Each Group element becomes a DeviceGroup, and each of its Device elements becomes a DeviceInfo
   * with its paths made absolute.
   */
  private static void loadGroups(Element root) {
    List group = root.elements("Group");
    for(int i = 0; i < group.size(); ++i) {
      Element e = (Element)group.get(i);
      List devices = e.elements("Device");
      DeviceGroup devgrp = new DeviceGroup(e.attributeValue("name"));
      String groupName = XmlUtil.getAttributeValue(e, "name");
      // An exception here stops the remaining devices of this group, but the group is still
      // registered below with the devices added so far.
      try {
        for(int k = 0; k < devices.size(); ++k) {
          Element device = (Element)devices.get(k);
          String deviceName = device.attributeValue("name");
          String dataFile = device.attributeValue("dataFile");
          String iconFile = device.attributeValue("iconFile");
          String displayName = device.attributeValue("displayName");
          DeviceInfo di = new DeviceInfo(deviceName, groupName);
          di.setDisplayName(displayName);
          // The data file is recorded only when it resolves to an existing file; otherwise
          // setDataFiles is not called at all.
          if(dataFile != null && dataFile.trim().length() > 0) {
            dataFile = resolveFilePath(dataFile);
            if(dataFile != null) {
              File f = new File(dataFile);
              if(f.exists()) {
                dataFile = f.getAbsolutePath();
                di.setDataFiles(dataFile);
              }
            }
          }

          // Unlike the data file, a resolved icon that does not exist is still stored, as null.
          if(iconFile != null && iconFile.trim().length() > 0 && resolveFilePath(iconFile) != null) {
            File f = new File(resolveFilePath(iconFile));
            if(!f.exists()) {
              iconFile = null;
            } else {
              iconFile = f.getAbsolutePath();
            }
            di.setIconFile(iconFile);
          }
          devgrp.addDevice(di);
          devicesByName.put(deviceName, di);
        }
      } catch(Exception ex) {
        ex.printStackTrace();
      }

      groupsByName.put(devgrp.getGroupName(), devgrp);
      groupList.add(devgrp);
    }
  }

  /**
   * An existing path is returned absolute; otherwise the path is appended straight after the
   * devices directory with no separator, so a saved value such as "/data/R1/R1.xml" becomes
   * "<home>/devices/data/R1/R1.xml".
   */
  private static String resolveFilePath(String path) {
    File f = new File(path);
    if(!f.exists()) {
      String fullPath = AppPaths.getAppHomeDirectory() +  "/" + deviceDirName  + path;
      try{
        f = new File(fullPath);
        return f.getAbsolutePath();
      } catch(Exception e) {
        return null;
      }
    } else {
      return f.getAbsolutePath();
    }
  }

  /**
   * Strips the devices directory prefix only when the path starts with it, keeping the leading
   * slash: "<home>/devices/images/R1.png" becomes "/images/R1.png"; a null path is written as an
   * empty attribute.
   */
  private static String toRelativePath(String path) {    
    if(path == null) {
      return "";
    }
    String devicesDir = AppPaths.getAppHomeDirectory() + "/" + deviceDirName;
    int firstPos = path.indexOf(devicesDir);
    if(firstPos == 0) {
      return path.substring(devicesDir.length());
    }
    return path;
  }

  public static void saveDeviceLibrary() {
    saveDeviceLibrary(groupList);
  }

  /**
   * A null list writes nothing; an empty list writes an empty library, so removed groups do not
   * come back.
   */
  public static void saveDeviceLibrary(List<DeviceGroup> groups) {
    if(groups != null) {
      // save device library data
      String file = getLibraryFilePath();
      try {
        // Each element's attributes are set before its printElement call, and goDown/goUp bracket
        // the groups under the root and the devices under each Group.
        XmlWriter xw = new XmlWriter(file);
        xw.printElement("DeviceLibraryTree");
        xw.goDown();
        Iterator<DeviceGroup> it = groups.iterator();
        while(it.hasNext()) {
          DeviceGroup dg = it.next();
          xw.setAttribute("name", dg.getGroupName());
          xw.printElement("Group");
          xw.goDown();
          List<DeviceInfo> devices = dg.getDevices();
          Iterator<DeviceInfo> it2 = devices.iterator();
          while(it2.hasNext()) {
            DeviceInfo di = it2.next();
            xw.setAttribute("name", di.getDeviceName());
            xw.setAttribute("displayName", di.getDisplayName());
            xw.setAttribute("dataFile", toRelativePath(di.getDataFiles()));
            xw.setAttribute("iconFile", toRelativePath(di.getIconFile()));
            xw.printElement("Device");
          }
          xw.goUp();
        }
        xw.close();
      } catch(FileNotFoundException e) {
        e.printStackTrace();
      } catch(IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Remove a Device from library
   */
  public static void removeDevice(DeviceInfo di) {
    if(di != null) {
      DeviceGroup group = (DeviceGroup)groupsByName.get(di.getGroupName());
      if(group != null) {
        DeviceInfo di2 = group.removeDevice(di);
        if(di2 != null) {
          devicesByName.remove(di2.getDeviceName());
          saveDeviceLibrary();
          deleteDeviceFiles(di);
        }
      }
    }

  }

  public static void removeDevice(String deviceName) {
    DeviceInfo di = (DeviceInfo)devicesByName.get(deviceName);
    if(di != null) {
      removeDevice(di);
    }
  }

  public static void removeGroup(String groupName) {
    DeviceGroup dg = (DeviceGroup)groupsByName.get(groupName);
    if(dg != null) {
      removeGroup(dg);
    }
  }

  public static void removeGroup(DeviceGroup group) {
    if(group != null) {
      // removeDevice takes each device out of the group list, so the loop iterates over a copy
      // of it; removeDevice also saves the library once per device.
      Iterator<DeviceInfo> it = new ArrayList<DeviceInfo>(group.getDevices()).iterator();
      while(it.hasNext()) {
        DeviceInfo di = it.next();
        removeDevice(di);
      }

      // Only after all its devices are gone is the group itself dropped from both structures and
      // the library saved again.
      groupList.remove(group);
      groupsByName.remove(group.getGroupName());

      saveDeviceLibrary();
    }
  }

  /**
   * A device whose group is unknown is ignored without error. copyDeviceFiles rewrites the
   * device's paths to the copies before saving, so the XML refers to the copies.
   */
  public static void addDevice(DeviceInfo deviceInfo) {
    // try to locate the group
    DeviceGroup group = (DeviceGroup)groupsByName.get(deviceInfo.getGroupName());
    if(group != null) {
      group.addDevice(deviceInfo);
      devicesByName.put(deviceInfo.getDeviceName(), deviceInfo);
      copyDeviceFiles(deviceInfo);
      saveDeviceLibrary();
    }
  }

  /**
   * Deletes the data file, then the whole devices/data/<device name> directory.
   */
  private static void deleteDeviceFiles(DeviceInfo di) {
    if(di != null) {
      // data file
      String dataFile = di.getDataFiles();
      String devDir = AppPaths.getAppHomeDirectory() + "/" + deviceDirName;
      String dataDir = null;
      if(dataFile != null && dataFile.length() > 0) {
        File f = new File(dataFile);
        if(f.exists()) {
          f.delete();
        }
      }

      // delete the directory
      dataDir = devDir + "/" + "data" + "/" + di.getDeviceName();
      File dataDirFile = new File(dataDir);
      if(dataDirFile != null && dataDirFile.exists()) {
        deleteRecursively(dataDirFile);
      }

      // icon files (and their _32 variants) are only checked, not deleted
      String iconFile = di.getIconFile();
      if(iconFile != null && iconFile.length() > 0) {
        String iconFile2 = null;

        // Builds the 32-pixel variant name: "/x/R1.png" gives "/x/R1_32.png", and a name with no
        // dot after the first character gets "_32" appended.
        int dotPos = -1;
        dotPos = iconFile.lastIndexOf(".");
        if(dotPos > 0) {
          iconFile2 = iconFile.substring(0, dotPos)
              + "_32"
              + iconFile.substring(dotPos);
        } else {
          iconFile2 = iconFile + "_32";
        }

        File iconFileObj = new File(iconFile);
        if(iconFileObj.exists()) {
        }

        File iconFile2Obj = new File(iconFile2);
        if(iconFile2Obj.exists()) {
        }

      }
    }
  }

	/**
	 * Children are deleted before their directory, since File.delete only removes an empty
	 * directory.
	 */
	private static void deleteRecursively(File f) {		
    if(f == null) {
      return;
    }
    if(f.isFile()) {
      f.delete();
		} else if(f.isDirectory()) {
			File[] listFiles=f.listFiles();
			int length=listFiles.length;
			for(int i=0;i<length;i++) {
				deleteRecursively(listFiles[i]);
			}
			f.delete();
		}
	}

  private static void copyDeviceFiles(DeviceInfo di) {
    if(di != null) {
      copyDataFiles(di);
      copyIconFiles(di);
    }
  }

  private static void copyDataFiles(DeviceInfo di) {
    copyDataFiles(di, false);
  }

  /**
   * Copies the data file to devices/data/<name>/<name>.xml and points the device at that copy; an
   * empty or null data path is stored as "".
   */
  private static void copyDataFiles(DeviceInfo di, boolean forceOverlay) {
    try {
      String dataFile = di.getDataFiles();
      String devDir = AppPaths.getAppHomeDirectory() + "/" + deviceDirName;
      String dataDir = null;
      if(dataFile != null && dataFile.length() > 0) {
        dataDir = devDir + "/" + "data" + "/" + di.getDeviceName();
        File dataDirFile = new File(dataDir);
        dataDirFile.mkdirs();
        dataDir = dataDirFile.getAbsolutePath();

        File destFile = new File(dataDir + "/" + di.getDeviceName() + ".xml");
        File srcFile = new File(di.getDataFiles());
        // The stored path is compared as is with the absolute destination, so only a device
        // already pointing at its own copy skips the copy.
        if(destFile.exists() && di.getDataFiles().equals(destFile.getAbsolutePath())) {
          // the data file is already in place; copy only when forced
          if(forceOverlay) {
            SwingUtils.copyFile(srcFile, destFile);
          }
        } else {
          SwingUtils.copyFile(srcFile, destFile);
        }

        di.setDataFiles(destFile.getAbsolutePath());
      } else {
        di.setDataFiles("");
      }
    } catch(IOException e) {
      e.printStackTrace();
    }
  }

  private static void copyIconFiles(DeviceInfo di) {
    copyIconFiles(di, false);
  }

  /**
   * Copies one source icon to two targets, devices/images/<name><ext> and <name>_32<ext>; for
   * device "R1" and source "C:/tmp/router.png" these are images/R1.png and images/R1_32.png.
   */
  private static void copyIconFiles(DeviceInfo di, boolean forceOverlay) {
    try {
      String devDir = AppPaths.getAppHomeDirectory() + "/" + deviceDirName;
      String iconFile = di.getIconFile();
      if(iconFile != null && iconFile.length() > 0) {
        File iconSourceFile = new File(iconFile);
        String iconFileName = null;
        String iconExt = null;
        if(iconSourceFile != null && iconSourceFile.exists()) {
          iconFileName = iconSourceFile.getName();
          if(iconFileName.lastIndexOf(".") > 0) {
            iconExt = iconFileName.substring(iconFileName.lastIndexOf("."));
          } else {
            iconExt = "";
          }
        }

        // When the source icon does not exist, nothing is copied and the device keeps its icon
        // path.
        if(iconFileName != null) {
          String path = devDir + "/" + "images" + "/" + di.getDeviceName();
          String iconImageOutputBase = path;
          String iconImage32OutputBase = path;

          iconImageOutputBase += iconExt;
          iconImage32OutputBase = iconImage32OutputBase + "_32" + iconExt;

          File iconFileObjSrc = iconSourceFile;
          File iconFileObjDst = new File(iconImageOutputBase);
          boolean copiedBasePic = false;
          if(iconFileObjDst.exists()
              && iconFileObjSrc.getAbsolutePath().equals(iconFileObjDst.getAbsolutePath())) {
            // source is already the target; copy only when forced
            if(forceOverlay) {
              copiedBasePic = true;
              SwingUtils.copyFile(iconFileObjSrc, iconFileObjDst);
            }
          } else {
            copiedBasePic = true;
            SwingUtils.copyFile(iconFileObjSrc, iconFileObjDst);
          }

          di.setIconFile(iconFileObjDst.getAbsolutePath());

          iconFileObjSrc = iconSourceFile;
          iconFileObjDst = new File(iconImage32OutputBase);
          // An existing 32-pixel copy is refreshed only when the base image was just copied or
          // copying is forced; a missing one is always created.
          if(iconFileObjDst.exists()) {
            if(copiedBasePic || forceOverlay) {
              SwingUtils.copyFile(iconFileObjSrc, iconFileObjDst);
            }
          } else {
            SwingUtils.copyFile(iconFileObjSrc, iconFileObjDst);
          }
        }
      }
    } catch(IOException e) {
      e.printStackTrace();
    }
  }

  public static void addGroup(String groupName) {
    addGroup(new DeviceGroup(groupName));
  }

  /**
   * A name that already exists leaves the library unchanged and causes no save.
   */
  public static void addGroup(DeviceGroup deviceGroup) {
    if(deviceGroup != null) {
      if(!groupExists(deviceGroup.getGroupName())) {
        groupList.add(deviceGroup);
      } else {
        return;
      }
      groupsByName.put(deviceGroup.getGroupName(), deviceGroup);
      saveDeviceLibrary();
    }
  }

  public static Map<String, DeviceGroup> getNameToGroup() {
    return groupsByName;
  }

  public static ArrayList<DeviceGroup> getDeviceLibrary() {
    return groupList;
  }

  public static Map<String, DeviceInfo> getNameToDevice() {
    return devicesByName;
  }

  /**
   * A snapshot of the devices; changing it does not change the library.
   */
  public static Vector<DeviceInfo> getDevices() {
    return new Vector<DeviceInfo>(devicesByName.values());
  }

  public static DeviceInfo getDeviceByName(String name) {
    return devicesByName.get(name);
  }

  /**
   * The exact lookup runs first, then a case-insensitive scan, so "r1" counts as existing when
   * "R1" does even though getDeviceByName("r1") returns null.
   */
  public static boolean deviceExists(String deviceName) {
    DeviceInfo deviceInfo = getDeviceByName(deviceName);
    if(deviceInfo != null) {
      return true;
    } else {
      // fall back to a case-insensitive match
      Iterator<String> it = devicesByName.keySet().iterator();
      String devName = null;
      while(it.hasNext()) {
        devName = (String)it.next();
        if(devName.equalsIgnoreCase(deviceName)) {
          return true;
        }
      }
    }
    return false;
  }

  public static boolean groupExists(String groupName) {
    return getGroup(groupName) != null;
  }

  public static DeviceGroup getGroup(String groupName) {
    return groupsByName.get(groupName);
  }

  /**
   * For each field that differs, the original's value is the one kept: origDevice's files are
   * copied into the devices folder and changedDevice is overwritten with the resulting paths and
   * display name. The library is rewritten only when some field differed, and origDevice is
   * returned.
   */
  public static DeviceInfo modifyDevice(DeviceInfo origDevice, DeviceInfo changedDevice) {
    if(origDevice != null && changedDevice != null) {
      boolean updated = false;
      if(origDevice.getDataFiles() != null
          && !(origDevice.getDataFiles().equals(changedDevice.getDataFiles()))) {
        updated = true;
        copyDataFiles(origDevice);
        changedDevice.setDataFiles(origDevice.getDataFiles());
      }

      if(origDevice.getIconFile() != null
          && !(origDevice.getIconFile().equals(changedDevice.getIconFile()))) {
        updated = true;
        copyIconFiles(origDevice);
        changedDevice.setIconFile(origDevice.getIconFile());
      }

      if(!(origDevice.getDisplayName().equals(changedDevice.getDisplayName()))) {
        updated = true;
        changedDevice.setDisplayName(origDevice.getDisplayName());
      }

      if(updated) {
        saveDeviceLibrary();
      }
      
      return origDevice;
    } else {
      return null;
    }
  }

  /**
   * Returns the script path wrapped in double quotes with a leading space, such as `
   * "<home>/devices/data/script/AdapterConfiguration.vbs"`, or null when it is missing or not a
   * regular file.
   */
  public static String getScriptFile() {
    String devDir = AppPaths.getAppHomeDirectory() + "/" + deviceDirName;
    String vbsFile = devDir + "/data/script/AdapterConfiguration.vbs";
    File scriptFile = new File(vbsFile);
    if(!scriptFile.exists() || !scriptFile.isFile()) {
      return null;
    }
    return " \"" + scriptFile.getAbsolutePath() + "\"";
  }
}
