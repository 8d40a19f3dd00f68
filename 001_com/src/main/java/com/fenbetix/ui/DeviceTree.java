/*
 * A Swing tree of devices grouped under a hidden root, built from the groups that DeviceLibrary
 * returns and editable afterwards. Two maps index group nodes by group name and device nodes by
 * device name, so the add, modify and remove methods find nodes without searching the tree. Every
 * change after construction goes through the DefaultTreeModel, so the view is notified. Devices
 * can be dragged out through DeviceTransferHandler, and a TreeMouseHandler is registered as mouse
 * listener. Package-level static accessors expose the single shared TreePopupMenu and the private
 * menu methods to other classes in this package.
 */
package com.fenbetix.ui;

import com.fenbetix.util.DeviceGroup;
import com.fenbetix.util.DeviceInfo;
import com.fenbetix.util.DeviceLibrary;
import com.fenbetix.util.IconTreeCellRenderer;
import com.fenbetix.util.NodeTree;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class DeviceTree extends NodeTree
{
    public static final String GENERIC_TYPE = "generic";

    /**
     * initLibrary replaces this empty list with the library's list before initTree reads it.
     */
    private ArrayList<DeviceGroup> deviceGroups = new ArrayList<>();
	private DefaultTreeModel treeModel = null;
	/**
	 * One popup handler for the whole tree, reused for root, group and device menus. Each show
	 * method points it at a node before building the menu.
	 */
	private TreePopupMenu menuHandler = new TreePopupMenu(this);

    private ProjectListItem rootNode;
    /**
     * If two groups share a name, the later entry overwrites the earlier one, and the earlier node
     * stays in the tree but can no longer be found here.
     */
    private Map<String, ListNodeItem> groupNodes = new HashMap<>();
    /**
     * A device name seen twice, even in different groups, keeps only the later node here. Add,
     * modify and remove all look nodes up in this map.
     */
    private Map<String, DeviceIconTreeNode> deviceNodes = new HashMap<>();


    public DeviceTree()
    {
        initLibrary();
        initTree();
        setToolTipText("Drag a device to the right pane");
    }

    /**
     * The groups passed in are appended after the library's groups rather than replacing them.
     * This constructor sets no tooltip.
     */
    public DeviceTree(List<DeviceGroup> deviceGroups)
    {
        initLibrary();
        this.deviceGroups.addAll(deviceGroups);
        initTree();
    }

    /**
     * Expands every non-leaf node. Breadth-first order visits a parent before its children, so
     * each parent is already expanded and its children have rows when they are looked up. The row
     * is looked up per node because each expansion shifts the rows below it.
     */
    public static void expandTree(JTree tree)
    {
		Enumeration enu =
			((DefaultMutableTreeNode) tree.getModel().getRoot()).breadthFirstEnumeration();
		while (enu.hasMoreElements())
		{
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) enu.nextElement();
            if (treeNode.isLeaf())
                continue;
            int row = tree.getRowForPath(new TreePath(treeNode.getPath()));
            tree.expandRow(row);
		}
	}

    private void initTree()
    {
        // Keeps the current font face and style but fixes the size at 12 points.
        Font f = getFont();
        setFont(new Font(f.getName(), f.getStyle(), 12));

        rootNode = new ProjectListItem(this, "Devices");
        treeModel = new DefaultTreeModel(rootNode);

        // Nodes are added directly to the root because the model is not yet installed on the tree,
        // so no change events are needed.
        for (DeviceGroup deviceGroup : deviceGroups)
        {
            ListNodeItem groupNode = new ListNodeItem(this, deviceGroup);
        	rootNode.add(groupNode);
            groupNodes.put(deviceGroup.getGroupName(), groupNode);
            // add devices under this group
            for (DeviceInfo device : deviceGroup.getDevices())
            {
                DeviceIconTreeNode node = new DeviceIconTreeNode(this, device);
                deviceNodes.put(device.getDeviceName(), node);
				groupNode.add(node);
            }
        }

        setModel(treeModel);

        setDragEnabled(true);
        setRowHeight(25);
        // With the root hidden, each group appears as a top-level row.
        setRootVisible(false);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION );
        setTransferHandler(new DeviceTransferHandler());
        IconTreeCellRenderer dtcr = new IconTreeCellRenderer();
        setCellRenderer(dtcr);
    }

    private void initLibrary()
    {
    	deviceGroups = DeviceLibrary.getDeviceLibrary();
	   	addMouseListener(new TreeMouseHandler(this));
    }


    /**
     * A null node leaves the handler pointing at whatever node it was last given. The same holds
     * for the group menu.
     */
    private void showRootMenu(TreePopupMenu menuHandler, DefaultMutableTreeNode treeNode)
    {
		if (menuHandler == null)
			return;

        if(treeNode != null)
        	menuHandler.setTreeNode(treeNode);

		menuHandler.createRootMenu();
    }

	private void showGroupMenu(TreePopupMenu menuHandler, DefaultMutableTreeNode treeNode)
	{
		if(menuHandler == null)
			return;

		if(treeNode != null)
			menuHandler.setTreeNode(treeNode);

		menuHandler.createGroupMenu();
	}

    private void showDeviceMenu(TreePopupMenu menuHandler, DefaultMutableTreeNode treeNode)
    {
		if (menuHandler == null)
			return;

		// Unlike the root and group menus, the node is set here even when it is null.
		menuHandler.setTreeNode(treeNode);
		menuHandler.createDeviceMenu();
    }

    /**
     * A group is added only if DeviceLibrary knows this name. It goes at the end of the root and
     * without its devices; an unknown name changes nothing.
     */
    public void addGroupNode(String groupName)
    {
        DeviceGroup dg = DeviceLibrary.getGroup(groupName);
        if (dg != null)
        {
            ListNodeItem node = new ListNodeItem(this, dg);
            treeModel.insertNodeInto(node, rootNode, rootNode.getChildCount());
            groupNodes.put(groupName, node);
        }
    }

    public boolean removeGroupNode(DeviceGroup group)
    {
        if (group == null)
            return false;

        return removeGroupNode(group.getGroupName());
    }

    /**
     * Removing the group node through the model also takes its device nodes out of the view.
     */
    public boolean removeGroupNode(String groupName)
    {
        ListNodeItem item = groupNodes.get(groupName);
        if (item == null)
            return false;

        treeModel.removeNodeFromParent(item);
        groupNodes.remove(groupName);
        return true;
    }

    /**
     * Succeeds only when the library knows the device name and a group node exists for the
     * device's group name. The new node becomes the group's last child, and the group is then
     * passed to expandNode.
     */
    public boolean addDeviceNode(DeviceInfo device)
    {
        if (device == null)
            return false;

        String name = device.getDeviceName();
        // the device must exist in the DeviceLibrary
        if (!DeviceLibrary.deviceExists(name))
        {
            return false;
        }
        ListNodeItem groupNode = groupNodes.get(device.getGroupName());

        if (groupNode != null)
        {
            DeviceIconTreeNode node = new DeviceIconTreeNode(this, device);
            treeModel.insertNodeInto(node, groupNode, groupNode.getChildCount());
            deviceNodes.put(device.getDeviceName(), node);
            expandNode(groupNode);
            return true;
        }

        return false;
    }

    public boolean modifyDeviceNode(DeviceInfo device)
    {
		if (device == null)
            return false;

        DeviceIconTreeNode targetNode = deviceNodes.get(device.getDeviceName());

		// device is not in the tree yet
		if (targetNode == null)
		{
			// This path returns true whatever addDeviceNode reports.
			addDeviceNode(device);
			return true;
		}

        // A device whose group has no node cannot be placed, so nothing changes.
        ListNodeItem groupNode = groupNodes.get(device.getGroupName());
        if (groupNode == null)
            return false;

        TreePath tp = new TreePath(targetNode.getPath());
        // row of the device and of its group
        int row = getRowForPath(tp);
        TreePath groupPath = new TreePath(groupNode.getPath());
        int endRow = getRowForPath(groupPath);
		// Index of the device within its group, derived from visible rows. Example: group on row 3
		// and device on row 5 give index 1. A device hidden under a collapsed group has row -1, so
		// the index is negative and the method returns without changes.
		int refidx = row - endRow - 1;
		if (refidx < 0)
			return true;

		// The device is rebuilt as a FileIconTreeNode at the same index, under the group named by
		// the device.
		treeModel.removeNodeFromParent(targetNode);
		if (groupNode != null)
		{
			// The replacement node is put back into deviceNodes in place of the removed one.
			FileIconTreeNode node = new FileIconTreeNode(this, device, device);
			int pos = row - endRow - 1;
			treeModel.insertNodeInto(node, groupNode, pos);
			deviceNodes.put(device.getDeviceName(), node);
			expand(endRow);
			return true;
		}

        return true;
    }

    /**
     * Returns false for null or for a name that is not tracked. Otherwise it removes the node from
     * both the view and the map.
     */
    public boolean removeDeviceNode(DeviceInfo device)
    {
        if(device == null)
            return false;

        DeviceIconTreeNode deviceItem = deviceNodes.get(device.getDeviceName());
        if(deviceItem == null)
            return false;

        treeModel.removeNodeFromParent(deviceItem);
        deviceNodes.remove(device.getDeviceName());

        return true;
    }

    /**
     * Package-level accessors that let other classes in this package use the private popup handler
     * and menu methods.
     */
    static TreePopupMenu getMenuHandler(DeviceTree deviceTree) {
        return deviceTree.menuHandler;
    }

    static void showRootMenuFor(DeviceTree deviceTree, TreePopupMenu popupMenu, DefaultMutableTreeNode defaultMutableTreeNode) {
        deviceTree.showRootMenu(popupMenu,defaultMutableTreeNode);
    }

    static void showDeviceMenuFor(DeviceTree deviceTree, TreePopupMenu popupMenu, DefaultMutableTreeNode defaultMutableTreeNode) {
        deviceTree.showDeviceMenu(popupMenu,defaultMutableTreeNode);
    }

    static void showGroupMenuFor(DeviceTree deviceTree, TreePopupMenu popupMenu, DefaultMutableTreeNode defaultMutableTreeNode) {
        deviceTree.showGroupMenu(popupMenu,defaultMutableTreeNode);
    }
	
}
