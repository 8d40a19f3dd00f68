/*
 * Key handler for the find-device dialog: Enter runs its search, Escape disposes of it, and any
 * other key is ignored.
 */
package com.fenbetix.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DialogKeyListener extends KeyAdapter
{
    final FindDeviceDialog dialog;
    DialogKeyListener(FindDeviceDialog findDeviceDialog)
    {
        dialog = findDeviceDialog;
    }

    @Override
    public void keyPressed(KeyEvent evt)
    {
        if(evt.getKeyCode()== KeyEvent.VK_ENTER)
        {
            dialog.find();
            return;
        }
        if(evt.getKeyCode()== KeyEvent.VK_ESCAPE)
        {
            dialog.dispose();
        }
    }
}
