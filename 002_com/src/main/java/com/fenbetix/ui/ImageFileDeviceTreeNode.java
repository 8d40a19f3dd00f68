/*
 * Device tree node that shows one device in the tree but draws its icon from a second, source
 * device, reading that image file with ImageIO.
 */
package com.fenbetix.ui;

import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import com.fenbetix.util.Device;

class ImageFileDeviceTreeNode extends DeviceTreeNode
{
    final Device sourceDevice;
    final DeviceLibraryTree libraryTree;

    ImageFileDeviceTreeNode(DeviceLibraryTree tree, Device target, Device source)
    {
        super(tree, target);
        this.libraryTree = tree;
        sourceDevice = source;
    }

    public Icon getIcon()
    {
        // A device without an icon file shows none, as in DeviceTreeNode.
        if (sourceDevice.getIconFile() == null)
            return null;
        // A file that can't be read prints a stack trace and gives no icon instead of throwing.
        try
        {
            return new ImageIcon(ImageIO.read(new File(sourceDevice.getIconFile())));
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
