/*
 * When the add-agent dialog's device type selection changes, copies the selected device's display
 * name into the device name field.
 */
package com.fenbetix.ui;

import com.fenbetix.util.Device;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DeviceSelectionListener
	implements ItemListener
{

	DeviceSelectionListener(AddAgentDialog dialog)
	{
		owner = dialog;
	}

	/**
	 * Fires for both the deselect and the select event. getSelectedDevice must be non-null here,
	 * because its display name is read without a check.
	 */
	public void itemStateChanged(ItemEvent ev)
	{
		Device dev = owner.deviceTypeCombo.getSelectedDevice();
		owner.deviceNameField.setText(dev.getDisplayName());
	}

	final AddAgentDialog owner;
}
