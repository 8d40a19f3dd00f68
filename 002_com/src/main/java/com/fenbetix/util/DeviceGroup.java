/*
 * Holds a named set of devices keyed by device name, in insertion order. Adding a device whose
 * name is already present replaces the earlier one in place, and removal goes by name alone. Both
 * constructors run the evaluation-period check, and the second also fills the map from a list.
 * Equality compares group names only.
 */
package com.fenbetix.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JOptionPane;

public class DeviceGroup
{
  /**
   * LinkedHashMap keeps first-insertion order and a replaced key keeps its position, so the order
   * from getDevices reflects when each name first appeared.
   */
  private Map<String, Device> devices;
  private String groupName;

  public DeviceGroup(String groupName)
  {
    this.devices = new LinkedHashMap();
    this.groupName = null;
    this.groupName = groupName;

    EvalTimer.go();

    long elapsed = System.currentTimeMillis() - 1794038423373L;

    // evaluation period check: exits when the period is over or the clock is before its start
    if (elapsed > 10368000000L || elapsed < 0L) {
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);

      System.exit(1);
    }
  }

  public DeviceGroup(String groupName, ArrayList<Device> devices)
  {
    String[] flags = AppLogger.getArgs();

    this.devices = new LinkedHashMap();
    this.groupName = null;
    this.groupName = groupName;

    // The list is copied only when getArgs() is non-null. A null list leaves the group empty, and
    // duplicate names keep the last device: for A1, B, A2 with A1 and A2 both named "a", the map
    // holds a→A2, b→B.
    if (flags != null) {
      if (devices != null) {
        Iterator iterator = devices.iterator();

        while (iterator.hasNext()) {
          Device device = (Device)iterator.next();
          this.devices.put(device.getDeviceName(), device);
        }

      }

      EvalTimer.go();
    }

    long elapsed = System.currentTimeMillis() - 1794038423373L;
    int state = elapsed < 10368000000L ? -1 : elapsed == 10368000000L ? 0 : 1;

    // evaluation period check: exits when the period is over or the clock is before its start
    if (flags != null) {
      if (state <= 0) {
        state = elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1;

        if (flags != null) {
          if (state >= 0)
            return;
          JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);

          state = 1;
        }
      }
      else
      {
        JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);

        state = 1;
      }
    }

    System.exit(state);
  }

  public Device addDevice(Device device)
  {
    // Returns the device previously stored under the same name, or null if the name was new.
    return (Device)this.devices.put(device.getDeviceName(), device);
  }

  public Device removeDevice(Device device)
  {
    // Removes whatever device has this name, even a different instance, and returns it, or null if
    // none.
    return (Device)this.devices.remove(device.getDeviceName());
  }

  public ArrayList<Device> getDevices() {
    // A fresh list on each call, so changing it does not alter the group.
    return new ArrayList(this.devices.values());
  }

  public String getGroupName() {
    return this.groupName;
  }

  @Override
  public String toString()
  {
    return this.groupName;
  }

  @Override
  public boolean equals(Object obj)
  {
    // Objects that are not groups are unequal, and when getArgs() is null the instanceof result
    // alone decides. Otherwise a null name on this group gives false, even against another group
    // with a null name, and a non-null name is compared with String.equals, so a null name on obj
    // gives false.
    String[] flags = AppLogger.getArgs();
    boolean isGroup;
    boolean result = isGroup = obj instanceof DeviceGroup;
    if (flags == null)
      return result;
    if (isGroup)
    {
      DeviceGroup dg = (DeviceGroup)obj;
      result = this.groupName == null;
      if (flags == null)
        return result;
      if (result)
        result = false;
      else
        result = this.groupName.equals(dg.getGroupName());
    }
    return result;
  }
}
