/*
 * Reloads the owner dialog's virtual IP list by calling its add-IPs step through the package-level
 * invokeAddIps hook.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadListener implements ActionListener
{
    final ManageVirtualIpDialog owner;

    ReloadListener(ManageVirtualIpDialog owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        ManageVirtualIpDialog.invokeAddIps(owner);
    }
}
