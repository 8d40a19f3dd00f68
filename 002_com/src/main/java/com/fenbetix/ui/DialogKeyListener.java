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
        // 27 is the Escape key code, which closes the dialog.
        if(evt.getKeyCode()== 27)
        {
            dialog.dispose();
        }
    }
}
