package com.fenbetix.ui;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import com.fenbetix.util.Device;
import com.fenbetix.util.DeviceGroup;
import com.fenbetix.util.DeviceLibrary;
import com.fenbetix.util.EvalTimer;
import com.fenbetix.util.IconTreeCellRenderer;
import com.fenbetix.util.NodeTree;

/**
 * Swing tree of device groups and their devices, kept in step with DeviceLibrary through
 * name-keyed maps of group and device nodes.
 */
public class DeviceLibraryTree extends NodeTree
{

	private ProjectTreeNode rootNode;	
	private ArrayList<DeviceGroup> groups = new ArrayList<DeviceGroup>();
	
    // ** Building the tree ** //
    private DefaultTreeModel treeModel = null; // default tree model
    TreeContextMenu popupMenu = new TreeContextMenu(this); // context menus

    /** map from group name to node*/
    private Map<String,NoIconTreeNode> groupNodes = new HashMap<String, NoIconTreeNode>();
    /** map from device name to node*/
    private Map<String,DeviceTreeNode> deviceNodes = new HashMap<String, DeviceTreeNode>();
    
    /** Generic type. */
    public final static String GENERIC_TYPE = "generic";
    
    
    // ----------------------- End building the tree ---------------------//
	/**
	 * Constructor
	 */
	public DeviceLibraryTree()
	{
		super();
		// initialize() fills groups from DeviceLibrary, so it must run before buildTree(), which
		// builds the nodes from that list.
		initialize();	
		buildTree();
	    setToolTipText("Drag a device to the right pane");
	    EvalTimer.go();
	    // The evaluation copy only runs within a fixed 120-day window
	    long elapsed = System.currentTimeMillis() - 1794038423373L;
	    // Runs after the tree is built; outside the window the whole process exits with status 1
	    // after the dialog is closed.
	    if (elapsed < 0L || elapsed > 10368000000L)
	    {
	        JOptionPane.showMessageDialog(null,
	                "License expired, please contact sales@vendor.example for more information.", "Error",
	                JOptionPane.ERROR_MESSAGE);
	        System.exit(1);
	    }
	}    	
	
