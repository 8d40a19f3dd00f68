/*
 * Makes device nodes of a JTree draggable but never accepts drops. A static block builds a
 * JVM-local object flavor for DeviceIconTreeNode. createTransferable wraps the selected node in a
 * DeviceTransferable; in mode 0 only leaf device nodes qualify, and in other modes any device node
 * does.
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

    /**
     * Stays null if DataFlavor cannot load DeviceIconTreeNode; in that case FLAVORS keeps a null
     * entry.
     */
    public static DataFlavor DEVICE_FLAVOR = null;

    public static DataFlavor[] FLAVORS = new DataFlavor[1];

    public DeviceTransferHandler()
    {
        super();
    }

    static
    {

        try
        {
            // The MIME type names the node class, which DataFlavor resolves when it is constructed
            // and which raises ClassNotFoundException if the class is not found.
            String sampleDataType = "application/x-java-jvm-local-objectref;class=\"";
            sampleDataType += DeviceIconTreeNode.class.getName();
            sampleDataType += "\"";
            DEVICE_FLAVOR = new DataFlavor(sampleDataType);

            FLAVORS[0] = DEVICE_FLAVOR;
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.TransferHandler#canImport(TransferHandler.TransferSupport)
     */
    public boolean canImport(TransferSupport support)
    {
        // Refusing every import makes this handler a drag source only.
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.TransferHandler#getSourceActions(javax.swing.JComponent)
     */
    public int getSourceActions(JComponent c)
    {
        // The bitwise OR offers both move and copy to the drop target.
        return TransferHandler.MOVE | TransferHandler.COPY;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.TransferHandler#createTransferable(javax.swing.JComponent)
     */
    public Transferable createTransferable(JComponent c)
    {
        int workingMode = SimMainFrame.mode;

        JTree tree = (JTree) c;
        TreePath selectionPath = tree.getSelectionPath();
        // Only mode 0 returns early when nothing is selected.
        if (workingMode == 0)
        {
            if (selectionPath == null)
            {
                return null;
            }
        }

        Object rootNode = selectionPath.getLastPathComponent();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) rootNode;
        if (!(node instanceof DeviceIconTreeNode) && workingMode == 0)
        {
            return null;
        }

        // In mode 0, a device node with children returns null, so only leaves can be dragged.
        if (node instanceof DeviceIconTreeNode && (node.isLeaf() || workingMode != 0))
        {
            return new DeviceTransferable(this, node);
        }

        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return getClass().getName();
    }
}
