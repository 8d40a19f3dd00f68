/*
 * Tree node that keeps one device as its user object but takes its icon from a second, local
 * device's icon file.
 */
package com.fenbetix.ui;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

class FileIconTreeNode extends DeviceIconTreeNode
{
	final DeviceTree owner2;

	final com.fenbetix.util.DeviceInfo device;

	FileIconTreeNode(DeviceTree deviceTree, com.fenbetix.util.DeviceInfo agentDevice,
			com.fenbetix.util.DeviceInfo localDevice)
	{
		super(deviceTree, agentDevice);
		this.owner2 = deviceTree;
		this.device = localDevice;
	}

	public Icon getIcon()
	{
		try
		{
			// Because the file is read through ImageIO, an unreadable file prints a stack trace
			// and the node shows no icon.
			BufferedImage image = ImageIO.read(new File(device.getIconFile()));
			return new ImageIcon(image);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}

}
