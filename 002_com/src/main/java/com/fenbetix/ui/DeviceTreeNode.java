/*
 * Tree node that wraps a Device, keeps the library tree it belongs to, and builds its icon from
 * the device's icon file.
 */
package com.fenbetix.ui;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import com.fenbetix.util.Device;
import com.fenbetix.util.IconTreeNode;

public class DeviceTreeNode extends IconTreeNode
{
	final DeviceLibraryTree tree;

	public DeviceTreeNode(DeviceLibraryTree tree, Device d)
	{
		super(d);
		this.tree = tree;
	}
	public Icon getIcon()
	{
		// A device with no icon file gives no icon; otherwise a new ImageIcon is created on every
		// call.
		Device node = (Device) getUserObject();
		return node.getIconFile() == null ? null : new ImageIcon(node.getIconFile());
	}
}
