package com.fenbetix.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Close" of the dialog that reports a database that cannot be initialized: the program cannot
 * run without it and ends.
 */
class OpenFileTask implements ActionListener
{
    public void actionPerformed(ActionEvent e)
    {
        // Exit status 1 reports the failure to whatever started the program.
        System.exit(1);
    }
}
