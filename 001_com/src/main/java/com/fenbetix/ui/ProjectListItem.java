/*
 * A Config entry for a project in a DeviceTree; it keeps its owning tree and shows the
 * simproject.gif icon.
 */
package com.fenbetix.ui;

import javax.swing.Icon;

public class ProjectListItem extends com.fenbetix.util.Config
{
    final DeviceTree owner;

    public ProjectListItem(DeviceTree owner, String displayName)
    {
        super(displayName);
        this.owner = owner;
    }

    // Return icon, maybe null
    public Icon getIcon()
    {
        return com.fenbetix.util.SwingUtils.getImage("simproject.gif");
    }
}
