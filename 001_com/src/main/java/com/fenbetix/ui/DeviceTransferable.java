/*
 * Transferable that carries a device tree node during drag and drop, advertising the flavors
 * listed by DeviceTransferHandler. The data handed out is the same node object that was passed in.
 */
package com.fenbetix.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.tree.DefaultMutableTreeNode;

public class DeviceTransferable implements Transferable
{
	DefaultMutableTreeNode node = null;
	final DeviceTransferHandler owner;

	public DeviceTransferable(DeviceTransferHandler owner,
			DefaultMutableTreeNode node)
	{
		this.owner = owner;
		this.node = node;
	}

	public DataFlavor[] getTransferDataFlavors()
	{
		return DeviceTransferHandler.FLAVORS;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        // Linear scan comparing the requested flavor to each advertised one with
        // DataFlavor.equals.
        for(DataFlavor f : DeviceTransferHandler.FLAVORS)
        {
            if(f.equals(flavor))
            {
                return true;
            }
        }
		return false;
	}

	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException
	{
		// Unsupported flavors throw instead of returning null, as the Transferable contract
		// requires.
		if (!isDataFlavorSupported(flavor))
		{
			throw new UnsupportedFlavorException(flavor);
		}

		return node;
	}


}
