/*
 * Combo box that lists devices by position and keeps an icon array parallel to the device vector,
 * built once in the constructor. The custom renderer gets the box itself and reads icons and
 * devices through the static accessors. The selected device changes only when setSelectedDevice is
 * called, not through the combo's own selection.
 */
package com.fenbetix.ui;

import com.fenbetix.util.DeviceInfo;

import java.awt.Dimension;
import java.io.File;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;

class DeviceComboBox extends JComboBox
{
	private ImageIcon icons[] = null;
	
	private Vector<DeviceInfo> devices = new Vector<DeviceInfo>();
	
	private DeviceInfo selectedDevice = null;

	public DeviceComboBox(Vector<DeviceInfo> devices)
	{
		super();
		
		int size = (devices == null ? 0 : devices.size());
		
		this.devices = devices;
		
		icons = new ImageIcon[size];
		
		for (int i = 0; i < size; i++)
		{
			// The item is the Integer position i, so icons[i] and devices.get(i) belong to it.
			addItem(i);
			
			String iconFile = devices.get(i).getIconFile();
			// A device with no icon path, or whose icon file is missing, leaves a null slot in
			// icons.
			if (iconFile ==null || iconFile.length() <= 0)
			{
				continue;
			}
			
			File file = new File(iconFile);
			if (file.exists())
			{
				icons[i] = new ImageIcon(devices.get(i).getIconFile());
			}			
		}
		
		setRenderer(new DeviceListCellRenderer(this));
		
		// Sizing looks only at the first icon; with no devices or no first icon the default
		// preferred size stays.
		if (icons.length <= 0 || icons[0] == null)
			return;
					
		// Height is capped at 40: a 64-pixel icon gives 40, a 16-pixel icon gives 16; width keeps
		// its computed value.
		setPreferredSize(new Dimension((int) getPreferredSize().getWidth(), 
				Math.min(icons[0].getIconHeight(),40)));

	}
	
	public DeviceInfo getSelectedDevice()
	{
		return selectedDevice;
	}
	
	// Accessors used by the cell renderer.
	static ImageIcon[] getIcons(DeviceComboBox box)
	{
		return box.icons;
	}
	
	static Vector getDevices(DeviceComboBox box)
	{
		return box.devices;
	}
	
	static DeviceInfo setSelectedDevice(DeviceComboBox box, DeviceInfo device)
	{
		box.selectedDevice = device;
		return device;
	}

}
