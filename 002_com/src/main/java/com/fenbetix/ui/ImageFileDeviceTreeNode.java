package com.fenbetix.ui;

import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import com.fenbetix.util.Device;

/**
 * Device node that shows the icon of a separate source device rather than that of its own device.
 */
class ImageFileDeviceTreeNode extends DeviceTreeNode
{
    final Device sourceNode;
    final DeviceLibraryTree tree2;

    ImageFileDeviceTreeNode(DeviceLibraryTree tree, Device target, Device source)
    {
        super(tree, target);
        this.tree2 = tree;
        sourceNode = source;
    }

    public Icon getIcon()
    {
        // A device without an icon file shows none, as in DeviceTreeNode.
        if (sourceNode.getIconFile() == null)
            return null;
        try
        {
            // The image is read from disk on every call; a read error is printed and the node
            // shows no icon.
            return new ImageIcon(ImageIO.read(new File(sourceNode.getIconFile())));
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
