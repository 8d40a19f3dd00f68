/*
 * Whenever an item state changes, copies the display name of the device selected in the owner's
 * device type combo into the owner's device name field.
 */
package com.fenbetix.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.fenbetix.util.DeviceInfo;

class DeviceSelectionListener implements ItemListener
{
    final NewProjectDialog owner;


    DeviceSelectionListener( NewProjectDialog owner )
    {
        this.owner = owner;
    }


    @Override
    public void itemStateChanged(ItemEvent e)
    {
        DeviceInfo selectedInfo = NewProjectDialog.getDeviceTypeCombo(owner).getSelectedDevice();
        NewProjectDialog.getDeviceNameField(owner).setText(selectedInfo.getDisplayName());
    }
}
