/*
 * Ends the whole JVM with status 0 as soon as a window starts closing.
 */
package com.fenbetix.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

 class ExitOnCloseListener extends WindowAdapter
{
    public void windowClosing(WindowEvent e)
    {
        System.exit(0);
    }
}
