/*
 * Popup menu for the device library tree that rebuilds its items for the kind of node clicked:
 * root, group or device. The shared actions are built once in the constructor against the same
 * tree and reused across rebuilds, while _menuType records which layout is showing so a repeat
 * request for it skips the rebuild. _treeNode holds the node the menu acts on, set and read by
 * callers.
 */
package com.fenbetix.ui;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public class TreeContextMenu
        extends JPopupMenu {
    public static final int ROOT_MENU = 0;
    public static final int GROUP_MENU = 1;
    public static final int DEVICE_MENU = 2;
    /**
     * -1 matches none of the three layout constants, so the first unlicensed create call of any
     * kind rebuilds.
     */
    protected int _menuType = -1;
    protected DefaultMutableTreeNode _treeNode;
    private AddGroupAction rootMenuItem;
    private AddDeviceAction groupMenuItem;
    private RemoveGroupAction groupDetailItem;
    private EditDataFilesAction deviceDetailItem;
    private RemoveDeviceAction deviceSecondItem;
    private DevicePropertiesAction deviceThirdItem;
    final DeviceLibraryTree controller;

    public TreeContextMenu(DeviceLibraryTree dlTree) {
        controller = dlTree;
        rootMenuItem = new AddGroupAction(controller);
        groupMenuItem = new AddDeviceAction(controller);
        groupDetailItem = new RemoveGroupAction(controller);
        deviceDetailItem = new EditDataFilesAction(controller);
        deviceSecondItem = new RemoveDeviceAction(controller);
        deviceThirdItem = new DevicePropertiesAction(controller);
    }

    public void createRootMenu() {
        boolean isLicensed = OkCancelDialog.isLicensed();
        if (!isLicensed) {
            // Returning early keeps the current items instead of clearing and re-adding the same
            // one; otherwise _menuType is set to the root layout.
            if (this._menuType == 0) {
                return;
            }
            this.removeAll();
            this.add(this.rootMenuItem);
        }
        this._menuType = 0;
    }

    public void createGroupMenu() {
        boolean isLicensed = OkCancelDialog.isLicensed();
        if (!isLicensed) {
            if (this._menuType == 1) {
                return;
            }
            this.removeAll();
            this.add(this.groupMenuItem);
            this.addSeparator();
            this.add(this.groupDetailItem);
        }
        this._menuType = 1;
    }

    public void createDeviceMenu() {
        boolean isLicensed = OkCancelDialog.isLicensed();
        if (!isLicensed) {
            if (this._menuType == 2) {
                return;
            }
            this.removeAll();
            // A new SelectDeviceAction bound to this menu is made on each rebuild, unlike the
            // shared actions.
            this.add(new SelectDeviceAction(this, "Add Agent to Lab"));
            this.add(this.deviceDetailItem);
            this.addSeparator();
            this.add(this.deviceSecondItem);
            this.addSeparator();
            this.add(this.deviceThirdItem);
        }
        this._menuType = 2;
    }

    /**
     * Setting a type other than the showing layout's makes the next unlicensed create call
     * rebuild, e.g. setType(-1) before createDeviceMenu().
     */
    public void setType(int p_type) {
        this._menuType = p_type;
    }

    public int getType() {
        return this._menuType;
    }

    public void setTreeNode(DefaultMutableTreeNode p_node) {
        this._treeNode = p_node;
    }

    public DefaultMutableTreeNode getTreeNode() {
        return this._treeNode;
    }
}
