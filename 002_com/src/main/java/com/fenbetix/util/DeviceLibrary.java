/*
 * Keeps an in-memory device library of named groups holding devices, loaded once from an XML tree
 * under the application's devices directory and rewritten to it after each change. The static
 * initializer parses the file into an ordered group list plus two name-keyed indexes, which every
 * add and remove method updates together before saving. Adding a device copies its data and icon
 * files into the library's own data and images folders and repoints the device at the copies.
 * Removing one deletes those copies. Saving turns stored absolute paths back into paths relative
 * to the devices directory.
 */
package com.fenbetix.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.dom4j.DocumentException;
import org.dom4j.Element;


public class DeviceLibrary {

    private static Logger logger = Logger.getLogger(DeviceLibrary.class.getName());

    /**
     * Subfolder of the application home that holds the tree file and the data and images folders.
     */
    private static String deviceDirectoryName = "devices";

    public static String DEVICE_LIBRARY_FILE = "DeviceLibraryTree.xml";

    /**
     * Groups in file order; this list, not the maps, decides the order in which groups are saved.
     */
    private static ArrayList<DeviceGroup> deviceLibrary = new ArrayList<DeviceGroup>();

    private static Map<String, DeviceGroup> groupsByName = new LinkedHashMap<String, DeviceGroup>();

    /**
     * Device names are keys across all groups, so a name reused in a second group replaces the
     * first entry here while both group lists keep their device.
     */
    private static Map<String, Device> devicesByName = new LinkedHashMap<String, Device>();

    static {
        // Any load failure is only logged, so the class still initializes with an empty library
        // and later saves will overwrite the file.
        try {
            Element root = XmlUtils.read(getLibraryFile()).getRootElement();
            loadLibrary(root);
        } catch (FileNotFoundException e) {
            logger.error("Device Library Tree File does not exist.:", e);
        } catch (DocumentException e) {
            logger.error("Parse Device Library XML Error;", e);
        } catch (IOException e) {
            logger.error("IO Exception Occurred,", e);
        } catch (Exception e) {
            logger.error("Error", e);
        }
    }

    private static String getLibraryFile() {
        return AppUtil.getAppHomeDirectory() + "/" + deviceDirectoryName + "/" + DEVICE_LIBRARY_FILE;
    }

