/*
 * Popup-menu action on a device tree node that opens a modal MainToolbar dialog titled Add Device
 * for the node's DeviceGroup, centered on the main frame.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import com.fenbetix.util.DeviceGroup;
import com.minerix.SwingUtil;

// Referenced classes of package com.fenbetix.ui:
//            MainToolbar

class AddDeviceAction extends PopupMenuAction
{
    public AddDeviceAction(DeviceTree devicetree)
    {
        super("Add Device");
        tree = devicetree;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        super.actionPerformed(actionevent);
        // The popup must be a TreePopupMenu whose node is a ListNodeItem holding a DeviceGroup;
        // any other type makes these casts throw ClassCastException.
        ListNodeItem listnodeitem = (ListNodeItem)((TreePopupMenu)_popupMenu).getTreeNode();
        DeviceGroup devicegroup = (DeviceGroup)listnodeitem.getUserObject();
        MainToolbar focustoolbar = new MainToolbar(SimMainFrame.getFrame(), "Add Device", true, devicegroup);
        focustoolbar.pack();
        SwingUtil.centerOnFrame(SimMainFrame.getFrame(), focustoolbar);
        focustoolbar.setVisible(true);
    }

    final DeviceTree tree;
}
