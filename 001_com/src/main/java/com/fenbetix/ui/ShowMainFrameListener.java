/*
 * Closes the current project through SimMainFrame when its action fires.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowMainFrameListener implements ActionListener
{
    public void actionPerformed(ActionEvent ev)
    {
        SimMainFrame.closeCurrentProject();
    }
}