    public static void expandTree(JTree tree)
    {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		
        // Traverse tree from root
        for (Enumeration e=root.breadthFirstEnumeration(); e.hasMoreElements(); ) 
        {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode)e.nextElement();
            if (!n.isLeaf())
            {
                // The enumeration is breadth-first, so each parent is expanded before its children
                // and their rows exist. A node whose row is not visible yields -1, and expandRow
                // ignores it.
                int row = tree.getRowForPath(new TreePath(n.getPath()));
                tree.expandRow(row);
            }
        }       

    }
    
	public DeviceLibraryTree(List<DeviceGroup> groups)
	{
		super();
		initialize();	
		// Adds the given groups after those already loaded from DeviceLibrary by initialize().
		this.groups.addAll(groups);
		buildTree();
		EvalTimer.go();
		// The evaluation copy only runs within a fixed 120-day window
		long elapsed = System.currentTimeMillis() - 1794038423373L;
		if (elapsed < 0L || elapsed > 10368000000L)
		{
		    JOptionPane.showMessageDialog(null,
		            "License expired, please contact sales@vendor.example for more information.", "Error",
		            JOptionPane.ERROR_MESSAGE);
		    System.exit(1);
		}
	}
	
	/**
	 * Initialize data fields and GUI control behavior.
	 */
	private void buildTree()
	{
		Font f = getFont();
		// Keeps the inherited font family and style and fixes the size at 12 points.
		setFont(new Font(f.getName(), f.getStyle(), 12));

		// Create root node
		rootNode = new ProjectTreeNode(this, "Devices");
		treeModel = new DefaultTreeModel(rootNode);

		// Create tree node
		// Add groups into root node
		for (DeviceGroup group : groups)
		{
			NoIconTreeNode n = new NoIconTreeNode(this, group);
			rootNode.add(n);
			// Keyed by name: a second group or device with the same name replaces the map entry,
			// while both nodes stay in the tree.
			groupNodes.put(group.getGroupName(), n);
			// Add devices into group node
			for (Device dev : group.getDevices())
			{
				DeviceTreeNode nd = new DeviceTreeNode(this, dev);
				deviceNodes.put(dev.getDeviceName(),nd);
				n.add(nd);
			}
		}

		// Set attributers of tree box.
		setModel(treeModel);
		setDragEnabled(true);
		setRowHeight(25);
		// The root is hidden, so groups show as top-level rows.
		setRootVisible(false);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		/** Drag-n-drop handler*/
		setTransferHandler(new DeviceTransferHandler());

		// Use custom node icons
		IconTreeCellRenderer iconRenderer = new IconTreeCellRenderer();
		setCellRenderer(iconRenderer);
	}

	/**
	 * Initialize the list
	 */
	private void initialize()
	{
		// Fetch groups
		groups = DeviceLibrary.getDeviceLibrary();

		// Add listener for triggering popup menu
		addMouseListener(new TreePopupListener(this));
	}
	// **  Popup menu** //
	/** Show context menu for root node */
    final void buildProjectPopup(TreeContextMenu tcm, DefaultMutableTreeNode node)
    {
        if (tcm == null)
        {
            return;
        }
        if (node != null)
        {
            tcm.setTreeNode(node);
        }
        tcm.createRootMenu();
    }

    /** Show context menu for group node.
     *  @param tcm the related tree context menu object
     *  @param node the node that triggers popup menu
     */
    final void buildNoIconPopup(TreeContextMenu tcm, DefaultMutableTreeNode node)
    {
        if (tcm == null)
        {
            return;
        }
        if (node != null)
        {
            tcm.setTreeNode(node);
        }
        tcm.createGroupMenu();
    }

    /** Show context menu for device.
     * @param tcm the related tree context menu object
     * @param node the node that triggers popup menu
     */
    final void buildDevicePopup(TreeContextMenu tcm, DefaultMutableTreeNode node)
    {
        if (tcm == null)
        {
            return;
        }
        tcm.setTreeNode(node);
        tcm.createDeviceMenu();
    }

	/**
	 * Add a group to the model
	 * @param groupName
	 */
	public void addGroupNode(String groupName)
	{
		DeviceGroup group = DeviceLibrary.getGroup(groupName);
		if (group != null)
		{
			NoIconTreeNode n = new NoIconTreeNode(this, group);
            // insertNodeInto notifies the model listeners so the view refreshes. The group is
            // appended as the last child of the root.
            treeModel.insertNodeInto(n, rootNode, rootNode.getChildCount());
            groupNodes.put(groupName, n);
		}
	}
	
	/**
	 * @param group
	 * @return true if the group node was removed
	 */
	public boolean removeGroupNode(DeviceGroup group)
	{
		if(group != null)
		{
		    String groupName = group.getGroupName();
		    return removeGroupNode(groupName);
		}
		return false;
	}

	/**
	 * @param groupName
	 */
	public boolean removeGroupNode(String groupName)
	{
		NoIconTreeNode node = (NoIconTreeNode) groupNodes.get(groupName);
		if(node != null)
		{
			// Only the group entry is dropped from the map. Entries in deviceNodes for devices
			// under this group are left in place.
			treeModel.removeNodeFromParent(node);
		    groupNodes.remove(groupName);
	    return true;
		}
		return false;
	}	
	
	/**
	 * Add a node in the model.
	 * 
	 * @param dev
	 *            the device
	 */
	public boolean addDeviceNode(Device dev)
	{
		if (dev == null)
			return false;
		String name = dev.getDeviceName();
		
		// Only devices already registered in DeviceLibrary get a node. The method also returns
		// false when the device's group has no node.
		if (!DeviceLibrary.deviceExists(name))
			return false;
		NoIconTreeNode parent = (NoIconTreeNode) groupNodes.get(dev.getGroupName());
		if (parent != null)
		{
            DeviceTreeNode n = new DeviceTreeNode(this, dev);
            treeModel.insertNodeInto(n, parent, parent.getChildCount());
            deviceNodes.put(dev.getDeviceName(),n);
            // Expands the group so the new device is visible.
            expandNode(parent);
            return true;
		}
		return false;
	}    		

    /**
     * Moves the device node under the node of its group, or adds the device if it has no node yet.
     * 
     * @param file the device
     * @return false if the device is null, otherwise true
     */
    public boolean modifyDeviceNode(Device file)
    {
        if (file == null)
            return false;
        // Find the node of the device
        DeviceTreeNode sfNode =  (DeviceTreeNode)deviceNodes.get(file.getDeviceName());
        if (sfNode == null)
        {  
            addDeviceNode(file);
            return true;
        }     
        NoIconTreeNode tfNode =  (NoIconTreeNode)groupNodes.get(file.getGroupName());
        if (tfNode == null)
            return true;
        // Both rows are visible-row indexes, not child indexes. The difference matches the child
        // index only while the group is expanded and nothing else sits between the two rows. For
        // example, group at row 3 and device at row 5 gives a difference of 1.
        int rowForDeviceNode = getRowForPath(new TreePath(sfNode.getPath()));
        int rowForGroupNode = getRowForPath(new TreePath(tfNode.getPath()));

        // The device is moved when its group changed or its row lies below its group's row;
        // otherwise the tree is left unchanged and true is still returned.
        if (sfNode.getParent() != tfNode || rowForDeviceNode - rowForGroupNode -1 >= 0)
        {
	         // Remove the device node from its current place
	         int index = sfNode.getParent() == tfNode ? tfNode.getIndex(sfNode) : tfNode.getChildCount();
	         treeModel.removeNodeFromParent(sfNode);
	         // Add the device into its group node
	         if (tfNode != null)
	         {
	             // The replacement node is an ImageFileDeviceTreeNode, built from the same device
	             // passed twice.
	             ImageFileDeviceTreeNode fileNode = new ImageFileDeviceTreeNode(this, file, file);
	             treeModel.insertNodeInto(fileNode, tfNode, index);
	             deviceNodes.put(file.getDeviceName(), fileNode);
	             // Expands the group so the device stays visible.
	             expandNode(tfNode);
	         }
        }
        return true;
    }
    
	/** 
	 *   Remove a device node.
	 * @param dev
	 * @return true if the node was removed
	 */
    public boolean removeDeviceNode(Device dev)
    {
         if (dev == null)
            return false;
         DeviceTreeNode fileNode =  (DeviceTreeNode)deviceNodes.get(dev.getDeviceName());

         if (fileNode == null)
            return false;
        treeModel.removeNodeFromParent(fileNode);
        // The map entry is dropped after the node so later lookups by this name report no node.
        deviceNodes.remove(dev.getDeviceName());

	 return true;
    }  	    
    
}
