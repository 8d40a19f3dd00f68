/*
 * Sends every action event to MainToolbar.invokeChooseImage for the toolbar it was built with; the
 * event is not inspected.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainToolbarListener implements ActionListener
{
    final MainToolbar owner;


    MainToolbarListener( MainToolbar owner )
    {
        this.owner = owner;
    }


    @Override
    public void actionPerformed(ActionEvent e)
    {
        MainToolbar.invokeChooseImage(owner);
    }
}