    /**
     * Reads each Group element and its Device children. An exception thrown while building a
     * group's devices stops the rest of that group, but the group is still registered with the
     * devices read so far.
     */
    private static void loadLibrary(Element root) {
        List<Element> groups = root.elements("Group");
        for (Element group : groups) {
            List<Element> groupElements = group.elements("Device");
            DeviceGroup deviceGroup = new DeviceGroup(group.attributeValue("name"));
            String groupName = XmlUtils.getAttributeValue(group, "name");
            try {
                for (Element one : groupElements) {
                    String deviceName = one.attributeValue("name");
                    String dataFile = one.attributeValue("dataFile");
                    String iconFile = one.attributeValue("iconFile");
                    String displayName = one.attributeValue("displayName");

                    Device device = new Device(deviceName, groupName);
                    device.setDisplayName(displayName);

                    // The data file is kept only when the resolved file exists; otherwise the
                    // device keeps no data path.
                    if (dataFile != null && dataFile.trim().length() > 0) {
                        String dataFile2 = resolvePath(dataFile);
                        if (dataFile2 != null) {
                            File dataFileFile = new File(dataFile2);
                            if (dataFileFile.exists()) {
                                device.setDataFiles(dataFileFile.getAbsolutePath());
                            }
                        }
                    }

                    if (iconFile != null && iconFile.trim().length() > 0) {
                        String iconFile2 = resolvePath(iconFile);
                        if (iconFile2 != null) {
                            File iconFileF = new File(resolvePath(iconFile));
                            // A missing icon is stored as null, which saves back as an empty
                            // attribute.
                            device.setIconFile(iconFileF.exists() ? iconFileF.getAbsolutePath() : null);
                        }
                    }
                    deviceGroup.addDevice(device);
                    devicesByName.put(deviceName, device);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            groupsByName.put(deviceGroup.getGroupName(), deviceGroup);
            deviceLibrary.add(deviceGroup);
        }
    }

    /**
     * Returns the path itself if it exists; otherwise it treats it as relative to the devices
     * directory. No separator is added, so a saved value like "/data/pump/pump.xml" becomes
     * appHome/devices/data/pump/pump.xml.
     */
    private static String resolvePath(String path) {
        File ret = new File(path);
        if (!ret.exists()) {
            String appHome = AppUtil.getAppHomeDirectory();
            String tmp = appHome + "/" + deviceDirectoryName + path;
            try {
                File tmpF = new File(tmp);
                return tmpF.getAbsolutePath();
            } catch (Exception e) {
                return null;
            }
        }
        return ret.getAbsolutePath();
    }

    // strips the devices directory prefix so the stored path is relative to it
    private static String toRelativePath(String path) {
        if (path == null) {
            return "";
        }
        String appHome = AppUtil.getAppHomeDirectory();
        // Normalised like the absolute device paths, whether or not appHome ends with a separator.
        String prefix = new File(appHome, deviceDirectoryName).getAbsolutePath();
        if (path.indexOf(prefix) == 0) {
            return path.substring(prefix.length());
        }
        return path;
    }

    public static void saveDeviceLibrary() {
        saveDeviceLibrary(deviceLibrary);
    }

    /**
     * Rewrites the whole file from the given groups. Each attribute is set before the printElement
     * call that writes its element, and goDown and goUp bracket each group's devices. Write errors
     * are only printed, so callers cannot tell that a save failed.
     */
    public static void saveDeviceLibrary(List<DeviceGroup> groups) {
        if (groups == null)
            return;
        // An empty list writes an empty library, so removed groups do not come back.
        String libraryFile = getLibraryFile();
        XmlWriter tp;
        try {
            tp = new XmlWriter(libraryFile);

            tp.printElement("DeviceLibraryTree");
            tp.goDown();
            for (DeviceGroup group : groups) {
                tp.setAttribute("name", group.getGroupName());
                tp.printElement("Group");
                tp.goDown();
                List<Device> devices = group.getDevices();
                for (Device device : devices) {
                    tp.setAttribute("name", device.getDeviceName());
                    tp.setAttribute("displayName", device.getDisplayName());

                    String dataFile = device.getDataFiles();
                    tp.setAttribute("dataFile", toRelativePath(dataFile));
                    String iconFile = device.getIconFile();
                    tp.setAttribute("iconFile", toRelativePath(iconFile));
                    tp.printElement("Device");
                }
                tp.goUp();
            }
            tp.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: the device leaves its group and the name index, and the library is saved
     * before its files are deleted. Nothing happens unless the device's group exists and actually
     * held the device.
     */
    public static void removeDevice(Device device) {
        if (device == null)
            return;

        DeviceGroup g = groupsByName.get(device.getGroupName());
        if (g == null)
            return;
        Device removed = g.removeDevice(device);
        if (removed == null)
            return;
        devicesByName.remove(removed.getDeviceName());
        saveDeviceLibrary();
        deleteDeviceFiles(device);
    }

    public static void removeDevice(String deviceName) {
        Device device = devicesByName.get(deviceName);
        if (device == null)
            return;
        removeDevice(device);
    }

    /**
     * An unknown group name is ignored.
     */
    public static void removeGroup(String groupName) {
        DeviceGroup g = groupsByName.get(groupName);
        if (g == null)
            return;
        removeGroup(g);
    }

    /**
     * Each device goes through removeDevice, so its files are deleted and the library is saved
     * once per device, then once more after the group itself is dropped.
     */
    public static void removeGroup(DeviceGroup g) {
        if (g == null)
            return;

        List<Device> devices = g.getDevices();
        for (Device d : devices) {
            removeDevice(d);
        }
        deviceLibrary.remove(g);
        groupsByName.remove(g.getGroupName());
        saveDeviceLibrary();
    }

    /**
     * A device whose group is not registered is silently ignored. The files are copied before
     * saving so the saved paths point at the library's copies, not at the caller's originals.
     */
    public static void addDevice(Device device) {
        DeviceGroup key = groupsByName.get(device.getGroupName());
        if (key == null)
            return;
        key.addDevice(device);
        devicesByName.put(device.getDeviceName(), device);
        copyDeviceFiles(device);
        saveDeviceLibrary();
    }

    /**
     * Deletes the device's current data file and then the whole devices/data/<device name> folder.
     * For an icon such as "pump.png" it also works out the 32 pixel name "pump_32.png".
     */
    private static void deleteDeviceFiles(Device device) {
        if (device == null)
            return;
        String dataFile = device.getDataFiles();
        String appHome = AppUtil.getAppHomeDirectory();
        String dataDir = appHome + "/" + deviceDirectoryName;
        String path = dataDir + "/data/" + device.getDeviceName();
        if (dataFile != null && dataFile.length() > 0) {
            File dataFileF = new File(dataFile);
            if (dataFileF.exists()) {
                dataFileF.delete();
            }
        }

        File dataFileF = new File(path);
        if (dataFileF != null && dataFileF.exists()) {
            deleteRecursively(dataFileF);
        }

        String iconFile = device.getIconFile();
        if (iconFile == null || iconFile.length() <= 0)
            return;
        int idx = iconFile.lastIndexOf(".");
        String iconFile2 = (idx > 0) ? iconFile.substring(0, idx) + "_32" + iconFile.substring(idx)
                    : iconFile + "_32";

        File iconFileF = new File(iconFile);
        if (iconFileF != null && iconFileF.exists()) {
        }
        iconFileF = new File(iconFile2);
        if (iconFileF != null && iconFileF.exists()) {
        }
    }

    /**
     * Deletes files directly and directories depth-first, so each directory is empty when it is
     * deleted.
     */
    private static void deleteRecursively(File f) {
        if (f == null)
            return;
        if (f.isFile()) {
            f.delete();
            return;
        }
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            for (File file : files) {
                deleteRecursively(file);
            }
            f.delete();
        }
    }

    private static void copyDeviceFiles(Device device) {
        if (device == null)
            return;
        copyDataFiles(device);
        copyIconFile(device);
    }

    private static void copyDataFiles(Device device) {
        copyDataFiles(device, false);
    }

    /**
     * Copies the data file to devices/data/<name>/<name>.xml and points the device at it. Example:
     * device "pump" with "/tmp/p.xml" is copied to .../data/pump/pump.xml. The copy is made when
     * the target is missing or is a different file, or, when the source already is the target,
     * only if shouldOverwrite is set. An empty or null path is stored as "".
     */
    private static void copyDataFiles(Device device, boolean shouldOverwrite) {
        try {
            String dataFile = device.getDataFiles();
            String appHome = AppUtil.getAppHomeDirectory();
            String dataDir = appHome + "/" + deviceDirectoryName;
            if (dataFile != null && dataFile.length() > 0) {
                // target=>
                // ${Appname}/devices/data/${device}/${device}.xml
                File targetDir = new File(dataDir + "/data/" + device.getDeviceName());
                targetDir.mkdirs();
                File targetFile = new File(targetDir.getAbsolutePath() + "/" + device.getDeviceName() + ".xml");

                File currentFile = new File(device.getDataFiles());
                if (targetFile.exists()) {
                    if (!device.getDataFiles().equals(targetFile.getAbsolutePath())) {
                        AppUtil.copyFile(currentFile, targetFile);
                    } else if (shouldOverwrite) {
                        AppUtil.copyFile(currentFile, targetFile);
                    }
                } else
                    AppUtil.copyFile(currentFile, targetFile);
                device.setDataFiles(targetFile.getAbsolutePath());
            } else {
                device.setDataFiles("");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void copyIconFile(Device device) {
        copyIconFile(device, false);
    }

    /**
     * Copies the icon to devices/images/<name><ext> and again to <name>_32<ext>, the second being
     * the same bytes. Example: "pump" with "/tmp/p.png" gives images/pump.png and
     * images/pump_32.png. A null, empty or missing icon returns early and leaves the device
     * unchanged.
     */
    private static void copyIconFile(Device device, boolean shouldOverwrite) {
        try {
            String appHome = AppUtil.getAppHomeDirectory();
            String dataDir = appHome + "/" + deviceDirectoryName;

            boolean doCopy = false;

            String iconFileStr = device.getIconFile();
            if (iconFileStr == null || iconFileStr.length() <= 0)
                return;
            File iconFile = new File(iconFileStr);
            if (iconFile == null)
                return;
            if (!iconFile.exists())
                return;
            String fileName = iconFile.getName();
            // The dot must come after the first character, so a name like ".png" gets no
            // extension.
            String ext = fileName.lastIndexOf(".") > 0 ? fileName.substring(fileName.lastIndexOf(".")) : "";
            String targetDirStr = dataDir + "/images/" + device.getDeviceName();
            if (fileName == null)
                return;

            String baseTargetFile32 = targetDirStr + "_32" + ext;
            String baseTargetFile = targetDirStr + ext;
            File target32 = new File(baseTargetFile32);
            File target = new File(baseTargetFile);
            // Same three copy cases as for data files; doCopy records whether the main icon was
            // written.
            boolean targetExists = target.exists();
            if (targetExists) {
                if (!iconFile.getAbsolutePath().equals(target.getAbsolutePath())) {
                    doCopy = true;
                    AppUtil.copyFile(iconFile, target);
                } else if (shouldOverwrite) {
                    doCopy = true;
                    AppUtil.copyFile(iconFile, target);
                }
            } else {
                doCopy = true;
                AppUtil.copyFile(iconFile, target);
            }

            device.setIconFile(target.getAbsolutePath());

            // the 32 pixel variant is refreshed whenever the main icon was copied
            boolean target32Exists = target32.exists();
            if (target32Exists) {
                if (doCopy) {
                    AppUtil.copyFile(iconFile, target32);
                }
            } else {
                AppUtil.copyFile(iconFile, target32);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the name in a new group; a name that is already registered is ignored.
     */
    public static void addGroup(String group) {
        DeviceGroup g = new DeviceGroup(group);
        addGroup(g);
    }

    public static void addGroup(DeviceGroup group) {
        if (group == null)
            return;

        String key = group.getGroupName();
        boolean exists = groupExists(key);
        if (exists)
            return;
        deviceLibrary.add(group);
        groupsByName.put(group.getGroupName(), group);
        saveDeviceLibrary();
    }

    /**
     * The getters return the live collections, so changes made through them are not saved until
     * saveDeviceLibrary is called.
     */
    public static Map<String, DeviceGroup> getNameToGroup() {
        return groupsByName;
    }

    public static ArrayList<DeviceGroup> getDeviceLibrary() {
        return deviceLibrary;
    }

    public static Map<String, Device> getNameToDevice() {
        return devicesByName;
    }

    /**
     * Unlike the other getters, this returns a new Vector, so changes to it do not reach the
     * library.
     */
    public static Vector<Device> getDevices() {
        return new Vector<Device>(devicesByName.values());
    }

    public static Device getDeviceByName(String name) {
        return devicesByName.get(name);
    }

    /**
     * Tries an exact lookup first, then falls back to a case-insensitive scan of all names, so
     * "PUMP" matches a stored "pump".
     */
    public static boolean deviceExists(String name) {
        Device d = getDeviceByName(name);
        if (d != null)
            return true;
        boolean b = false;
        List keys = new ArrayList(devicesByName.keySet());
        for (Object key : keys) {
            boolean b2 = key.toString().equalsIgnoreCase(name);
            if (b2) {
                b = true;
                break;
            }
        }
        return b;
    }

    public static boolean groupExists(String group) {
        return getGroup(group) != null;
    }

    public static DeviceGroup getGroup(String name) {
        return groupsByName.get(name);
    }

    /**
     * Compares data file, icon and display name. For each one that differs, it copies old's files
     * into the library where relevant and writes old's value onto newDevice. The library is saved
     * only if at least one differed, and old is always returned for non-null input.
     */
    public static Device modifyDevice(Device old, Device newDevice) {
        if (old == null || newDevice == null)
            return null;
        boolean wasChanged = false;
        if (old.getDataFiles() != null) {
            if (!old.getDataFiles().equals(newDevice.getDataFiles())) {
                wasChanged = true;
                copyDataFiles(old);
                newDevice.setDataFiles(old.getDataFiles());
            }
        }
        if (old.getIconFile() != null) {
            if (!old.getIconFile().equals(newDevice.getIconFile())) {
                wasChanged = true;
                copyIconFile(old);
                newDevice.setIconFile(old.getIconFile());
            }
        }
        if (!old.getDisplayName().equals(newDevice.getDisplayName())) {
            wasChanged = true;
            newDevice.setDisplayName(old.getDisplayName());
        }
        if (wasChanged) {
            saveDeviceLibrary();
        }
        return old;
    }

    /**
     * Returns the script's absolute path in double quotes, with a leading space, or null when it
     * is missing or is not a plain file.
     */
    public static String getScriptFile() {
        String appHome = AppUtil.getAppHomeDirectory();
        String dataDir = appHome + "/" + deviceDirectoryName;
        String file = dataDir + "/data/script/AdapterConfiguration.vbs";
        File f = new File(file);
        return f.exists() && f.isFile() ? " \"" + f.getAbsolutePath() + "\"" : null;
    }
}
