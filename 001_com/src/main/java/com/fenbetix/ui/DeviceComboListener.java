/*
 * Forwards every action event to NewProjectDialog.browseDirectoryOf for the owning dialog; the
 * event itself is never read.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeviceComboListener implements ActionListener
{
    final NewProjectDialog owner;


    DeviceComboListener( NewProjectDialog owner )
    {
        this.owner = owner;
    }


    @Override
    public void actionPerformed(ActionEvent event)
    {
        NewProjectDialog.browseDirectoryOf( owner );
    }
}
