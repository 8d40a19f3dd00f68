/*
 * Tree node for a DeviceGroup in the library tree; it keeps a reference to its tree and always
 * reports no icon.
 */
package com.fenbetix.ui;

import javax.swing.Icon;

import com.fenbetix.util.DeviceGroup;
import com.fenbetix.util.IconTreeNode;

public class NoIconTreeNode extends IconTreeNode
{
	final DeviceLibraryTree tree;

	public NoIconTreeNode(DeviceLibraryTree tree, DeviceGroup deviceGroup)
	{
		super(deviceGroup);
		this.tree = tree;
	}

	public Icon getIcon()
	{
		return null;
	}
}
