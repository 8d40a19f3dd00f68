/*
 * A Config entry for a DeviceGroup in a DeviceTree; it keeps a reference to its owning tree.
 */
package com.fenbetix.ui;

import javax.swing.Icon;

public class ListNodeItem extends com.fenbetix.util.Config
{
    final DeviceTree owner;

    public ListNodeItem(DeviceTree owner, com.fenbetix.util.DeviceGroup displayName)
    {
        super(displayName);
        this.owner = owner;
    }

    // Return icon, maybe null
    public Icon getIcon()
    {
        // Always null, so this item supplies no icon.
        return null;
    }
}
