package com.fenbetix.ui;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * An About dialog whose center shows the recorder help pane instead.
 */
class HelpDialog extends AboutDialog
{

    HelpDialog(HelpActionListener helpactionlistener, JFrame frame, String s, boolean flag)
    {
        // set before the super constructor, which calls getCenterPanel()
        owner = helpactionlistener;
        super(frame, s, flag);
    }

    protected JPanel getCenterPanel()
    {
        // This reads owner during super construction, so owner must already be assigned.
        return owner.owner.createHelpPane();
    }

    final HelpActionListener owner;
}
