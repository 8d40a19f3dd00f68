/*
 * Drag-and-drop handler for the device library tree that exports the selected DeviceTreeNode as a
 * JVM-local object. The static block builds that flavor from the DeviceTreeNode class name. If the
 * class can't be resolved, DEVICE_FLAVOR stays null and only a stack trace is printed.
 */
package com.fenbetix.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class DeviceTransferHandler extends TransferHandler
{
	public static DataFlavor DEVICE_FLAVOR = null;
	public static DataFlavor[] FLAVORS = new DataFlavor[1];
	static
	{
		try
		{
			// The resulting type is the JVM-local object MIME type followed by
			// ;class="com.fenbetix.ui.DeviceTreeNode".
			String mimeType = DataFlavor.javaJVMLocalObjectMimeType;
			mimeType += ";class=\"";
			mimeType += DeviceTreeNode.class.getName();
			mimeType += '"';

			DEVICE_FLAVOR = new DataFlavor(mimeType);
			FLAVORS[0] = DEVICE_FLAVOR;
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
	}
	public int getSourceActions(JComponent c)
	{
		return COPY_OR_MOVE;
	}

	public Transferable createTransferable(JComponent c)
	{
		boolean unlicensed = OkCancelDialog.isUnlicensed();
		
		JTree tree = (JTree) c;
		TreePath path = tree.getSelectionPath();
		Object selected = path;
		// When the unlicensed check is true, having no selection yields no transferable, and the
		// node is taken from the end of the selection path.
		if (unlicensed)
		{
			if (path == null)
			{
				return null;
			}
			selected = path.getLastPathComponent();
		}
		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) selected;
		boolean canTransfer = treeNode instanceof DeviceTreeNode;
		// In that same case only DeviceTreeNode leaves are transferred, so nodes that have
		// children can't be dragged.
		if (unlicensed)
		{
			if (!canTransfer)
			{
				return null;
			}
			canTransfer = treeNode.isLeaf();
		}
		if (canTransfer)
		{
			return new DeviceTransferable(this, treeNode);
		}
		return null;
	}

	public String toString()
	{
		return this.getClass().getName();
	}
}
