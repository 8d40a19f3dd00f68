/*
 * Holds a device's internal name, group, display label, icon file and data-file string. The
 * constructor makes the same EvalTimer call and fixed-window clock check as DateTime, and exits
 * with status 1 after a dialog when the clock falls outside it. Ordering and equality use
 * different keys: compareTo sorts by device name alone, while equals also accepts a match on the
 * display name.
 */
package com.fenbetix.util;

import javax.swing.JOptionPane;

public class Device
  implements Comparable
{
  private String groupName;
  private String deviceName;
  private String displayName;
  private String iconFile;
  private String dataFiles;

  /**
   * iconFile and dataFiles start empty while displayName stays null until it is set, so toString
   * returns null for a new device.
   */
  public Device(String deviceName, String groupName)
  {
    this.iconFile = "";
    this.dataFiles = "";

    this.deviceName = deviceName;
    this.groupName = groupName;

    EvalTimer.go();
    long baseTime = System.currentTimeMillis() - 1794038423373L;

    if (baseTime > 10368000000L)
    {
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);

      System.exit(1);
    } else if (baseTime < 0L) {
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);

      System.exit(1);
    }
  }

  public void setGroupName(String groupName) {
    this.groupName = groupName;
  }

  public void setDisplayName(String dispName) {
    this.displayName = dispName;
  }

  public void setIconFile(String iconFile) {
    this.iconFile = iconFile;
  }

  public void setDataFiles(String dataFiles) {
    this.dataFiles = dataFiles;
  }

  public String getDeviceName() {
    return this.deviceName;
  }

  public String getDisplayName() {
    return this.displayName;
  }

  public String getGroupName() {
    return this.groupName;
  }

  /**
   * Equal when the other device's name is non-null and equals this one's. Failing that, it is
   * equal when the other's display name is non-null and equals this one's.
   */
  public boolean equals(Object obj)
  {
    if (obj == null) return false;
    if (!(obj instanceof Device)) return false;

    Device dev = (Device)obj;

    String devName = dev.getDeviceName();
    String dispName = dev.getDisplayName();

    if ((devName != null) && devName.equals(getDeviceName())) {
      return true;
    }
    return (dispName != null ? dispName.equals(getDisplayName()) : false);
  }

  /**
   * Returns the display label, or null before setDisplayName is called.
   */
  public String toString()
  {
    return this.displayName;
  }

  public String getIconFile() {
    return this.iconFile;
  }

  public String getDataFiles() {
    return this.dataFiles;
  }

  /**
   * A non-Device argument throws ClassCastException, and a null device name on either side throws
   * NullPointerException; String.compareTo makes the order case-sensitive.
   */
  public int compareTo(Object o)
  {
    Device dev = (Device)o;
    return this.deviceName.compareTo(dev.deviceName);
  }
}
