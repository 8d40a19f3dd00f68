/*
 * Closes the search dialog from the keyboard. In mode 0, Enter (key code 10) is ignored and Escape
 * (key code 27) disposes the dialog. In any other mode, Enter disposes it.
 */
package com.fenbetix.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

// Referenced classes of package com.fenbetix.ui:
//            SearchDeviceDialog

class SearchKeyListener extends KeyAdapter
{

    SearchKeyListener(SearchDeviceDialog searchdevicedialog)
    {
        dialog = searchdevicedialog;
    }

    public void keyPressed(KeyEvent keyevent)
    {
        int i = keyevent.getKeyCode();
        int j = 10;
        int k = SimMainFrame.mode;
        if(k == 0)
        {
            if(i == j)
                return;
            i = keyevent.getKeyCode();
            j = 27;
        }
        if(i == j)
            dialog.dispose();
    }

    final SearchDeviceDialog dialog;
}
