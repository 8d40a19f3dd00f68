package com.fenbetix.util;

/**
 * This class will add all information for a device.
 */
public class DeviceInfo {
    private String groupName;
    private String deviceName;
    private String displayName;
    private String iconFile = "";
    private String dataFiles = "";
    /**
     * Constructs this class from two strings.
     * @param name String
     * @param group String
     */
    public DeviceInfo(String name, String group) {
        deviceName = name;
        groupName = group;
    }

    /**
     * Set the group name.
     * @param name String
     */
    public void setGroupName(String name) {
        groupName = name;
    }

    /**
     * Set the display name of this device.
     * @param name String
     */
    public void setDisplayName(String name) {
        displayName = name;
    }

    /**
     * Set the icon file.
     */
    public void setIconFile(String icon) {
        iconFile = icon;
    }

    /**
     * Set the data files.
     */
    public void setDataFiles(String files) {
        dataFiles = files;
    }

    /**
     * Get the device name.
     * @return String
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Get the display name.
     * @return String
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Get the group name.
     * @return String
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * Equal when the device names match, otherwise when the display names match.
     * @param obj Object
     * @return boolean
     */
    public boolean equals(Object obj) {
        if(obj==null)
            return false;
        else if(!(obj instanceof DeviceInfo))
            return false;

        DeviceInfo deviceInfo = (DeviceInfo)obj;

        // Matching device names decide equality first; display names are compared only if they do
        // not match.
        String name = deviceInfo.getDeviceName();
        if(name!=null && name.equals(getDeviceName()))
            return true;

        name = deviceInfo.getDisplayName();
        // A null display name on the other object never matches, even if both are null.
        if(name==null)
            return false;
        else{
            return name.equals(getDisplayName());
        }

    }

    /**
     * Return the displayName.
     * @return String
     */
	public String toString() {
		// May return null, as displayName is not set by the constructor.
		return displayName;
	}

    /**
     * Return the icon file.
     * @return String
     */
    public String getIconFile() {
        return iconFile;
    }


    /**
     * Return the data files.
     * @return String
     */
    public String getDataFiles() {
        return dataFiles;
    }
}
