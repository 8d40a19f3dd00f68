/*
 * Tree node that holds a device description as its user object and uses that device's icon file as
 * the node icon.
 */
package com.fenbetix.ui;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class DeviceIconTreeNode extends com.fenbetix.util.Config
{
	final DeviceTree owner;
	public DeviceIconTreeNode(DeviceTree deviceTree, com.fenbetix.util.DeviceInfo deviceInfo)
	{
		super(deviceInfo);
		this.owner = deviceTree;
	}
    
    public Icon getIcon()
    {
        com.fenbetix.util.DeviceInfo device = (com.fenbetix.util.DeviceInfo)this.getUserObject();
        
        String icon = device.getIconFile();
        // A null icon path gives no icon at all, not an empty one.
        return icon == null ? null : new ImageIcon(device.getIconFile());
    }
}
